/*
 * Supplies values of type T as an RxJava Flowable from provide.
 */
package unnamed;

import io.reactivex.Flowable;

public abstract interface Provider<T> {
    public abstract Flowable<T> provide();
}
