package androidx.base;

/** A string helper and the state loops' predicate. */
public final class _u6dfu6e0u6dfu6e1u6e1 {
    /**
     * Returns its argument unchanged.
     */
    public static String _ۣ۟۟۟(String str) {
        return str;
    }

    /**
     * Always -1.
     */
    public static int _ۧۦۣۤ() {
        return -1;
    }
}
