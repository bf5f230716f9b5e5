package androidx.base;

/** String helpers (a string, and short values as chars) and the state loops' predicate. */
public final class _u6e3u6dfu6e1u6e7 {
    public static String _۟۠۠ۨۡ(String str) {
        return str;
    }

    /**
     * Takes count shorts from offset, each cast to one char. offset plus count must not pass the
     * array length.
     */
    public static String _۟ۧۡۢۥ(short[] values, int offset, int count, int key) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) values[offset + i];
        }
        return new String(chars);
    }

    /**
     * Always 1.
     */
    public static int _ۣۡۨۥ() {
        return 1;
    }
}
