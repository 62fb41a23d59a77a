/*
 * Wraps a shared main-thread Handler and a single daemon worker thread. UI work can be posted
 * (always queued), run at once when already on the main thread, delayed or withdrawn. Background
 * work is queued on the worker in submission order. Every method except runDelayed ignores a null
 * task, and the daemon worker does not keep the process alive.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work on the UI thread or on a background thread. Background work runs on one worker
 * thread in submission order, so jobs that rebuild shared model lists never run at the same time.
 */
public class ThreadHelper {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * With one thread, a slow job delays every later one. If a job throws, that thread ends and
     * the executor starts a new one for the next job.
     */
    private static final ExecutorService sBackground = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "hx-background");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Queues the task on the UI thread, even when called from it. */
    public static void post(Runnable task) {
        if (task != null) {
            sMainHandler.post(task);
        }
    }

    /** Queues the task on the UI thread to run after delayMillis. */
    public static void postDelayed(Runnable task, long delayMillis) {
        if (task != null) {
            sMainHandler.postDelayed(task, delayMillis);
        }
    }

    /** Runs the task at once when called on the UI thread, otherwise queues it there. */
    public static void runOnUiThread(Runnable task) {
        if (task == null) {
            return;
        }
        // Comparing loopers tells whether the caller is on the main thread. There the task runs
        // synchronously, before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sMainHandler.post(task);
        }
    }

    /** Withdraws the task if it still waits on the UI thread. */
    public static void removeFromUiThread(Runnable task) {
        if (task != null) {
            // Removes only pending posts of this same Runnable instance; a task that is running or
            // has finished is unaffected.
            sMainHandler.removeCallbacks(task);
        }
    }

    /** Queues the task on the background worker. */
    public static void runInBackground(Runnable task) {
        if (task != null) {
            sBackground.execute(task);
        }
    }

    /** The same as runInBackground. */
    public static void execute(Runnable task) {
        runInBackground(task);
    }

    /** Runs the task on the main thread after delayMillis. */
    public static void runDelayed(Runnable task, long delayMillis) {
        // Uses a new Handler on the main looper rather than sMainHandler, so removeFromUiThread
        // does not reach tasks posted here.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
