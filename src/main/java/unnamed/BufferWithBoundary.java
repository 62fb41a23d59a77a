/*
 * Groups source values into collections made by bufferSupplier. Under the subscriber's lock,
 * source values go into the current buffer. Each boundary item calls emitBuffer, which swaps in a
 * fresh buffer and emits the old one through the queue-drain path. When either source completes,
 * the final buffer is queued and drained. An error from either source disposes both and is passed
 * on. The downstream is wrapped in SerializedObserver because the source and the boundary may
 * signal from different threads.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.QueueDrainObserver;
import io.reactivex.internal.queue.MpscLinkedQueue;
import io.reactivex.internal.util.QueueDrainHelper;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.SerializedObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * Collects values into a Collection subtype provided by a callable when the other Observable
 * signals a boundary.
 *
 * @param <T> the source element type
 * @param <U> the target buffer's collection subtype.
 * @param <B> the value type of the boundary source
 */
public final class BufferWithBoundary<T, U extends Collection<? super T>, B> extends ObservableWithUpstream<T, U> {
    public final Callable<U> bufferSupplier;
    public final ObservableSource<B> boundary;

    public BufferWithBoundary(ObservableSource<T> source, ObservableSource<B> boundary, Callable<U> bufferSupplier) {
        super(source);
        this.boundary = boundary;
        this.bufferSupplier = bufferSupplier;
    }

    @Override
    public void subscribeActual(Observer<? super U> observer) {
        // Only the main source is subscribed here; the boundary source is subscribed later, from
        // onSubscribe, once the first buffer exists.
        source.subscribe(new BufferingSubscriber<>(new SerializedObserver<>(observer),
                bufferSupplier, boundary));
    }

    public static final class BufferingSubscriber<T, U extends Collection<? super T>, B>
            extends QueueDrainObserver<T, U, U> implements Observer<T>, Disposable {
        public final Callable<U> bufferSupplier;
        public final ObservableSource<B> boundary;

        public Disposable upstream;
        public Disposable boundaryDisposable;

        public U buffer;

        public BufferingSubscriber(Observer<? super U> actual, Callable<U> bufferSupplier, ObservableSource<B> boundary) {
            super(actual, new MpscLinkedQueue<U>());
            this.bufferSupplier = bufferSupplier;
            this.boundary = boundary;
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        public void dispose() {
            if (!cancelled) {
                cancelled = true;
                boundaryDisposable.dispose();
                upstream.dispose();
                // The queue is cleared only when no drain is running; otherwise the running drain
                // owns it.
                if (enter()) {
                    queue.clear();
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                this.upstream = d;

                U b;

                try {
                    b = ObjectHelper.requireNonNull(bufferSupplier.call(), "The buffer supplied is null");
                } catch (Throwable ex) {
                    Exceptions.rethrowFatal(ex);
                    cancelled = true;
                    d.dispose();
                    EmptyDisposable.error(ex, downstream);
                    return;
                }

                buffer = b;

                BoundarySubscriber<T, U, B> bs = new BoundarySubscriber<>(this);
                boundaryDisposable = bs;

                downstream.onSubscribe(this);

                // Subscribing to the boundary comes after downstream.onSubscribe, so a disposal
                // made inside that call is seen here and the boundary is skipped.
                if (!cancelled) {
                    boundary.subscribe(bs);
                }
            }
        }

        @Override
        public void onNext(T t) {
            synchronized (this) {
                U b = buffer;
                // A null buffer means completion has already taken the last buffer, so late values
                // are dropped.
                if (b == null) {
                    return;
                }

                b.add(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Disposing first stops both sources; the items gathered in the current buffer are
            // never emitted.
            dispose();
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            U b;
            synchronized (this) {
                b = buffer;
                if (b == null) {
                    return;
                }
                // Nulling the buffer inside the lock makes the rest run at most once, even if both
                // the source and the boundary complete.
                buffer = null;
            }

            queue.offer(b);
            done = true;
            if (enter()) {
                QueueDrainHelper.drainLoop(queue, downstream, false, this, this);
            }
        }

        public void emitBuffer() {
            U next;

            try {
                // The new buffer is obtained outside the lock so the supplier never runs while
                // onNext is blocked.
                next = ObjectHelper.requireNonNull(bufferSupplier.call(), "The buffer supplied is null");
            } catch (Throwable t) {
                Exceptions.rethrowFatal(t);
                dispose();
                downstream.onError(t);
                return;
            }

            U b;
            synchronized (this) {
                b = buffer;
                // If completion already took the buffer, the freshly made one is discarded and
                // nothing is emitted.
                if (b == null) {
                    return;
                }
                buffer = next;
            }

            // fastPathOrderedEmit hands the full buffer straight to accept when no drain is
            // running, or queues it behind earlier buffers so their order holds.
            fastPathOrderedEmit(b, false, this);
        }

        @Override
        public void accept(Observer<? super U> observer, U v) {
            downstream.onNext(v);
        }
    }

    public static final class BoundarySubscriber<T, U extends Collection<? super T>, B>
            extends DisposableObserver<B> {
        public final BufferingSubscriber<T, U, B> parent;

        public BoundarySubscriber(BufferingSubscriber<T, U, B> parent) {
            this.parent = parent;
        }

        @Override
        public void onNext(B t) {
            // Every boundary item, whatever its value, closes the current buffer.
            parent.emitBuffer();
        }

        @Override
        public void onError(Throwable t) {
            parent.onError(t);
        }

        @Override
        public void onComplete() {
            parent.onComplete();
        }
    }
}
