/*
 * Builds and shows a dialog that asks the user to confirm the selected items, one text line per
 * item, with cancel and confirm buttons. The page type picks the inquiry or the apply texts, and
 * any value other than 3361 gets the apply texts. Set the listeners and the page type before
 * showDialog, because the button handlers read the fields when they are clicked. Each button
 * dismisses the dialog first and only then calls its listener, so the listener runs with mDialog
 * already null.
 */
package com.evtanix.android.weituo.zxqygz.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.zxqygz.bean.InquiryPriceItemBean;
import com.evtanix.plat.android.R;

import java.util.List;

/**
 * The confirmation of a one-key inquiry (pageType 3361) or apply: one line per selected security
 * (name, code, price, volume), cancel and confirm.
 */
public class InquiryComfirmDialog {

    private final Context mContext;
    private View.OnClickListener mCancelListener;
    private View.OnClickListener mConfirmListener;
    /**
     * The default of 3361 gives the inquiry texts when setPageType is never called.
     */
    private int mPageType = 3361;
    private HexinDialog mDialog;

    public InquiryComfirmDialog(Context context) {
        mContext = context;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setPageType(int pageType) {
        mPageType = pageType;
    }

    public void showDialog(List<InquiryPriceItemBean> selectList) {
        // Only 3361 counts as an inquiry; every other page type shows the apply title and lines.
        boolean inquiry = mPageType == 3361;
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dp_10);
        content.setPadding(padding, padding, padding, padding);
        for (InquiryPriceItemBean item : selectList) {
            TextView line = new TextView(mContext);
            // Each line's string is formatted with four arguments in this order: name, code, price
            // and volume.
            line.setText(mContext.getString(inquiry ? R.string.zxqygz_one_key_confirm_inquiry_item
                    : R.string.zxqygz_one_key_confirm_apply_item, item.stockName, item.stockCode, item.price, item.number));
            content.addView(line);
        }
        mDialog = DialogFactory.createDialog(mContext,
                mContext.getString(inquiry ? R.string.zxqygz_one_key_confirm_inquiry_title : R.string.zxqygz_one_key_confirm_apply_title),
                content, mContext.getString(R.string.button_cancel), mContext.getString(R.string.button_ok), false);
        // The layout that DialogFactory builds has to hold the ids cancel_btn and ok_btn, because
        // these lookups are used without a null check.
        mDialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the caller's listener runs, so a listener that calls
                // showDialog again starts from a cleared mDialog.
                dismissDialog();
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
            }
        });
        mDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(v);
                }
            }
        });
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so a second call does
        // nothing, and the next showDialog builds a new dialog.
        mDialog = null;
    }
}
