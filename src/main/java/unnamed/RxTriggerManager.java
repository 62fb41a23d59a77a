/*
 * The callable runs anew on every subscription, so each subscriber gets a fresh RxTrigger stamped
 * with the device time in milliseconds at that moment.
 */
package unnamed;

import com.evtanix.plat.android.rxjava.RxTrigger;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * The trigger of the dialogs built on demand: each subscription (a dialog queue taking the task)
 * fires it once, so the dialog is built when its queue takes it, not when it is asked for.
 */
public class RxTriggerManager {

    public static Observable<RxTrigger> getInstance() {
        // fromCallable emits that one value and then completes.
        return Observable.fromCallable(new Callable<RxTrigger>() {
            @Override
            public RxTrigger call() {
                return new RxTrigger(System.currentTimeMillis());
            }
        });
    }
}
