/*
 * Wraps a Vector, whose single calls are synchronized. Out-of-range indexes give quiet results (an
 * append, null, or no action) instead of exceptions.
 */
package unnamed;

import java.util.Vector;

/**
 * A small growable list of objects (server entries, or the names, codes and market ids of a
 * stock list). Reads return Object, so callers cast to what they stored.
 */
public class ServerInfoList {

    private final Vector<Object> items;

    public ServerInfoList() {
        items = new Vector<Object>();
    }

    public ServerInfoList(int capacity) {
        // A capacity of 0 or below becomes 1, since a Vector rejects a negative capacity.
        items = new Vector<Object>(Math.max(capacity, 1));
    }

    public void add(Object item) {
        items.addElement(item);
    }

    /** Inserts at index; an index past the end appends. */
    public void add(Object item, int index) {
        // Example: with 3 items, index 5 or -1 appends at position 3, while index 1 inserts and
        // shifts the old item 1 to position 2.
        if (index < 0 || index > items.size()) {
            items.addElement(item);
        } else {
            items.insertElementAt(item, index);
        }
    }

    public Object get(int index) {
        // An out-of-range index returns null, which looks the same as a stored null.
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.elementAt(index);
    }

    /** The entry at index when it is a named one (a server entry), else null. */
    public Named getNamed(int index) {
        Object item = get(index);
        return item instanceof Named ? (Named) item : null;
    }

    public int size() {
        return items.size();
    }

    /**
     * contains, indexOf and remove compare with equals, so for ServerInfo entries every field
     * except index must match.
     */
    public boolean contains(Object item) {
        return items.contains(item);
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public boolean remove(Object item) {
        return items.removeElement(item);
    }

    public void removeAt(int index) {
        if (index >= 0 && index < items.size()) {
            items.removeElementAt(index);
        }
    }

    public void clear() {
        items.removeAllElements();
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
