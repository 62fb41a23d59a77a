/*
 * Handles No on the ETF confirm dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.etf.ETFKskjSg;

/** No on the ETF confirm table: it closes; the form keeps its values. */
public class EtfConfirmNoListener implements View.OnClickListener {

    public final ETFKskjSg page;
    public final Dialog dialog;

    public EtfConfirmNoListener(ETFKskjSg page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog closes; no request is sent, and the page's inputs keep what was typed.
        dialog.dismiss();
    }
}
