/*
 * Runs one WeChat sign-in at a time through a shared instance. startLogin sends an auth request
 * with a fresh random state and marks a sign-in pending. onAuthCode or onAuthFailed, called with
 * WeChat's answer, clear both. A matching code is saved as the WeChat session and submitted as a
 * login task, whose success closes any open LoginAndRegisterActivity.
 */
package unnamed;

/**
 * The WeChat sign-in of the quote account: asks WeChat (startLogin), takes its answer (the code)
 * and signs in with it. Whether a WeChat sign-in is waiting for the quote session: the session
 * starts it once it can.
 */
public class WeixinLoginManager {

    private static final WeixinLoginManager sInstance = new WeixinLoginManager();
    /**
     * Volatile because the flag is set on the sign-in path and may be read from whichever thread
     * the session runs on.
     */
    private volatile boolean pending;

    public static WeixinLoginManager getInstance() {
        return sInstance;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * State of the request in flight. It is null before the first startLogin and after any answer.
     */
    private String mState;

    /**
     * Asks WeChat for a sign-in of its user (SendAuth); the answer comes to WXEntryActivity.
     * False when WeChat is not there to ask.
     */
    public boolean startLogin(android.app.Activity activity) {
        LoginInitHelper.init(activity);
        com.tencent.mm.opensdk.openapi.IWXAPI api = LoginInitHelper.getWxApi();
        // A null API and a missing WeChat app get the same toast, and no request or pending flag
        // is set.
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtil.makeText(activity, activity.getString(com.evtanix.plat.android.R.string.weixin_not_installed), 2000, 0).show();
            return false;
        }
        com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Sixty-four random bits in hex. A fresh value each call makes an answer to an earlier
        // request fail the check in onAuthCode.
        req.state = mState = Long.toHexString(new java.security.SecureRandom().nextLong());
        pending = true;
        return api.sendReq(req);
    }

    /**
     * WeChat's user agreed: the quote account signs in with the code; a login activity waiting
     * for it closes with success. An answer to another request than the one asked (state) is
     * dropped.
     */
    public void onAuthCode(final android.content.Context context, String code, String state) {
        // With no state held, as after an answer was already taken, any state passes. Only a held,
        // different state drops the answer.
        if (mState != null && !mState.equals(state)) {
            return;
        }
        mState = null;
        pending = false;
        // The code is stored before the login task runs, so it is kept even if that login fails.
        WeixinSessionManager.getInstance().saveSession(code);
        com.evtanix.middleware.MiddlewareProxy.submitAuthNetWorkClientTask(
                com.evtanix.android.component.LoginAuthNetWorkClientTask.createWeixinLoginTask(code, new AuthNetWorkCallBack() {
                    @Override
                    public void onAuthSuccess() {
                        com.evtanix.plat.android.HexinApplication app = com.evtanix.plat.android.HexinApplication.getHxApplication();
                        // Iterates over a copy of mActiList, so the list can change while close()
                        // runs without breaking the loop.
                        for (android.app.Activity activity : new java.util.ArrayList<android.app.Activity>(app.mActiList)) {
                            if (activity instanceof com.evtanix.plat.android.LoginAndRegisterActivity && !activity.isFinishing()) {
                                ((com.evtanix.plat.android.LoginAndRegisterActivity) activity).close(200);
                            }
                        }
                    }

                    @Override
                    public void onRegister(int result, String desc, String disPlayTime, String message) {
                    }

                    @Override
                    public void showTipDialog(String tiptype, String message) {
                        // Tips of type "-99" show no toast; every other tip is toasted with the
                        // application context.
                        if (!"-99".equals(tiptype)) {
                            ToastUtil.makeText(context.getApplicationContext(), message, 2000, 0).show();
                        }
                    }
                }));
    }

    /** WeChat's user refused or cancelled the sign-in. */
    public void onAuthFailed(int errCode) {
        // Clearing the state means a late success for this request would no longer be compared and
        // would be accepted.
        mState = null;
        pending = false;
    }
}
