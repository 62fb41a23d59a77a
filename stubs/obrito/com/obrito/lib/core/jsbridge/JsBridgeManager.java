package com.obrito.lib.core.jsbridge;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.obrito.lib.core.jsbridge.annotation.Sign;
import com.obrito.lib.core.jsbridge.interfaces.ProgressChangListener;
import com.obrito.lib.core.webview.WebViewManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the CRH core SDK's JS bridge: keeps the api objects of each web view (and the
 * ones for every web view), and runs a page's call {method, args} on the first api with a
 * public method of that name taking (WebView, args...): strings, numbers and booleans as they
 * are, a @Sign parameter built from the JSON object with Gson.
 */
public class JsBridgeManager {

    private static final JsBridgeManager INSTANCE = new JsBridgeManager();

    private final Map<WebView, List<Object>> apis = new HashMap<>();
    private final List<Object> globalApis = new ArrayList<>();
    private final Gson gson = new Gson();

    public static JsBridgeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerJsApi(WebView webView, Object api) {
        List<Object> list = apis.get(webView);
        if (list == null) {
            list = new ArrayList<>();
            apis.put(webView, list);
        }
        list.add(api);
    }

    public synchronized void registerJsApi(Object api) {
        globalApis.add(api);
    }

    public void registerWebView(WebView webView, ProgressChangListener listener) {
        webView.setWebChromeClient(new InjectedChromeClient(listener));
        WebViewManager.getInstance().registerWebView(webView);
    }

    public synchronized void unRegisterJsApi(WebView webView) {
        apis.remove(webView);
        WebViewManager.getInstance().unRegisterWebView(webView);
    }

    /** Runs the call (JSON {method, args}) for the web view; the answer as text, null when nothing ran. */
    public String call(WebView webView, String json) {
        try {
            JSONObject call = new JSONObject(json);
            String name = call.getString("method");
            JSONArray args = call.optJSONArray("args");
            if (args == null) {
                args = new JSONArray();
            }
            List<Object> targets = new ArrayList<>();
            synchronized (this) {
                List<Object> own = apis.get(webView);
                if (own != null) {
                    targets.addAll(own);
                }
                targets.addAll(globalApis);
            }
            for (Object api : targets) {
                for (Method m : api.getClass().getMethods()) {
                    Class<?>[] types = m.getParameterTypes();
                    if (!m.getName().equals(name) || types.length != args.length() + 1
                            || !WebView.class.isAssignableFrom(types[0])) {
                        continue;
                    }
                    Object[] values = new Object[types.length];
                    values[0] = webView;
                    Annotation[][] marks = m.getParameterAnnotations();
                    for (int i = 1; i < types.length; i++) {
                        values[i] = convert(args.opt(i - 1), types[i], marks[i]);
                    }
                    Object answer = m.invoke(api, values);
                    return answer == null ? null : String.valueOf(answer);
                }
            }
        } catch (java.lang.reflect.InvocationTargetException e) {
            JsBridgeException error = new JsBridgeException("js call failed: " + json);
            error.initCause(e.getCause());
            throw error;
        } catch (Exception e) {
            throw new JsBridgeException("js call failed: " + json + ": " + e);
        }
        return null;
    }

    private Object convert(Object value, Class<?> type, Annotation[] marks) {
        if (value == null || value == JSONObject.NULL) {
            return type == int.class ? 0 : type == boolean.class ? false : null;
        }
        for (Annotation mark : marks) {
            if (mark instanceof Sign) {
                return gson.fromJson(value.toString(), type);
            }
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(value.toString());
        }
        if (type == String.class) {
            return value.toString();
        }
        return value;
    }
}
