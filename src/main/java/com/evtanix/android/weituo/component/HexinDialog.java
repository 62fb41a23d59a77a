package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialog: a plain Dialog shown with one of the app's dialog themes. DialogFactory fills
 * it with a title, a message and the cancel/ok buttons (R.id.cancel_btn, R.id.ok_btn).
 */
public class HexinDialog extends Dialog {

    public HexinDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
