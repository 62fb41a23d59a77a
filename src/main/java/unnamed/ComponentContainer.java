package unnamed;

/**
 * The one container view of a page. It gives the page its title and decides whether the bottom
 * tab bar shows, and hears the page's foreground, background and remove events.
 */
public interface ComponentContainer {
    /** Sent before the components hear the foreground event. */
    void onComponentContainerForeground();

    /** Sent after the components heard the background event. */
    void onComponentContainerBackground();

    /** Sent after the components heard the remove event. */
    void onComponentContainerRemove();

    /**
     * @return the title bar content for the page, or null for the page node's title
     */
    TitleStruct getTitleStruct();

    /**
     * @return true to show the bottom tab bar under this page
     */
    boolean getBottomVisiable();
}
