/*
 * Implemented by views that can return to their first item on request.
 */
package unnamed;

/**
 * A page view that scrolls back to its top when its bottom bar tab is tapped again.
 */
public interface ScrollToTopView {
    void scrollToTop();
}
