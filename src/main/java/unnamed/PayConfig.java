/*
 * Reads the WeChat app id from a string resource. A null context throws a NullPointerException.
 */
package unnamed;

import android.content.Context;

import com.evtanix.plat.android.R;

/**
 * Pay settings: the WeChat app id is the one WeChat sign-in registers (string weixin_app_id).
 */
public class PayConfig {

    public static String getWxAppId(Context context) {
        return context.getString(R.string.weixin_app_id);
    }
}
