/*
 * Wraps a HashMap keyed by boxed ints. put replaces any earlier value. get returns null both for a
 * missing key and for a stored null, and contains tells the two apart.
 */
package unnamed;

import java.util.HashMap;

/**
 * A table from int keys to objects, such as the page tree's node table (node id to node).
 */
public class IntKeyTable {
    public HashMap<Integer, Object> table;

    /**
     * @param capacity expected number of entries; the table grows beyond it
     */
    public IntKeyTable(int capacity) {
        // Math.max keeps a capacity of 0 or below away from HashMap, which rejects a negative one.
        table = new HashMap<Integer, Object>(Math.max(capacity, 1));
    }

    /**
     * Stores value under key, replacing any earlier value.
     */
    public void put(int key, Object value) {
        table.put(key, value);
    }

    /**
     * @return the value stored under key, or null
     */
    public Object get(int key) {
        return table.get(key);
    }

    public boolean contains(int key) {
        return table.containsKey(key);
    }

    public int size() {
        return table.size();
    }
}
