/*
 * Gives page scripts a startDVideo call that starts a video session from the signed model. The
 * callback named in that model receives a JSON result holding the code as a string and the reason,
 * and the UI version comes from model.getUiType().
 */
package com.obrito.module.anychat;

import android.webkit.WebView;

import com.obrito.lib.core.jsbridge.annotation.JsApi;
import com.obrito.lib.core.jsbridge.annotation.Sign;
import com.obrito.lib.core.jsbridge.util.JSUtil;
import com.obrito.lib.core.uti.JsonUtil;
import com.obrito.module.anychat.bean.AnyChatModel;
import com.obrito.module.anychat.bean.AnyChatResult;

@JsApi
public class CRHAnyChatApi {

    public void startDVideo(WebView webView, @Sign final AnyChatModel model) {
        AnyChatManager.getInstance().start(webView.getContext(), model, new AnyChatManager.AnyChatCallBack() {
            @Override
            public void onCallBack(int code, String msg, String resson) {
                JSUtil.callJSFunc(model.getCallback(), JsonUtil.objectToJson(new AnyChatResult(String.valueOf(code), resson)));
            }
        }, model.getUiType());
    }
}
