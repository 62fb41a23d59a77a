/*
 * Builds one of four login-page requests as key=value text and sends it through MiddlewareProxy
 * under this task's instance id. The type set by the factory method picks the page and the answer
 * path. A code request's answer is read here from its controls; a login's answer goes through the
 * superclass as a session answer and comes back through onAuthSuccess. Each task handles exactly
 * one answer and then removes itself.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.text.TextUtils;

import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.AuthNetWorkClientTask;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.LoginAndRegisterActivity;

import unnamed.AuthNetWorkCallBack;
import unnamed.GesturePassManager;
import unnamed.PrefsHelper;
import unnamed.StuffBaseStruct;

/**
 * The quote account's requests of the login page, sent over the quote session to the login frame
 * (2054): a login with phone number and password (or the code sent by SMS), with the carrier's
 * token for the device's number (one-key sign-in) or with a WeChat sign-in code, answered like a session open (a new
 * passport for the user, parsed by HangqingAuthManager), and a request for a password
 * (verification code) by SMS, answered with its result. What came back goes to the
 * page's AuthNetWorkCallBack.
 */
public class LoginAuthNetWorkClientTask extends AuthNetWorkClientTask {

    /** Frame of the login page; its pages: the login and the request for a code. */
    public static final int FRAME_LOGIN = 2054;
    public static final int PAGE_LOGIN = 1810;
    public static final int PAGE_REGISTER = 1811;
    public static final int PAGE_ONE_KEY = 1812;
    public static final int PAGE_WEIXIN = 1813;

    /** The controls of the answer to a request for a code. */
    public static final int CTRL_RESULT = 36800;
    public static final int CTRL_DESC = 36801;
    public static final int CTRL_DISPLAY_TIME = 36802;
    public static final int CTRL_MESSAGE = 36803;

    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_ONE_KEY = 2;
    public static final int TYPE_WEIXIN = 3;

    /**
     * One of the TYPE_ constants; it picks the page, the text sent and how the answer is handled.
     */
    public final int type;
    public final String userName;
    public final String password;
    public final AuthNetWorkCallBack callBack;

    /**
     * For one-key and WeChat logins the token or code travels in password and userName is null.
     */
    public LoginAuthNetWorkClientTask(int type, String userName, String password, AuthNetWorkCallBack callBack) {
        this.type = type;
        this.userName = userName;
        this.password = password;
        this.callBack = callBack;
    }

    public static LoginAuthNetWorkClientTask createLoginTask(String userName, String password,
                                                             AuthNetWorkCallBack callBack) {
        return new LoginAuthNetWorkClientTask(TYPE_LOGIN, userName, password, callBack);
    }

    /** Asks the server to send a password (verification code) to the phone number by SMS. */
    public static LoginAuthNetWorkClientTask createRegisterTask(String userName, AuthNetWorkCallBack callBack) {
        return new LoginAuthNetWorkClientTask(TYPE_REGISTER, userName, null, callBack);
    }

    /** A login with the carrier's token for the device's number (one-key sign-in). */
    public static LoginAuthNetWorkClientTask createOneKeyLoginTask(String token, AuthNetWorkCallBack callBack) {
        return new LoginAuthNetWorkClientTask(TYPE_ONE_KEY, null, token, callBack);
    }

    /** A login with the code of a WeChat sign-in. */
    public static LoginAuthNetWorkClientTask createWeixinLoginTask(String code, AuthNetWorkCallBack callBack) {
        return new LoginAuthNetWorkClientTask(TYPE_WEIXIN, null, code, callBack);
    }

    /** A login's answer is a session answer (HangqingAuthManager); a code request's is its own. */
    @Override
    public int getDataHandleType() {
        // Only the code request is handled as a normal answer; every other type is handled as a
        // session answer.
        return type == TYPE_REGISTER ? DATA_HANDLE_TYPE_NORMAL : DATA_HANDLE_TYPE_AUTH;
    }

    @Override
    public void request() {
        // One-key and WeChat requests carry a single key, while the other two send a username,
        // plus a password for a login.
        StringBuilder text = new StringBuilder();
        if (type == TYPE_ONE_KEY) {
            text.append("token=").append(password);
            MiddlewareProxy.request(FRAME_LOGIN, PAGE_ONE_KEY, getInstanceId(), text.toString());
            return;
        }
        if (type == TYPE_WEIXIN) {
            text.append("wxcode=").append(password);
            MiddlewareProxy.request(FRAME_LOGIN, PAGE_WEIXIN, getInstanceId(), text.toString());
            return;
        }
        text.append("username=").append(userName);
        if (type == TYPE_LOGIN) {
            // Pairs are separated by a newline, e.g. "username=138...\npassword=1234" for a login.
            text.append("\npassword=").append(password);
            MiddlewareProxy.request(FRAME_LOGIN, PAGE_LOGIN, getInstanceId(), text.toString());
        } else {
            // TYPE_REGISTER is the only type left here; it sends just the username.
            MiddlewareProxy.request(FRAME_LOGIN, PAGE_REGISTER, getInstanceId(), text.toString());
        }
    }

    /** One answer per task: it is handled, then the task is done. */
    @Override
    public void receive(StuffBaseStruct struct) {
        try {
            if (type == TYPE_REGISTER) {
                onRegisterAnswer(struct);
            } else {
                super.receive(struct);
            }
        } finally {
            // Reached even when handling throws, so the task never waits for a second answer.
            onRemove();
        }
    }

    private void onRegisterAnswer(StuffBaseStruct struct) {
        // Without a page callback the answer is consumed and dropped.
        if (callBack == null) {
            return;
        }
        if (struct instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrl = (StuffCtrlStruct) struct;
            int result = -1;
            try {
                // Any RuntimeException, whether from null content or text that is not a number,
                // leaves the result at -1. For example, " 0 " gives 0 and "ok" gives -1.
                result = Integer.parseInt(ctrl.getCtrlContent(CTRL_RESULT).trim());
            } catch (RuntimeException e) {
                // no result: not sent
            }
            callBack.onRegister(result, ctrl.getCtrlContent(CTRL_DESC), ctrl.getCtrlContent(CTRL_DISPLAY_TIME),
                    ctrl.getCtrlContent(CTRL_MESSAGE));
        } else if (struct instanceof StuffTextStruct) {
            // A plain text answer is passed on as the message with result -1.
            callBack.onRegister(-1, null, null, ((StuffTextStruct) struct).getContent());
        }
    }

    /**
     * The login was accepted: the session's user is now this phone number's user; it becomes the
     * app's user (MiddlewareProxy.getUserInfo) and the last user name, and the page hears of it.
     */
    @Override
    public void onAuthSuccess() {
        super.onAuthSuccess();
        // A code request reports only through onRegister, so it never tells the page of a login.
        if (type == TYPE_REGISTER) {
            return;
        }
        CommunicationService service = CommunicationService.getCommunicationService();
        if (service != null && service.getHangqingAuthManager() != null) {
            UserInfo userInfo = service.getHangqingAuthManager().getUserInfo();
            // a one-key or WeChat login names the user only in the answer (the display name)
            String name = type == TYPE_LOGIN ? userName : userInfo.getDisplayName();
            userInfo.setUserName(name);
            if (type == TYPE_LOGIN) {
                userInfo.setPhoneNumber(userName);
            }
            // The same name is stored as the last user name, so after a one-key or WeChat login it
            // is the display name.
            PrefsHelper.saveString(service, "_sp_last_username", "last_username", name);
            // A user who turned fingerprint login on passes the check first (request 3).
            Activity current = service.getCurrentActivity();
            // The check is made only for a password login started from LoginAndRegisterActivity;
            // the page's onAuthSuccess then runs from the Runnable given to startCheck.
            if (type == TYPE_LOGIN && current instanceof LoginAndRegisterActivity
                    && GesturePassManager.getInstance().needsCheck(current, userInfo.getUserId())) {
                GesturePassManager.getInstance().startCheck((LoginAndRegisterActivity) current, userInfo.getUserId(),
                        new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.onAuthSuccess();
                                }
                            }
                        });
                // Returns so the page is not told twice; it hears of success only after the check
                // completes.
                return;
            }
        }
        // Also reached when there is no service or auth manager, so the page hears of success even
        // though no user details were updated.
        if (callBack != null) {
            callBack.onAuthSuccess();
        }
    }

    /** The server's message instead of an answer (wrong password, unknown user ...). */
    @Override
    public void showDialogInfo(String text) {
        // Empty messages are dropped; the tip dialog gets no title.
        if (callBack != null && !TextUtils.isEmpty(text)) {
            callBack.showTipDialog(null, text);
        }
    }
}
