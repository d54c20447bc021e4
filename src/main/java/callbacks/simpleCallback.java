package callbacks;

public interface simpleCallback {

    /**
     * Callback with no arguments; implementations must override simpelCallback, spelled exactly
     * so.
     */
    void simpelCallback();
}
