package unnamed;

/**
 * A page root view that decides whether back at the bottom of its stack returns to the previous
 * tab.
 */
public interface TabChangeable {
    /**
     * @return false to keep the current tab when back is pressed on this page
     */
    boolean isPageNeedToChageTab();
}
