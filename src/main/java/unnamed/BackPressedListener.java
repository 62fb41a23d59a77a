/*
 * The listener is passed the dialog that was showing, so one listener can serve several dialogs.
 */
package unnamed;

import com.evtanix.android.component.dialogplus.DialogPlus;

/**
 * Told when the back key is pressed while a DialogPlus shows.
 */
public interface BackPressedListener {

    void onBackPressed(DialogPlus dialog);
}
