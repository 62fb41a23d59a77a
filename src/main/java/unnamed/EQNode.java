/*
 * The node view the page framework reads: an id, a text and string extras by key.
 */
package unnamed;

/**
 * What the page framework reads of any node of the page tree (page node, menu item): its id, its
 * text, and extra values by key.
 */
public interface EQNode {
    /**
     * The node's id.
     */
    int getId();

    String getText();

    /**
     * @return the value stored under key, or "" when the node has none
     */
    String getExtraValue(String key);
}
