/*
 * Makes bindings that end a stream at one event of a LifecycleSubject.
 */
package unnamed;

import com.evtanix.util.rx.ComponentEvent;

/** Bindings that end a stream at a lifecycle event of the subject's owner. */
public final class LifecycleEvents {

    private LifecycleEvents() {
    }

    public static <T> LifecycleBinding<T> bindUntil(LifecycleSubject subject, final ComponentEvent event) {
        // A BehaviorSubject replays its latest event, so if that event is already the last one
        // pushed, the stream ends at once.
        return new LifecycleBinding<T>(subject.subject.filter(e -> e == event));
    }
}
