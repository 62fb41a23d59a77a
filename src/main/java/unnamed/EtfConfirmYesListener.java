/*
 * Handles Yes on the ETF confirm dialog: it closes the dialog, builds request parameters from the
 * page's inputs, and sends them for the page's frame and instance through MiddlewareProxy.request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.etf.ETFKskjSg;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Yes on the ETF confirm table: the order goes to the page's request (22330) with the code
 * (36676), the business (32657) and the amount in shares (36615).
 */
public class EtfConfirmYesListener implements View.OnClickListener {

    public final ETFKskjSg page;
    public final Dialog dialog;

    public EtfConfirmYesListener(ETFKskjSg page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the request, so it is gone whatever the request does.
        dialog.dismiss();
        RequestParams params = RequestParamsFactory.create();
        // The input texts are sent as typed, with no trimming or checking here.
        params.put(36676, ETFKskjSg.getPriceInput(page).getText().toString());
        params.put(32657, ETFKskjSg.getBusinessCode(page));
        params.put(36615, ETFKskjSg.getQuantityInput(page).getText().toString());
        // The request carries the page's frame id and instance id, so the reply goes back to this
        // page.
        MiddlewareProxy.request(page.FRAME_ID, 22330, page.getInstanceId(), params.build());
    }
}
