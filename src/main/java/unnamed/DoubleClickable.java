/*
 * Lets a page component react to a double tap on its bottom-bar tab.
 */
package unnamed;

/**
 * A page component that reacts to a double tap on its bottom bar tab.
 */
public interface DoubleClickable {
    void onDoubleClick();
}
