package unnamed;

/**
 * A page stack that is told when a page queue it holds switches to another page. It registers on
 * the queue like the queue's navigation bars do.
 */
public interface PageFocusChangeListener extends FocusPageChangeListener {
}
