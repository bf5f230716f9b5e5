package androidx.base;

/** A string helper and the state loops' predicate. */
public final class _u6dfu6e3u6e3u6e7u6e8 {
    /**
     * Always -1.
     */
    public static int _۟ۧ۟۠ۧ() {
        return -1;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String ۦۣۦۧ(String str) {
        return str;
    }
}
