/*
 * Builds one JSON object of app facts and sends it back to the calling page through the base
 * class's callback. super.onEventAction must run first so the view and callback id are stored
 * before onActionCallBack reads them.
 */
package com.evtanix.android.webviewjsinterface;

import android.content.Context;
import android.webkit.WebView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS bridge handler "getAppInfo": answers the page with the app's version, platform, theme
 * (0 day, 1 night) and the signed-in user's id ("" for none).
 */
public class AppInfoInterface extends JavaScriptInterface {

    @Override
    public void onEventAction(WebView webView, String callbackId, String message) {
        super.onEventAction(webView, callbackId, message);
        JSONObject info = new JSONObject();
        try {
            // platform is put first; an exception from getPackageInfo also skips theme and userid,
            // which come after it, and the partly filled object is still sent.
            Context context = webView.getContext();
            info.put("platform", "gphone");
            info.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            info.put("theme", ThemeManager.getCurrentTheme());
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            // A temporary user counts as no user, so both null and temporary users send an empty
            // userid.
            String userId = userInfo == null || userInfo.isTemporaryUser() ? null : userInfo.getUserId();
            info.put("userid", userId == null ? "" : userId);
        } catch (JSONException e) {
            // A JSON failure sends no answer at all, so the page's callback never fires.
            return;
        } catch (Exception e) {
            // no package info: the version stays out
        }
        onActionCallBack(info);
    }
}
