/*
 * Called once per subscriber; an exception it throws reaches that subscriber's onError.
 */
package unnamed;

/** The source of RxObservable.create: it emits to the emitter of each subscriber. */
public interface RxObservableOnSubscribe<T> {

    void subscribe(RxEmitter<T> emitter) throws Exception;
}
