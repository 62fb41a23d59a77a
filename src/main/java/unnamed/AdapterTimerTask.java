/*
 * Subclasses put their work in run(owner). The timer thread calls run(), which resolves the weak
 * reference anew each time and holds the owner strongly only for that call. The task never cancels
 * itself, so cancelling stays with the caller.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * A TimerTask that runs for an owner it holds weakly: a task still scheduled does not keep its
 * adapter alive, and does nothing once the owner is gone.
 */
public abstract class AdapterTimerTask<T> extends TimerTask {

    private final WeakReference<T> ownerRef;

    public AdapterTimerTask(T owner) {
        this.ownerRef = new WeakReference<T>(owner);
    }

    @Override
    public void run() {
        T owner = ownerRef.get();
        if (owner != null) {
            run(owner);
        }
    }

    public abstract void run(T owner);
}
