/*
 * Wraps a public ArrayList. get checks bounds and returns null for a bad index, while getInt reads
 * directly and can throw.
 */
package unnamed;

import java.util.ArrayList;

/**
 * An ordered list of objects whose lookups give null instead of throwing for a missing index.
 */
public class ObjectList {
    public ArrayList<Object> items;

    public ObjectList() {
        items = new ArrayList<Object>();
    }

    /** An empty list with room for capacity items. */
    public ObjectList(int capacity) {
        // A negative capacity is clamped to 0, because ArrayList throws on a negative initial
        // capacity.
        items = new ArrayList<Object>(Math.max(capacity, 0));
    }

    public void add(Object item) {
        items.add(item);
    }

    /**
     * @return the item at index, or null when index is out of range
     */
    public Object get(int index) {
        // A stored null item also returns null here, so callers cannot tell a null item from a
        // missing index.
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    /**
     * The item at index as an int; the item must be an Integer (or another Number).
     *
     * @throws IndexOutOfBoundsException when index is out of range
     */
    public int getInt(int index) {
        // There is no bounds check here. An out-of-range index throws, a null item throws
        // NullPointerException, and an item that is not a Number throws ClassCastException.
        return ((Number) items.get(index)).intValue();
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }
}
