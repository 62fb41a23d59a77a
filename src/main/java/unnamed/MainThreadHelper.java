/*
 * Runs a job on the UI thread: at once when already there, otherwise through the view's message
 * queue.
 */
package unnamed;

import android.os.Looper;
import android.view.View;

/**
 * Runs view work on the main thread.
 */
public class MainThreadHelper {

    /** Runs the job now when called on the main thread, else posts it to the view. */
    public static void runOnUiThread(View view, Runnable job) {
        if (job == null) {
            return;
        }
        // Off the main thread with a null view, the job is dropped; a null job is always ignored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            job.run();
        } else if (view != null) {
            view.post(job);
        }
    }
}
