/*
 * Maps each activity to its DialogQueue, creating one on first request. On the first creation for
 * an application, one set of activity lifecycle callbacks is registered. Those callbacks pass
 * resume and pause to the matching queue, and on destroy they remove the queue from the map and
 * clear it. The map is touched only under the class lock.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The dialog queue of each activity, made on first use and following the activity's life: it
 * shows while the activity is resumed and ends with it.
 */
public class DialogQueueManager {

    /**
     * Shared by the request path and the lifecycle callbacks; every access synchronizes on the
     * class.
     */
    private static final Map<Activity, DialogQueue> sQueues = new WeakHashMap<Activity, DialogQueue>();
    /**
     * The application whose callbacks are already registered, so that repeated queue creation does
     * not register them again.
     */
    private static Application sRegistered;

    public static synchronized DialogQueue getDialogQueue(Activity activity) {
        DialogQueue queue = sQueues.get(activity);
        if (queue == null) {
            queue = new DialogQueue(activity);
            sQueues.put(activity, queue);
            // Registration runs only when a new queue is made, and returns at once for an
            // application already registered.
            register(activity.getApplication());
        }
        return queue;
    }

    private static synchronized DialogQueue find(Activity activity) {
        return sQueues.get(activity);
    }

    private static void register(Application application) {
        // A null application cannot register callbacks, and a repeat application would get a
        // second set of callbacks.
        if (application == null || application == sRegistered) {
            return;
        }
        sRegistered = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                DialogQueue queue = find(activity);
                if (queue != null) {
                    // Activities without a queue are ignored; with one, resuming lets waiting
                    // dialogs show.
                    queue.setResumed(true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                DialogQueue queue = find(activity);
                if (queue != null) {
                    // Pausing stops new dialogs from showing until the next resume.
                    queue.setResumed(false);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                DialogQueue queue;
                // The entry is removed under the lock, but clear() runs outside it, so dismissing
                // dialogs never holds the class lock.
                synchronized (DialogQueueManager.class) {
                    queue = sQueues.remove(activity);
                }
                if (queue != null) {
                    // Dialogs of the destroyed activity are dropped and dismissed without calling
                    // their listeners.
                    queue.clear();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
