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

    /**
     * The market of an exchange name or market code: 1 Shenzhen, 2 Shanghai, 0 other. For example
     * "深圳证券交易所" and "33" give 1, "上海证券交易所" and "17" give 2.
     */
    public static int getMarketType(String market) {
        if (market == null) {
            return 0;
        }
        if (market.contains("深") || "33".equals(market) || "32".equals(market)) {
            return 1;
        }
        if (market.contains("沪") || market.contains("上海") || "17".equals(market) || "16".equals(market)) {
            return 2;
        }
        return 0;
    }
}
