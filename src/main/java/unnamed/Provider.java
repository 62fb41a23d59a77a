package unnamed;

/**
 * Supplies a Flowable of T through provide().
 */
public abstract interface Provider<T> {
    public abstract Flowable<T> provide();
}
