/*
 * Reports which of its frames the view currently shows.
 */
package unnamed;

/**
 * A page view that shows several frames itself; the frame shown now stands for the page when
 * the screen turns.
 */
public interface FrameIdView {
    int getCurFrameid();
}
