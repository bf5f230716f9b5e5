package androidx.base;

/**
 * Playback holder (the app's own class, not AndroidX).
 */
public class fy0 {
    private static final fy0 instance = new fy0();

    public static fy0 a() {
        return instance;
    }

    /** Releases the previous playback. Nothing in this library holds one, so there is nothing to do. */
    public void f() {
    }
}
