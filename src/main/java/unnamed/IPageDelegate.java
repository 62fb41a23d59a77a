/*
 * Single callback that gives the view the index of the current sub page.
 */
package unnamed;

/**
 * The view side of a page container (queue or navigation): told which sub page is current.
 */
public interface IPageDelegate {
    void notifyCurrentIndex(int index);
}
