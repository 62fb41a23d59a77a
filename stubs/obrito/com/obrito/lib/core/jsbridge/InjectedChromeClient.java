package com.obrito.lib.core.jsbridge;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obrito.lib.core.jsbridge.interfaces.ProgressChangListener;
import com.obrito.lib.core.jsbridge.interfaces.ShowFileChooserListener;

/**
 * Stand-in for the CRH core SDK's chrome client: a page calls native code with
 * prompt("jsbridge:" + JSON.stringify({method: name, args: [...]})); the answer is the method's
 * return value as text. Progress and file choosing go to their listeners.
 */
public class InjectedChromeClient extends WebChromeClient {

    public static final String PREFIX = "jsbridge:";

    private final ProgressChangListener progressListener;
    private ShowFileChooserListener showFileChooserListener;

    public InjectedChromeClient(ProgressChangListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setShowFileChooserListener(ShowFileChooserListener listener) {
        this.showFileChooserListener = listener;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message != null && message.startsWith(PREFIX)) {
            String answer = JsBridgeManager.getInstance().call(view, message.substring(PREFIX.length()));
            result.confirm(answer == null ? "" : answer);
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressListener != null) {
            progressListener.onProgressChanged(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (showFileChooserListener != null) {
            return showFileChooserListener.onShowFileChooser(filePathCallback, fileChooserParams);
        }
        return false;
    }
}
