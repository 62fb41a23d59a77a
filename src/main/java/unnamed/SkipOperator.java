/*
 * Drops the first count items of the source and forwards the rest unchanged; errors and completion
 * pass through whether or not the count was reached.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SkipOperator<T> extends ObservableWithUpstream<T, T> {
    public final long count;

    public SkipOperator(ObservableSource<T> source, long count) {
        super(source);
        this.count = count;
    }


    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new SkipObserver<T>(observer, count));
    }

    public static final class SkipObserver<T> implements Observer<T>, Disposable {

        public final Observer<? super T> downstream;

        /**
         * Counts down as items are dropped; only onNext reads or changes it.
         */
        public long remaining;

        public Disposable upstream;

        public SkipObserver(Observer<? super T> actual, long remaining) {
            this.downstream = actual;
            this.remaining = remaining;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public boolean isDisposed() {
            // Disposal state is the upstream's own, since this observer holds nothing else to
            // dispose.
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            long r = remaining;
            // Once remaining reaches 0 every later item is forwarded, e.g. with count 2 the items
            // a, b, c, d give c, d.
            if (r != 0L) {
                remaining = r - 1;
            } else {
                downstream.onNext(t);
            }
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
