package com.solneria.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solneria.util.Constant;
import com.solneria.util.webview.JHJavaScriptInterface;
import com.solneria.util.webview.JHWebChromeClient;
import com.solneria.util.webview.WebSendAppData;
import com.solneria.video.MediaRecorderActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JH wealth web SDK's web view: loads the pages from the pages' address, tells
 * its handler when a page starts (80002) and finishes (80003), and runs the commands the page
 * sends through the "jinhui" JS interface (sendApp -> 80000, WebSendAppData {id, type, data}):
 * push, pop, clear, syncCookies, changeOrientation natively; startVideo / recording open the
 * recorded video statement (MediaRecorderActivity, data clientname and fundname) whose Submit
 * answers the command with {code:0, submit:1}; uploadVideoResult (data success, msg) ends it;
 * every other type (login, risk, ...) goes to the app's JHWebViewConnectJSListener. Answers go back as
 * javascript:window.jhAppCallback(id, json).
 */
public class JHWebView extends WebView {

    public static final String JS_NAME = "jinhui";

    private Handler handler;
    private boolean openNewPage;
    private final JHWebChromeClient jhWebChromeClient = new JHWebChromeClient();

    private final Handler jsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 80000 && msg.obj instanceof String) {
                runCommand(new WebSendAppData((String) msg.obj));
            }
        }
    };

    public JHWebView(Context context) {
        this(context, null);
    }

    public JHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebChromeClient(jhWebChromeClient);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                send(80002);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                send(80003);
            }
        });
        addJavascriptInterface(new JHJavaScriptInterface(jsHandler), JS_NAME);
    }

    private void send(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    public void setOpenNewPage(boolean openNewPage) {
        this.openNewPage = openNewPage;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public JHWebChromeClient getJhWebChromeClient() {
        return jhWebChromeClient;
    }

    /** The full address of a page: an empty url is the root, a path is under the pages' address; params become the query. */
    public String resetUrl(String url, HashMap<String, Object> params) {
        String base = JHWebViewManager.getInstance().getBaseUrl();
        if (TextUtils.isEmpty(url)) {
            url = base;
        } else if (!url.contains("://")) {
            url = base.replaceAll("/+$", "") + (url.startsWith("/") ? url : "/" + url);
        }
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            url = builder.build().toString();
        }
        return url;
    }

    /** Tells the page whether the native back closes the container (1) or not (0). */
    public void loadHtmlCanBack(int canBack) {
        evaluateJavascript("window.canBack=" + canBack + ";", null);
    }

    private void answer(String id, JSONObject result) {
        if (!TextUtils.isEmpty(id)) {
            evaluateJavascript("window.jhAppCallback(" + JSONObject.quote(id) + "," + result + ");", null);
        }
    }

    private void runCommand(WebSendAppData command) {
        String type = command.getType();
        Map<String, Object> data = command.getData() == null ? new HashMap<String, Object>() : command.getData();
        JHActivityCallBack activity = JHWebInterfaceManager.getInstance().getJhActivityCallBack();
        JSONObject ok = new JSONObject();
        try {
            ok.put("code", 0);
        } catch (Exception e) {
            // never
        }
        if (Constant.TYPE_PUSH.equals(type)) {
            String url = data.get("url") == null ? "" : String.valueOf(data.get("url"));
            if (openNewPage || !(getContext() instanceof Activity)) {
                JHWebActivity.startActivity(getContext(), url, null);
            } else {
                loadUrl(resetUrl(url, null));
            }
        } else if (Constant.TYPE_POP.equals(type)) {
            if (canGoBack()) {
                goBack();
            } else if (activity != null && getContext() == activity.getActivityInstance()) {
                activity.finishActivity("", data);
            }
        } else if (Constant.TYPE_CLEAR.equals(type)) {
            clearHistory();
        } else if (Constant.TYPE_SYNCCOOKIES.equals(type)) {
            JHWebViewManager.getInstance().generateCookies(getContext(), data);
        } else if (Constant.TYPE_ORIENTATION.equals(type)) {
            if (activity != null) {
                activity.changeOrientation(String.valueOf(data.get("orientation")));
            }
        } else if (Constant.TYPE_STARTVIDEO.equals(type) || Constant.TYPE_RECODRING.equals(type)) {
            if (getContext() instanceof Activity) {
                final String id = command.getIdStr();
                MediaRecorderActivity.setSubmitCallBack(new MediaRecorderActivity.SubmitCallBack() {
                    @Override
                    public void onSubmit() {
                        JSONObject submit = new JSONObject();
                        try {
                            submit.put("code", 0).put("submit", 1);
                        } catch (Exception e) {
                            // never
                        }
                        answer(id, submit);
                    }
                });
                MediaRecorderActivity.startActivity((Activity) getContext(),
                        String.valueOf(data.get("clientname")), String.valueOf(data.get("fundname")));
            }
        } else if (Constant.TYPE_UPLOADVIDEORESULT.equals(type)) {
            MediaRecorderActivity recorder = MediaRecorderActivity.getInstance();
            if (recorder != null) {
                if (Boolean.TRUE.equals(data.get("success"))) {
                    recorder.rnUploadMediaSuccess();
                } else {
                    recorder.rnUploadMediaFail(String.valueOf(data.get("msg")));
                }
            }
        } else if (!TextUtils.isEmpty(type)) {
            JHWebViewConnectJSListener listener = JHWebInterfaceManager.getInstance().getJHWebViewListener();
            if (listener == null) {
                return;
            }
            listener.onConnectListener(type, data);
        } else {
            return;
        }
        answer(command.getIdStr(), ok);
    }
}
