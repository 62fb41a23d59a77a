package unnamed;

/**
 * The item a ContentHolderView shows now; it may also be PortraitBackable.
 */
public interface ContentItem {
}
