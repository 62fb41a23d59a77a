/*
 * Copies the items a FilterCondition does not flag into a new list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops the items a FilterCondition names from a list.
 */
public class FilterUtils {

    /** A new list of the items the condition keeps, in order; null stays null. */
    public static <T> List<T> filter(List<T> list, FilterCondition<T> condition) {
        // With a null condition the caller's own list comes back, neither filtered nor copied.
        if (list == null || condition == null) {
            return list;
        }
        // Sized for the case where nothing is dropped.
        List<T> kept = new ArrayList<T>(list.size());
        for (T item : list) {
            if (!condition.needFilter(item)) {
                kept.add(item);
            }
        }
        return kept;
    }
}
