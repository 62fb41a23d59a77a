/*
 * A single callback carrying the index of the page a drag settled on.
 */
package unnamed;

/**
 * Told when the user changed the shown page by dragging, as opposed to a change made by code.
 */
public interface OnPageChangeByScrollListener {

    void onPageChangeByScroll(int newIndex);
}
