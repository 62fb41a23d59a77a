package unnamed;

import java.util.Vector;

/**
 * A small growable list of objects (server entries, or the names, codes and market ids of a
 * stock list). Reads return Object, so callers cast to what they stored.
 */
public class ServerInfoList {

    private final Vector<Object> items = new Vector<Object>();

    public ServerInfoList() {
    }

    public void add(Object item) {
        items.addElement(item);
    }

    public Object get(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.elementAt(index);
    }

    public int size() {
        return items.size();
    }
}
