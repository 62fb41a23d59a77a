/*
 * Reports a DialogTask's events back to its DialogQueue. A shown auto-show task is reported, and a
 * dismissed task is cleared as current, re-enqueued if queueable, and usually followed by the next
 * dialog. The queue is held weakly, so each callback does nothing once the queue is gone.
 */
package com.evtanix.plat.android.hxdialog;

import com.evtanix.plat.android.hxdialog.base.DismissTag;

import java.lang.ref.WeakReference;

import unnamed.DialogLifecycleListener;
import unnamed.DialogQueue;

/**
 * Lifecycle callbacks implementation for a Dialog Queue.
 *
 */
public class DialogLifecycleCallbacks implements DialogLifecycleListener {
    public WeakReference<DialogQueue> dialogQueueRef;

    public DialogLifecycleCallbacks(DialogQueue dialogQueue) {
        dialogQueueRef = new WeakReference<>(dialogQueue);
    }

    @Override
    public void onDialogShow(DialogTask dialogTask) {
        if (dialogQueueRef.get() == null) {
            return;
        }
        if (dialogTask.isAutoShow()) {
            dialogQueueRef.get().onTaskShown();
        }
    }

    @Override
    public void onDialogDismiss(DialogTask dialogTask, DismissTag dismissTag) {
        if (dialogQueueRef.get() == null) {
            return;
        }
        if (dialogQueueRef.get().getCurrentTask() == dialogTask) {
            dialogQueueRef.get().setCurrentTask(null);
        }
        if (dialogTask.isQueueable()) {
            dialogQueueRef.get().enqueue(dialogTask);
        }
        // The queue is held back only for a restorable task whose listener returned a tag other
        // than RESUME; a non-restorable task, a null tag or RESUME all advance it.
        if (!dialogTask.isRestorable() || dismissTag == null ||
                dismissTag == DismissTag.RESUME) {
            dialogQueueRef.get().showNext();
        }
    }

    @Override
    public void onDialogCancel(DialogTask dialogTask) {

    }
}
