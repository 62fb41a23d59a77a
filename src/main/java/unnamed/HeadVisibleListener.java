/*
 * One callback carrying whether the head is now visible.
 */
package unnamed;

/**
 * A bar that follows the visibility of a page queue's head.
 */
public interface HeadVisibleListener {

    void onVisibleChange(boolean visible);
}
