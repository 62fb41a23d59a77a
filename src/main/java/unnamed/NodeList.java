/*
 * Adds only getItem, an alias of the inherited get, so an out-of-range index also yields null
 * here.
 */
package unnamed;

/**
 * The child nodes of a page-tree node: a page's components or a menu's items.
 */
public class NodeList extends ObjectList {

    /**
     * Same as get: the node at index, or null when index is out of range.
     */
    public Object getItem(int index) {
        return get(index);
    }
}
