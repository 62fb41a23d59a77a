package com.evtanix.android.weituo;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.LoginAccount;

/**
 * Texts of the trade login.
 */
public class WeiTuoUtil {

    /**
     * The text shown while an account logs in: "正在登录…", with the account (masked) when one is
     * given.
     */
    public static String buildLoginMessage(LoginAccount account) {
        String text = HexinApplication.getHxApplication().getString(R.string.weituo_login_logining);
        if (account == null || account.getAccount() == null) {
            return text;
        }
        return text + " " + LoginAccount.formatWeituoAccountStr(account.getAccount());
    }
}
