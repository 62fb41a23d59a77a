package unnamed;

/**
 * Stand-in for NoHttp's cache.Cache (outside library, renamed here): a store of cached answers
 * by key (url).
 */
public interface CacheStore<T> {

    T get(String key);

    /** Stores the entry; null when it could not be stored. */
    T replace(String key, T entry);

    boolean remove(String key);

    boolean clear();
}
