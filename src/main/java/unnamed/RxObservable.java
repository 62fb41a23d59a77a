/*
 * Wraps RxJava 2 so app code sees only RxObservable and RxObserver. Each operator turns this
 * source into an Observable with toObservable, applies the RxJava operator, and wraps the result
 * back with wrap. ObserverAdapter and EmitterAdapter bridge plain RxJava observers and emitters to
 * the app's interfaces by forwarding every call unchanged. Each call builds a new chain and leaves
 * this one unchanged.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A source of values in the app's own name (RxJava 2's Observable): made by create, moved between
 * threads with subscribeOn/observeOn, changed with compose, consumed with subscribe. The work is
 * RxJava 2's; subclasses say what a subscriber gets in subscribeActual.
 */
public abstract class RxObservable<T> implements ObservableSource<T> {

    /** Delivers the values to one subscriber. */
    protected abstract void subscribeActual(RxObserver<? super T> observer);

    @Override
    public final void subscribe(Observer<? super T> observer) {
        // An RxObserver is passed on as is; any other Observer is wrapped, so subscribeActual
        // always receives an RxObserver.
        subscribeActual(observer instanceof RxObserver ? (RxObserver<? super T>) observer : new ObserverAdapter<T>(observer));
    }

    public final void subscribe(RxObserver<? super T> observer) {
        subscribeActual(observer);
    }

    /** This source as RxJava 2's Observable. */
    public Observable<T> toObservable() {
        return Observable.wrap(this);
    }

    /**
     * An RxObservable is returned unchanged rather than wrapped twice. Any other source is
     * subscribed once per subscriber, only when the wrapper is subscribed.
     */
    public static <T> RxObservable<T> wrap(final ObservableSource<T> source) {
        if (source instanceof RxObservable) {
            return (RxObservable<T>) source;
        }
        return new RxObservable<T>() {
            @Override
            protected void subscribeActual(RxObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    public static <T> RxObservable<T> create(final RxObservableOnSubscribe<T> source) {
        // Each subscriber gets its own RxJava emitter, adapted to RxEmitter. RxJava's create
        // catches an exception thrown by the source and passes it to onError.
        return wrap(Observable.create((ObservableEmitter<T> e) -> source.subscribe(new EmitterAdapter<T>(e))));
    }

    public final RxObservable<T> subscribeOn(Scheduler scheduler) {
        return wrap(toObservable().subscribeOn(scheduler));
    }

    public final RxObservable<T> observeOn(Scheduler scheduler) {
        return wrap(toObservable().observeOn(scheduler));
    }

    public final <R> RxObservable<R> compose(ObservableTransformer<? super T, ? extends R> composer) {
        // The transformer is cast to take exactly T so it can be applied to this source's
        // Observable. Its result is then wrapped back into an RxObservable.
        return wrap(Observable.wrap(((ObservableTransformer<T, R>) composer).apply(toObservable())));
    }

    public final Disposable subscribe(Consumer<? super T> onNext) {
        // These go through the Observable form and return its Disposable. With onNext alone, an
        // error goes to RxJava's global error handler.
        return toObservable().subscribe(onNext);
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return toObservable().subscribe(onNext, onError);
    }

    /**
     * Lets a plain Observer stand where an RxObserver is required.
     */
    static final class ObserverAdapter<T> implements RxObserver<T> {
        final Observer<? super T> actual;

        ObserverAdapter(Observer<? super T> actual) {
            this.actual = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            actual.onSubscribe(d);
        }

        @Override
        public void onNext(T t) {
            actual.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            actual.onError(e);
        }

        @Override
        public void onComplete() {
            actual.onComplete();
        }
    }

    /**
     * isDisposed reports that the subscriber has gone, so a source can stop emitting.
     */
    static final class EmitterAdapter<T> implements RxEmitter<T> {
        final ObservableEmitter<T> actual;

        EmitterAdapter(ObservableEmitter<T> actual) {
            this.actual = actual;
        }

        @Override
        public void onNext(T value) {
            actual.onNext(value);
        }

        @Override
        public void onError(Throwable error) {
            actual.onError(error);
        }

        @Override
        public void onComplete() {
            actual.onComplete();
        }

        @Override
        public boolean isDisposed() {
            return actual.isDisposed();
        }
    }
}
