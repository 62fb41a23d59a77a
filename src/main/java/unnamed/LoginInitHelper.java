/*
 * Creates and registers one WeChat API object for the app, once, from the app id string; later
 * calls, and calls with no context or an empty id, leave it as it is.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.evtanix.plat.android.R;

/**
 * What a login activity needs before its pages: the app is registered with WeChat (its app id,
 * res string weixin_app_id), so the WeChat sign-in of the login pages can be asked for.
 */
public class LoginInitHelper {

    private static IWXAPI sWxApi;

    public static synchronized void init(Context context) {
        if (context == null || sWxApi != null) {
            return;
        }
        String appId = context.getString(R.string.weixin_app_id);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // The application context is kept, so the activity passed in is not held.
        sWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        sWxApi.registerApp(appId);
    }

    /** The WeChat API registered by init, or null before. */
    public static synchronized IWXAPI getWxApi() {
        return sWxApi;
    }
}
