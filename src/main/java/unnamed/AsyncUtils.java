/*
 * Defers a main-thread task behind a CountDownLatch without blocking the caller. An open or
 * missing latch runs the task at once, inline when already on the main thread. Otherwise a new
 * thread waits on the latch and then posts the task.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on the main thread once something else has finished.
 */
public final class AsyncUtils {

    /**
     * Runs the task on the main thread once the latch is open, or after the timeout at the
     * latest; at once when there is no latch or it is open already.
     */
    public static void runWithLatch(final Runnable task, final CountDownLatch latch, final long timeout,
            final TimeUnit unit) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (latch == null || latch.getCount() == 0) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                main.post(task);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The task is posted once whether the latch opened, the timeout passed or the
                    // wait was interrupted; after an interrupt, the interrupt flag is set again.
                    latch.await(timeout, unit);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                main.post(task);
            }
        }, "runWithLatch").start();
    }
}
