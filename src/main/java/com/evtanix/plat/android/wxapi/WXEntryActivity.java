/*
 * Every intent, at creation or when the activity comes back with a new one, goes through handle.
 * handle passes it to the WeChat API with this activity as the event handler. If the API is
 * missing or does not take the intent, the activity finishes at once. Otherwise the SDK calls
 * onReq or onResp, and both of them finish it. Only sign-in responses are acted on.
 */
package com.evtanix.plat.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.LoginInitHelper;
import unnamed.WeixinLoginManager;

/**
 * The activity WeChat answers the app's requests in (the WeChat open SDK starts it as
 * &lt;package&gt;.wxapi.WXEntryActivity): the answer to a WeChat sign-in (SendAuth) gives its code
 * to WeixinLoginManager, which signs the quote account in with it. It shows nothing and finishes
 * at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in line with the latest intent after the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // init is called before getWxApi each time; getWxApi may still return null, which the next
        // check handles.
        LoginInitHelper.init(this);
        IWXAPI api = LoginInitHelper.getWxApi();
        // If handleIntent returns false, no callback will come to finish the activity, so it
        // finishes here.
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    /** A request from WeChat: nothing to do but go back. */
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The cast to SendAuth.Resp happens only for COMMAND_SENDAUTH responses; other responses
        // only finish the activity.
        if (resp != null && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // Only ERR_OK passes the code and state on. Any other code goes to onAuthFailed as the
            // raw errCode.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WeixinLoginManager.getInstance().onAuthCode(this, auth.code, auth.state);
            } else {
                WeixinLoginManager.getInstance().onAuthFailed(resp.errCode);
            }
        }
        // Finishes after every response, whether handled or not.
        finish();
    }
}
