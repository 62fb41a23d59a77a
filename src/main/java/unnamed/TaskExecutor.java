/*
 * Every call posts to one shared main-thread Handler. Tasks therefore run in posting order on the
 * main thread, even when posted from it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs a task on the main thread, after the work in progress there. */
public class TaskExecutor {

    private static final Handler sMain = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        sMain.post(task);
    }
}
