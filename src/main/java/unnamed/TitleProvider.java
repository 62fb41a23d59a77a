/*
 * Lets a dialog's root view name the dialog's title itself.
 */
package unnamed;

/**
 * A dialog root view that supplies the dialog title; null falls back to the page node's title.
 */
public interface TitleProvider {
    String getTitle();
}
