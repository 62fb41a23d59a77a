/*
 * Single-method hook the push client calls on the main thread; its boolean decides whether a
 * notification is still shown.
 */
package unnamed;

/**
 * Handles a push message that arrived on the push link (on the main thread). True when the app
 * took care of it (a dialog in front); false asks the SDK to show it as a notification.
 */
public interface PushActionHandler {
    boolean process(PushMessage2 message);
}
