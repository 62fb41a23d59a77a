/*
 * A BehaviorSubject holds the owner's events, so each new subscriber first gets the latest one.
 */
package unnamed;

import com.evtanix.util.rx.ComponentEvent;

import io.reactivex.subjects.BehaviorSubject;

/** The lifecycle events of one owner: it pushes them with onNext; bindings listen to them. */
public final class LifecycleSubject {

    public final BehaviorSubject<ComponentEvent> subject = BehaviorSubject.create();

    public static LifecycleSubject create() {
        return new LifecycleSubject();
    }

    public void onNext(ComponentEvent event) {
        subject.onNext(event);
    }

    public RxObservable<ComponentEvent> asObservable() {
        // hide() keeps readers from casting back to the subject to push events of their own.
        return RxObservable.wrap(subject.hide());
    }
}
