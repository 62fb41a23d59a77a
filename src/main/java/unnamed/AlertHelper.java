/*
 * Builds a one-button HexinDialog through DialogFactory, wires its ok_btn, shows it and returns
 * it, so the caller can dismiss it early. A null return means the factory gave no dialog and
 * nothing was shown.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.plat.android.R;

/** Shows a message with one button; the listener (or none) hears the tap, which closes it. */
public final class AlertHelper {

    private AlertHelper() {
    }

    public static HexinDialog showAlert(Context context, String title, String message, String okText,
                                        final DialogInterface.OnClickListener listener) {
        final HexinDialog dialog = DialogFactory.createDialog(context, title, message,
                okText != null ? okText : context.getString(R.string.button_ok));
        if (dialog == null) {
            return null;
        }
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the listener sees a closed dialog and
                // may open another one; it is always passed BUTTON_POSITIVE.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
