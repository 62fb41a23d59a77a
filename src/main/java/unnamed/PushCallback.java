/*
 * Listener for push connection state changes, given as a plain int code.
 */
package unnamed;

/**
 * Told by the push connection when its state changes (PushServiceState: 0 idle, 1 connecting,
 * 2 connected, 3 disconnected).
 */
public interface PushCallback {
    void onStateChanged(int state);
}
