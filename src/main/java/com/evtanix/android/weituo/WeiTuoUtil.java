/*
 * Static helpers of the trade pages, with no shared state. One stores each stock of a search reply
 * through the middleware. One builds the logging-in text from a string resource and the masked
 * account. One maps exchange names or market codes to 1, 2 or 0.
 */
package com.evtanix.android.weituo;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.LoginAccount;
import unnamed.StockInfo;

/**
 * Helpers of the trade pages.
 */
public class WeiTuoUtil {

    /**
     * Keeps the stocks of a stock search reply ("code|name|pinyin|market" lines) in the local
     * stock list, so later look-ups of their markets need no request.
     */
    public static void handleStockSearchData(String data) {
        if (data == null) {
            return;
        }
        // Lines are split on "\n" only. trim then removes a trailing "\r" or spaces.
        for (String line : data.split("\n")) {
            String[] fields = line.trim().split("\\|");
            // A line with fewer than four fields, such as a blank one, is skipped. Fields beyond
            // the fourth are ignored.
            if (fields.length >= 4) {
                // The fields are passed in the order 1, 0, 3, 2, not in the order they stand in
                // the line.
                MiddlewareProxy.updateStockInfoToDb(new StockInfo(fields[1], fields[0], fields[3], fields[2]));
            }
        }
    }

    /**
     * The text shown while an account logs in: "正在登录…", with the account (masked) when one is
     * given.
     */
    public static String buildLoginMessage(LoginAccount account) {
        // The resource string is read at each call, so it follows the current app language.
        String text = HexinApplication.getHxApplication().getString(R.string.weituo_login_logining);
        if (account == null || account.getAccount() == null) {
            return text;
        }
        // The masked account follows the text after one space.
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
        // Names are matched by contains, codes by whole equality. So any text holding 深 matches,
        // while "330" matches nothing.
        if (market.contains("深") || "33".equals(market) || "32".equals(market)) {
            return 1;
        }
        // Shenzhen is tested first, so a text holding both 深 and 沪 gives 1.
        if (market.contains("沪") || market.contains("上海") || "17".equals(market) || "16".equals(market)) {
            return 2;
        }
        return 0;
    }
}
