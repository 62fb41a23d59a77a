/*
 * Callback for when a queued dialog is cancelled.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.plat.android.hxdialog.DialogTask;

/** Told when a dialog task's dialog is cancelled (back key, touch outside, cancel()). */
public interface DialogCancelListener {
    /**
     * Receives both the task and its dialog, so a listener can tell which queued task was
     * cancelled.
     */
    void onCancel(DialogTask dialogTask, Dialog dialog);
}
