/*
 * Callback for when a queued dialog is dismissed. Its answer decides whether the queue continues
 * with the next dialog.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.plat.android.hxdialog.DialogTask;
import com.evtanix.plat.android.hxdialog.base.DismissTag;

/**
 * Told when a dialog task's dialog is dismissed by the user; its answer says whether the dialog
 * queue goes on (RESUME, also for null) or waits (PAUSE, e.g. while the page the dialog opened
 * is in front).
 */
public interface DialogDismissListener {
    /**
     * Returning PAUSE holds the queue. RESUME or null lets the next dialog show.
     */
    DismissTag onDismiss(DialogTask dialogTask, Dialog dialog);
}
