package com.solneria.util.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

/** Stand-in for the JH SDK's file-chooser callback of its web chrome client. */
public interface WebChromeClientCallBack {

    void fileChose(ValueCallback<Uri> uploadMsg, String acceptType);

    void fileChose5(ValueCallback<Uri[]> uploadMsgs, String[] acceptType);
}
