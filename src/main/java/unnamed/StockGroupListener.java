/*
 * A callback with no arguments; the receiver looks up the changed groups itself.
 */
package unnamed;

/**
 * Told when the stock groups have changed (after a download, an upload or a local load).
 */
public interface StockGroupListener {

    void callBack();
}
