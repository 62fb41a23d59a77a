package unnamed;

import io.reactivex.Emitter;

/** What RxObservable.create hands its source: values, an error or the end. */
public interface RxEmitter<T> extends Emitter<T> {

    /** True once the subscriber has gone. */
    boolean isDisposed();
}
