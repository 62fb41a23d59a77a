/*
 * Callbacks that follow one dialog task through show, dismiss and cancel.
 */
package unnamed;

import com.evtanix.plat.android.hxdialog.DialogTask;
import com.evtanix.plat.android.hxdialog.base.DismissTag;

/** The life of a dialog task as its queue follows it (DialogLifecycleCallbacks). */
public interface DialogLifecycleListener {
    void onDialogShow(DialogTask dialogTask);

    /**
     * Carries the tag that decides whether the queue moves on after this dismissal.
     */
    void onDialogDismiss(DialogTask dialogTask, DismissTag dismissTag);

    void onDialogCancel(DialogTask dialogTask);
}
