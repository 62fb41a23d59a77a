/*
 * An RxJava transformer that completes the upstream when the until observable emits any item;
 * apply it with compose(binding).
 */
package unnamed;

import com.evtanix.util.rx.ComponentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/** Ends a stream when its owner's lifecycle reaches the event (compose it into the stream). */
public final class LifecycleBinding<T> implements ObservableTransformer<T, T> {

    public final Observable<ComponentEvent> until;

    public LifecycleBinding(Observable<ComponentEvent> until) {
        this.until = until;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // takeUntil also disposes the upstream subscription when until first emits.
        return upstream.takeUntil(until);
    }
}
