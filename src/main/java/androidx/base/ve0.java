package androidx.base;

/**
 * Player listener (the app's own interface, not AndroidX).
 */
public interface ve0 {
    void onPrepared();

    void onInfo(int what, int extra);

    void onCompletion();
}
