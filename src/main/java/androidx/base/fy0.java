package androidx.base;

/** Playback holder. */
public class fy0 {
    private static final fy0 instance = new fy0();

    /**
     * Always the same shared instance.
     */
    public static fy0 a() {
        return instance;
    }

    /** Releases the previous playback. */
    public void f() {
    }
}
