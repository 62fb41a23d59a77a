package com.solneria.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JH wealth web SDK's (金汇理财) manager: keeps the app key, the environment,
 * the theme and the logged-in user, builds the container's cookies and opens its pages. The
 * pages' address is a setting (string jh_licai_sdk_url); the user's session is the user it was
 * given by login until logout.
 */
public class JHWebViewManager {

    private static final JHWebViewManager INSTANCE = new JHWebViewManager();

    private String appKey;
    private String appSecret;
    private boolean production;
    private Map<String, Object> params = new HashMap<>();
    private Map<String, Object> user;
    private String baseUrl = "";

    public static JHWebViewManager getInstance() {
        return INSTANCE;
    }

    public JHWebViewManager setAppKeySecret(String key, String secret) {
        this.appKey = key;
        this.appSecret = secret;
        return this;
    }

    public JHWebViewManager setEnvironmentModel(boolean production) {
        this.production = production;
        return this;
    }

    public JHWebViewManager setParams(Map<String, Object> params) {
        this.params = params == null ? new HashMap<String, Object>() : params;
        return this;
    }

    public JHWebViewManager setJHWebViewListener(JHWebViewConnectJSListener listener) {
        JHWebInterfaceManager.getInstance().setJHWebViewListener(listener);
        return this;
    }

    public void init(Application application) {
        baseUrl = application.getString(R.string.jh_licai_sdk_url);
        com.solneria.util.record.RecordManager.setDir(application.getFilesDir());
        com.solneria.auth.AuthManager.getInstance().init(application);
    }

    /** The user of the session: name, idNo, mobile, bankAccount. */
    public synchronized void login(Map userInfo) {
        user = new HashMap<String, Object>(userInfo);
    }

    public synchronized void logout() {
        user = null;
    }

    public synchronized Map<String, Object> getUser() {
        return user;
    }

    public boolean isProduction() {
        return production;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** Opens the page at the path (relative to the pages' address) in a new container. */
    public void push(Activity activity, String path, Map<String, Object> params) {
        JHWebActivity.startActivity(activity, path, params == null ? null : new HashMap<String, Object>(params));
    }

    public int getThemeColor() {
        Object color = params.get("themeColor");
        if (color instanceof String && !TextUtils.isEmpty((String) color)) {
            return Color.parseColor((String) color);
        }
        return 0xffe33a35;
    }

    public int getStatusBarColor() {
        return getThemeColor();
    }

    /** Sets the given values, the app key and the session's user as cookies of the pages' address. */
    public void generateCookies(Context context, Map<String, Object> values) {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        Map<String, Object> all = new HashMap<>();
        all.put("appKey", appKey);
        all.put("env", production ? "prod" : "test");
        Map<String, Object> session = getUser();
        if (session != null) {
            all.put("mobile", session.get("mobile"));
            all.put("bankAccount", session.get("bankAccount"));
        }
        if (values != null) {
            all.putAll(values);
        }
        for (Map.Entry<String, Object> e : all.entrySet()) {
            if (e.getValue() != null) {
                cookies.setCookie(baseUrl, e.getKey() + "=" + e.getValue());
            }
        }
        cookies.flush();
    }
}
