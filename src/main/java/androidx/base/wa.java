package androidx.base;

/** The app's manager; the host app sets mode. */
public class wa {
    public ra mode;

    /**
     * Returns this same object, so h().g() reads this object's mode.
     */
    public wa h() {
        return this;
    }

    /**
     * Null until the host app sets mode.
     */
    public ra g() {
        return mode;
    }
}
