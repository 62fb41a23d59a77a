/*
 * Checks the WeChat sign-in path in Robolectric. LoginAndRegisterActivity opens in its WeChat
 * mode, and with no WeChat client it only raises a toast. The test then hands a successful
 * SendAuth.Resp straight to WXEntryActivity.onResp. The callback must finish itself, the login
 * must close on its own, and MiddlewareProxy's user info must hold the expected name and id.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HuachuangSecurity.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeixinLoginTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void weChatsAnswerSignsTheBoundAccountInAndClosesTheLogin() {
        Hexin hexin = StandIn.startApp();
        MiddlewareProxy.gotoLoginActivityWithParam(LoginAndRegisterActivity.DIRECT_START_WEIXIN);
        // The intent the proxy started from hexin is reused, so the activity sees the same
        // DIRECT_START_WEIXIN extra.
        LoginAndRegisterActivity login = Robolectric.buildActivity(LoginAndRegisterActivity.class,
                shadowOf(hexin).getNextStartedActivity()).setup().get();
        // no WeChat on this device to ask; its answer (the user agreed) comes to the callback activity
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "wxcode-0001";
        entry.onResp(answer);
        assertTrue(entry.isFinishing());
        assertTrue(StandIn.waitFor(login::isFinishing));
        assertEquals("股市老张", MiddlewareProxy.getUserInfo().getUserName());
        assertEquals("10000002", MiddlewareProxy.getUserInfo().getUserId());
    }
}
