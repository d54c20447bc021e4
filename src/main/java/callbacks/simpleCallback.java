package callbacks;

public interface simpleCallback {

    /**
     * Callback with no arguments.
     */
    void simpleCallback();
}
