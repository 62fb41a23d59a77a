package com.obrito.lib.core.jsbridge.interfaces;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/** Stand-in for the CRH core SDK's file-chooser listener of its web views. */
public interface ShowFileChooserListener {
    boolean onShowFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);
}
