/*
 * Supplies one RxJava scheduler backed by a main-looper Handler; it is created on first use and
 * shared after that.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The scheduler of the main (UI) thread: work is posted to the main looper. */
public final class MainThreadScheduler {

    private static Scheduler sMain;

    private MainThreadScheduler() {
    }

    /**
     * Synchronized, so concurrent first calls build only one scheduler. handler::post serves as
     * the Executor, so every task is posted and never run inline, even when scheduled from the
     * main thread.
     */
    public static synchronized Scheduler mainThread() {
        if (sMain == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            sMain = Schedulers.from(handler::post);
        }
        return sMain;
    }
}
