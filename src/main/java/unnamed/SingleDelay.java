/*
 * Passes on the single result of a source after a delay on a given Scheduler. Errors are delayed
 * the same way only when delayError is set; otherwise they are scheduled with no delay. One
 * SequentialDisposable is handed to the downstream at subscribe time. It holds first the source
 * subscription and then the scheduled task, so disposing it cancels whichever stage is live.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.TimeUnit;

public final class SingleDelay<T> extends Single<T> {
    public final SingleSource<? extends T> source;

    public final long delay;

    public final TimeUnit unit;

    public final Scheduler scheduler;

    public final boolean delayError;

    public SingleDelay(SingleSource<? extends T> source, long delay,
                       TimeUnit unit, Scheduler scheduler, boolean delayError) {
        this.source = source;
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(final SingleObserver<? super T> observer) {
        // The downstream gets sd before the source is subscribed, so it can dispose at any point.
        final SequentialDisposable sd = new SequentialDisposable();
        observer.onSubscribe(sd);

        source.subscribe(new DelayObserver(sd, observer));
    }

    /**
     * An inner, non-static class, so it reads delay, unit, scheduler and delayError from the
     * enclosing operator.
     */
    public final class DelayObserver implements SingleObserver<T> {

        public final SequentialDisposable sd;

        public final SingleObserver<? super T> downstream;

        public DelayObserver(SequentialDisposable sd, SingleObserver<? super T> downstream) {
            this.sd = sd;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            sd.replace(d);
        }

        @Override
        public void onSuccess(final T value) {
            // replace swaps the finished source subscription for the pending task without
            // disposing either.
            sd.replace(scheduler.scheduleDirect(new SuccessTask(value), delay, unit));
        }

        @Override
        public void onError(final Throwable e) {
            // With delayError false the error still runs on the scheduler, just with a delay of 0.
            sd.replace(scheduler.scheduleDirect(new ErrorTask(e), delayError ? delay : 0, unit));
        }

        public final class SuccessTask implements Runnable {
            public final T value;

            public SuccessTask(T value) {
                this.value = value;
            }

            @Override
            public void run() {
                downstream.onSuccess(value);
            }
        }

        public final class ErrorTask implements Runnable {
            public final Throwable e;

            public ErrorTask(Throwable e) {
                this.e = e;
            }

            @Override
            public void run() {
                downstream.onError(e);
            }
        }
    }

}
