package androidx.base;

/** Player settings, set by the host app. */
public class cj0 {
    /**
     * Created at class load. aspect and decoder start at 0 until the host app sets them.
     */
    private static final cj0 instance = new cj0();
    /** Aspect ratio setting, 0 to 4. */
    public int aspect;
    /** Decoder setting: 0 system, 1 Ijk, 2 Ijk with hardware decoding. */
    public int decoder;

    public static cj0 e() {
        return instance;
    }

    public int a() {
        return aspect;
    }

    public int c() {
        return decoder;
    }
}
