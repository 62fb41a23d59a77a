/*
 * Shows the queued dialogs of one activity one at a time. addDialog places a task in mPending by
 * priority and calls showNext. showNext shows the head task when the activity is resumed and
 * nothing is showing, or replaces the current dialog when the head task may force itself in. The
 * current task and the resumed flag are the shared state all methods consult.
 * DialogLifecycleCallbacks reports back through onTaskShown and setCurrentTask, and
 * DialogQueueManager calls setResumed and clear as the activity changes state.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.evtanix.plat.android.hxdialog.DialogLifecycleCallbacks;
import com.evtanix.plat.android.hxdialog.DialogTask;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * The pop-up dialogs of one activity, shown one at a time while the activity is resumed: the
 * task of highest priority first (equal priorities in arrival order); a task equal to one
 * already waiting or showing (same request code) is dropped. A dismissed dialog lets the next
 * one show unless its dismiss listener answered PAUSE (then the queue waits until the activity
 * resumes again or a new task comes). A forced task of higher priority than the one showing
 * takes its place at once; the one it replaced waits again if it is restorable.
 */
public class DialogQueue {

    /**
     * The owner activity; a finishing activity shows nothing more.
     */
    public final Activity mActivity;
    /**
     * Kept in descending priority order by enqueue, so index 0 is always the next task to show.
     */
    private final List<DialogTask> mPending = new ArrayList<DialogTask>();
    /**
     * The task whose dialog was shown last; it is reset when that dialog is found no longer
     * showing.
     */
    private DialogTask mCurrentTask;
    /**
     * Set by onTaskShown and reset whenever the current task changes, so it is true only after the
     * current dialog reported it is on screen.
     */
    private boolean mShowing;
    private boolean mResumed;
    /**
     * One callbacks object serves every task of this queue and reports back into it.
     */
    private final DialogLifecycleCallbacks mCallbacks = new DialogLifecycleCallbacks(this);

    public DialogQueue(Activity activity) {
        mActivity = activity;
        // An activity with no lifecycle to ask counts as resumed from the start; otherwise the
        // queue starts paused until the activity reaches RESUMED.
        mResumed = !(activity instanceof LifecycleOwner)
                || ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /** A plain dialog as a task of default priority. */
    public void addDialog(Dialog dialog) {
        if (dialog != null) {
            addDialog(new DialogTask(dialog));
        }
    }

    public void addDialog(DialogTask task) {
        // Tasks without a dialog are dropped, so later code can assume getDialog() is not null for
        // queued tasks.
        if (task == null || task.getDialog() == null) {
            return;
        }
        // Queue first, then try to show; showNext may still decide to wait.
        enqueue(task);
        showNext();
    }

    /** A task that comes later (from a request or a trigger); none when the observable is null. */
    public void addDialog(Observable<DialogTask> taskObservable) {
        // A null observable adds nothing.
        if (taskObservable == null) {
            return;
        }
        // The task is delivered on the scheduler SchedulerUtil supplies, then takes the same path
        // as a directly added task.
        taskObservable.observeOn(SchedulerUtil.getScheduler()).subscribe(new Consumer<DialogTask>() {
            @Override
            public void accept(DialogTask task) {
                addDialog(task);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // A failed source is only logged; no dialog is queued.
                Logger3.error("DialogQueue", "no dialog: " + e);
            }
        });
    }

    /** Puts a task in its place by priority, unless an equal one waits or shows. */
    public void enqueue(DialogTask task) {
        // Duplicates are recognised through DialogTask.equals, so a task equal to the showing one
        // or to a waiting one is dropped.
        if (task == null || task.equals(showingTask()) || mPending.contains(task)) {
            return;
        }
        int index = 0;
        // The task goes in front of the first waiting task it outranks. With waiting priorities
        // [5, 3, 3], a new 4 goes to index 1, while a new 3 goes to the end, after the earlier 3s.
        while (index < mPending.size() && !task.hasHigherPriorityThan(mPending.get(index))) {
            index++;
        }
        mPending.add(index, task);
    }

    /** Shows the next task, if the activity is resumed and no other is showing (or it yields). */
    public void showNext() {
        // Nothing shows while paused, while the activity finishes, or with an empty queue.
        if (!mResumed || mActivity.isFinishing() || mPending.isEmpty()) {
            return;
        }
        DialogTask next = mPending.get(0);
        if (showingTask() != null) {
            // A showing dialog is replaced only by a forced task that strictly outranks it.
            if (!next.isForcedShow() || !next.hasHigherPriorityThan(mCurrentTask)) {
                return;
            }
            DialogTask replaced = mCurrentTask;
            // The current task is cleared before the old dialog is dismissed and re-queued. That
            // way enqueue does not treat it as still showing and drop it.
            setCurrentTask(null);
            replaced.dismissSilently();
            // Only restorable tasks come back; they go in behind the new task because of their
            // lower priority.
            if (replaced.isRestorable()) {
                enqueue(replaced);
            }
        }
        // The task is removed by equality; enqueue keeps equal tasks out, so there is only one
        // match.
        mPending.remove(next);
        setCurrentTask(next);
        // The callbacks are attached before show(), so the queue hears about this dialog from its
        // very first event.
        next.setLifecycleCallbacks(mCallbacks);
        next.show();
    }

    /**
     * The current task while its dialog is on the screen: a dialog dismissed a moment ago tells
     * the queue later, through a message, and makes way at once for a task that comes before.
     */
    private DialogTask showingTask() {
        // A dialog that has already left the screen frees the slot here, before its dismiss
        // message arrives, so the next task need not wait for it.
        if (mCurrentTask != null && mCurrentTask.getDialog() != null && !mCurrentTask.getDialog().isShowing()) {
            setCurrentTask(null);
        }
        return mCurrentTask;
    }

    /** The current task's dialog is on the screen. */
    public void onTaskShown() {
        // Called through the lifecycle callbacks once the current dialog is actually visible.
        mShowing = true;
    }

    public DialogTask getCurrentTask() {
        return mCurrentTask;
    }

    public void setCurrentTask(DialogTask task) {
        mCurrentTask = task;
        // A new current task has not been shown yet, so the showing flag always starts false.
        mShowing = false;
    }

    /** True while a dialog of the queue is on the screen. */
    public boolean isShowing() {
        return mShowing;
    }

    public int getPendingCount() {
        return mPending.size();
    }

    /** The activity was resumed (shows the next task) or paused (the queue waits). */
    public void setResumed(boolean resumed) {
        // Pausing only stops new dialogs; a dialog already on screen stays.
        mResumed = resumed;
        if (resumed) {
            showNext();
        }
    }

    /** The activity is gone: its dialogs go too, without telling their listeners. */
    public void clear() {
        // Waiting tasks are dropped first, so dismissing the current one cannot start another.
        mPending.clear();
        DialogTask current = mCurrentTask;
        // The current task is cleared before the dismissal, so nothing reporting back finds a
        // current task.
        setCurrentTask(null);
        if (current != null) {
            current.dismissSilently();
        }
    }
}
