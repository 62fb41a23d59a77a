/*
 * Wraps an Android Dialog with the settings a dialog queue uses: priority, request code, tag,
 * arguments and flags for cancelling, queueing, auto-show, rotation, restoring and forced showing.
 * Setters return the task so calls can be chained. show() attaches the task's own show, cancel and
 * dismiss listeners to the dialog. Each listener passes the event first to the user listener and
 * then to lifecycleCallbacks, while dismissSilently() marks the next dismiss so neither hears it.
 * Equality follows the request code, and ordering follows priority.
 */
package com.evtanix.plat.android.hxdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.evtanix.plat.android.hxdialog.base.DismissTag;

import unnamed.DialogCancelListener;
import unnamed.DialogDismissListener;
import unnamed.DialogLifecycleListener;
import unnamed.DialogShowListener;

/**
 * Represents a Task related to a dialog
 *
 */
public class DialogTask {
    //Indicate whether the dismiss event is made by user or by library itself.
    public boolean dismissingInternally = false;
    /**
     * Defaults to 2. The setters document a range of 0 to 15, and hasHigherPriorityThan compares
     * this value with a strict greater-than.
     */
    public int priority = 2;

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public Bundle arguments = null;

    /**
     * Set the dismissing state
     */
    public static boolean setDismissingInternally(DialogTask dialogTask, boolean dismissingInternally) {
        // Returns the value it has just stored.
        dialogTask.dismissingInternally = dismissingInternally;
        return dismissingInternally;
    }

    /**
     * Determine whether this is dismissing internally or from user choice.
     */
    public static boolean isDismissingInternally(DialogTask dialogTask) {
        return dialogTask.dismissingInternally;
    }

    /**
     * The Dialog.
     */
    public Dialog dialog;


    /**
     * The OnShowListener defined by user.
     */
    public DialogShowListener onShowListener;


    /**
     * The OnDismissListener defined by user.
     */
    public DialogDismissListener onDismissListener;

    /**
     * The OnCancelListener defined by user.
     */
    public DialogCancelListener onCancelListener;

    /**
     * The Tag
     */
    public String tag;
    /**
     * request code
     */
    public int requestCode = -1;

    /**
     * Receives show, cancel and dismiss events after the user listeners; when null, the inner
     * listeners skip it.
     */
    public DialogLifecycleListener lifecycleCallbacks;

    /**
     * If has request code;
     */
    public boolean hasRequestCode = false;
    public boolean cancelable = false;


    /**
     * Read by the lifecycle callbacks on dismiss, where a queueable task is put back into the
     * queue.
     */
    public boolean queueable = false;

    /**
     * When true, the lifecycle callbacks report the show to the queue through onTaskShown.
     */
    public boolean autoShow = true;

    public boolean keepOnRotation = false;

    /**
     * Together with the dismiss tag, decides whether the queue moves to the next dialog after a
     * dismissal.
     */
    public boolean restorable = true;

    public boolean forcedShow = false;


    public DialogTask(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Attach default listeners
     */
    private void attachListeners() {
        // With a null dialog no listeners are attached, and show, cancel and dismiss do nothing.
        if (this.dialog != null) {
            // Each call replaces any listeners the dialog already had. The inner listeners read
            // the task's fields when an event fires, so listeners set after show() still take
            // effect.
            this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (onShowListener != null) {
                        onShowListener.onShow(DialogTask.this, dialog);
                    }
                    if (DialogTask.this.lifecycleCallbacks != null) {
                        DialogTask.this.lifecycleCallbacks.onDialogShow(DialogTask.this);
                    }
                }
            });

            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (onCancelListener != null) {
                        onCancelListener.onCancel(DialogTask.this, dialog);
                    }
                    if (DialogTask.this.lifecycleCallbacks != null) {
                        DialogTask.this.lifecycleCallbacks.onDialogCancel(DialogTask.this);
                    }
                }
            });


            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // An internal dismiss resets the flag and stops here, so neither the user
                    // listener nor the queue hears of it, and the next dismiss is reported
                    // normally.
                    if (isDismissingInternally(DialogTask.this)) {
                        setDismissingInternally(DialogTask.this, false);
                        return;
                    }
                    // RESUME applies when no user listener exists. Otherwise the listener's return
                    // value replaces it, even if null, and is passed on unchanged.
                    DismissTag tag = DismissTag.RESUME;
                    if (onDismissListener != null) {
                        tag = onDismissListener.onDismiss(DialogTask.this, dialog);
                    }
                    if (lifecycleCallbacks != null) {
                        lifecycleCallbacks.onDialogDismiss(DialogTask.this, tag);
                    }
                }
            });
        }
    }

    public DialogTask setLifecycleCallbacks(DialogLifecycleListener lifecycleCallbacks) {
        this.lifecycleCallbacks = lifecycleCallbacks;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public DialogTask setDialog(Dialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Set priority for dailog
     */
    public DialogTask setPriority(@IntRange(from = 0, to = 15) int priority) {
        // @IntRange is checked only by lint; any int is stored.
        this.priority = priority;
        return this;
    }


    public DialogTask setPriorityAndKeepOnRotation(@IntRange(from = 0, to = 15) int priority,
                                                   boolean keepOnRotation) {
        this.priority = priority;
        this.keepOnRotation = keepOnRotation;
        return this;
    }

    /**
     * Specifies if the request code is set.
     *
     * @return true if has a request code set
     */
    public boolean isHasRequestCode() {
        return hasRequestCode;
    }

    public DialogTask(Dialog dialog, int requestCode,
                      boolean hasRequestCode, int priority) {
        this.requestCode = requestCode;
        this.hasRequestCode = hasRequestCode;
        this.priority = priority;
        this.dialog = dialog;
    }

    public DialogTask(Dialog dialog, int priority) {
        this.priority = priority;
        this.dialog = dialog;
    }

    public DialogTask setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * equals needs hasRequestCode true and a code other than -1, so this setter gives a task
     * everything it needs to match another.
     */
    public DialogTask setRequestCodeWithFlag(boolean hasRequestCode, int requestCode) {
        this.hasRequestCode = hasRequestCode;
        this.requestCode = requestCode;
        return this;
    }

    public void setRestorable(boolean restorable) {
        this.restorable = restorable;
    }

    /**
     * Request code
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Leaves hasRequestCode unchanged, so on its own this code does not make two tasks equal.
     */
    public DialogTask setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Get if cancelable
     */
    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Set task cancelable
     *
     * @param cancelable true for set cancelable
     */
    public DialogTask setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Set if has request code.
     *
     * @param hasRequestCode true
     */
    @Deprecated
    public DialogTask setHasRequestCode(boolean hasRequestCode) {
        this.hasRequestCode = hasRequestCode;
        return this;
    }

    public boolean isQueueable() {
        return queueable;
    }

    public DialogTask setQueueable(Boolean queueable) {
        this.queueable = queueable;
        return this;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    public DialogTask setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
        return this;
    }

    public boolean isKeepOnRotation() {
        return keepOnRotation;
    }

    public boolean isRestorable() {
        return restorable;
    }

    public boolean isForcedShow() {
        return forcedShow;
    }

    public DialogTask setForcedShow(boolean forcedShow) {
        this.forcedShow = forcedShow;
        return this;
    }

    public void show() {
        // Listeners are attached before the dialog is shown so that the show event itself is
        // delivered.
        this.attachListeners();
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public void cancel() {
        if (this.dialog != null) {
            // Dialog.cancel() runs the cancel listener and then dismisses, so the dismiss path
            // follows onDialogCancel.
            this.dialog.cancel();
        }
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Dismiss this task without notifying the dismiss listeners.
     */
    public void dismissSilently() {
        // The flag must be set before dismiss() so the dismiss listener sees it. Only that
        // listener resets it, so if show() never attached listeners, the flag stays set.
        setDismissingInternally(this, true);
        this.dismiss();
    }


    public DialogTask setOnShowListener(DialogShowListener onShowListener) {
        this.onShowListener = onShowListener;
        return this;
    }

    public DialogTask setOnDismissListener(DialogDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public DialogTask setOnCancelListener(DialogCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    /**
     * Two tasks are equal when this one has a request code set that matches the other's.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof DialogTask) {
            DialogTask dialogTask = (DialogTask) object;
            // Only this side's hasRequestCode is checked. With it true here and both codes equal
            // to 5, the tasks are equal. A task with code -1 equals only itself.
            return isHasRequestCode() && requestCode != -1 && getRequestCode() == dialogTask.requestCode;
        }
        return false;
    }

    /**
     * Return true if this is the higher priority dialog
     * @param dialogTask dialog to compare
     * @return true if current dialog is the higher priority dialog to show
     */
    public boolean hasHigherPriorityThan(@NonNull DialogTask dialogTask) {
        // A null argument returns false, and so do equal priorities, for example 2 against 2.
        if (dialogTask == null) {
            return false;
        } else {
            return this.getPriority() > dialogTask.getPriority();
        }
    }
}
