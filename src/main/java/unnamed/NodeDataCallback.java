/*
 * A single callback through which a node's request hands over the data it received.
 */
package unnamed;

/**
 * Told by a home page node's request (cache or web) that its data has arrived; the node shows it
 * on the main thread.
 */
public interface NodeDataCallback {

    void notifyNodeDataArrive(Object data);
}
