/*
 * Bridges the web page to the app: JavaScript calls sendApp with a string, which is logged and
 * sent to the given Handler as a message with what 80000 and the string as obj.
 */
package com.solneria.util.webview;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

@Keep
public class JHJavaScriptInterface {
    public static final String TAG = "JinhuiJSInterface";
    public Handler handler;

    public JHJavaScriptInterface(Handler handler) {
        this.handler = handler;
    }


    @JavascriptInterface
    public void sendApp(String msg) {
        Log.e(TAG, msg);
        Message message = new Message();
        message.obj = msg;
        message.what = 80000;
        handler.sendMessage(message);
    }
}
