package androidx.base;

/**
 * One of the app's obfuscated helpers. The string method returns its input (nothing is decoded);
 * the predicate returns a fixed value, negative, so the state loops reach their returning case.
 */
public final class _u6dfu6e0u6dfu6e1u6e1 {
    public static String _ۣ۟۟۟(String str) {
        return str;
    }

    public static int _ۧۦۣۤ() {
        return -1;
    }
}
