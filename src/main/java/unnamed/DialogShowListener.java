/*
 * Callback for when a queued dialog appears on screen.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.plat.android.hxdialog.DialogTask;

/** Told when a dialog task's dialog is shown. */
public interface DialogShowListener {
    /**
     * Receives both the task and its dialog.
     */
    void onShow(DialogTask dialogTask, Dialog dialog);
}
