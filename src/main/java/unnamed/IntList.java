/*
 * Keeps ints in values[0..count). Adding doubles the array when it is full, and removal shifts
 * later values down, so order is kept. Both fields are public, so writing them directly skips the
 * index checks.
 */
package unnamed;

import java.util.Arrays;

/**
 * A growable list of ints kept in an int array, without boxing.
 */
public class IntList {
    public int[] values;
    public int count;

    public IntList() {
        this(10);
    }

    public IntList(int capacity) {
        // At least 1, so doubling in add always grows the array: capacity 0 becomes length 1, then
        // 2, 4, 8.
        values = new int[Math.max(capacity, 1)];
    }

    public void add(int value) {
        if (count == values.length) {
            // Doubling keeps appends cheap on average; at count 10, the array grows to 20.
            values = Arrays.copyOf(values, count * 2);
        }
        values[count++] = value;
    }

    /**
     * @throws IndexOutOfBoundsException when index is not in [0, size())
     */
    public int get(int index) {
        checkIndex(index);
        return values[index];
    }

    /**
     * Removes the value at index; the values after it move down by one.
     */
    public void removeAt(int index) {
        checkIndex(index);
        // Moves count - index - 1 values; for example, with count 5, removing index 1 copies
        // indices 2..4 to 1..3. The old last slot keeps a stale value beyond count.
        System.arraycopy(values, index + 1, values, index, count - index - 1);
        count--;
    }

    public int size() {
        return count;
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        }
    }
}
