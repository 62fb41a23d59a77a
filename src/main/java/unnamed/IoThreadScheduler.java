/*
 * Gives static access to RxJava's shared io scheduler; the private constructor stops instances.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The scheduler for work off the main thread (requests). */
public final class IoThreadScheduler {

    private IoThreadScheduler() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }
}
