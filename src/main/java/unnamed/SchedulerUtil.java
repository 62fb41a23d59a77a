/*
 * getScheduler builds one main-thread scheduler on first use and returns that same one afterwards.
 * ioScheduler returns RxJava's shared io pool.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The Rx schedulers of the app: the main thread (views, dialogs) and the io threads.
 */
public class SchedulerUtil {

    private static Scheduler main;

    /** Runs on the main thread. */
    public static synchronized Scheduler getScheduler() {
        if (main == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            // Each task this scheduler runs is posted to the main looper's queue.
            main = Schedulers.from(handler::post);
        }
        return main;
    }

    public static Scheduler ioScheduler() {
        return Schedulers.io();
    }
}
