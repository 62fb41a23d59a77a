package com.torvora.app.sjkh.util;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for the CRH account-opening SDK's view helper: one waiting dialog per screen. */
public class ViewUtil {

    private final Context context;
    private ProgressDialog progressDialog;

    public ViewUtil(Context context) {
        this.context = context;
    }

    public void showProgressDialog(String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
