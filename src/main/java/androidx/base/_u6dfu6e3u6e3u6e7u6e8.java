package androidx.base;

/**
 * One of the app's obfuscated helpers. The string method returns its input (nothing is decoded);
 * the predicate returns a fixed value, negative, so the state loops reach their returning case.
 */
public final class _u6dfu6e3u6e3u6e7u6e8 {
    public static int _۟ۧ۟۠ۧ() {
        return -1;
    }

    public static String ۦۣۦۧ(String str) {
        return str;
    }
}
