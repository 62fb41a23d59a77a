/*
 * Single callback fired with the queue id, the newly focused page id and that page's index.
 */
package unnamed;

/**
 * Told when the focused page of a page queue changes. The arguments are the queue's id, the id of
 * the newly focused page and its index in the queue.
 */
public interface FocusPageChangeListener {

    void pageQueueFocusPageChange(int pageQueueId, int focusPageId, int focusIndex);
}
