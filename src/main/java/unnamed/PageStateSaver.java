/*
 * A single call that a component gets to save its state before the orientation changes.
 */
package unnamed;

/**
 * A page component that saves its state (scroll position, selection) before the screen
 * orientation changes.
 */
public interface PageStateSaver {
    void savePageState();
}
