/*
 * Predicate whose true answer removes the item in FilterUtils.filter.
 */
package unnamed;

/**
 * Tells FilterUtils which items to drop.
 */
public interface FilterCondition<T> {

    boolean needFilter(T item);
}
