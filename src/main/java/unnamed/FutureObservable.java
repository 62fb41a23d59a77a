/*
 * Emits the single value of a Future, blocking the subscribing thread until it is ready, or emits
 * an error if getting it fails.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.DeferredScalarDisposable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class FutureObservable<T> extends Observable<T> {
    public final Future<? extends T> future;
    public final long timeout;
    public final TimeUnit unit;

    public FutureObservable(Future<? extends T> future, long timeout, TimeUnit unit) {
        this.future = future;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        DeferredScalarDisposable<T> deferred = new DeferredScalarDisposable<>(observer);

        // onSubscribe comes before the blocking get so the downstream can dispose and skip the
        // wait.
        observer.onSubscribe(deferred);

        if (!deferred.isDisposed()) {

            T v;

            try {
                // A null unit means waiting with no time limit; otherwise a timeout surfaces as
                // onError.
                if (unit != null) {
                    v = ObjectHelper.requireNonNull(future.get(timeout, unit), "Future returned null");
                } else {
                    v = ObjectHelper.requireNonNull(future.get(), "Future returned null");
                }
            } catch (Throwable ex) {
                Exceptions.rethrowFatal(ex);
                // Failures that arrive after disposal are dropped, not reported.
                if (!deferred.isDisposed()) {
                    observer.onError(ex);
                }
                return;
            }

            deferred.complete(v);
        }
    }
}
