/*
 * Lets an owner expose its lifecycle events and hand out transformers that end streams at them.
 */
package unnamed;

/** An owner whose streams can be bound to its lifecycle events E. */
public interface LifecycleBindable<E> {

    RxObservable<E> lifecycle();

    /** Ends the stream when the owner is removed. */
    <T> LifecycleBinding<T> bindToLifecycle();

    <T> LifecycleBinding<T> bindUntilEvent(E event);
}
