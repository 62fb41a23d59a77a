/*
 * Adds two conveniences over IntList, reading its count field directly.
 */
package unnamed;

/**
 * The ids of a model's sub items (menu items, page components), in node order.
 */
public class SubIdList extends IntList {

    /**
     * Same as get.
     */
    public int getInt(int index) {
        return get(index);
    }

    public boolean isEmpty() {
        return count == 0;
    }
}
