/*
 * Callback that receives as one boolean whether push is switched on.
 */
package unnamed;

/**
 * Told whether push is switched on (assets push.properties, is_push_open).
 */
public interface PushOpenListener {
    void open(boolean isOpen);
}
