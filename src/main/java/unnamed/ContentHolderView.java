package unnamed;

/**
 * A page view that shows one of several content items at a time.
 */
public interface ContentHolderView {
    /**
     * @return the item shown now, or null
     */
    ContentItem get();
}
