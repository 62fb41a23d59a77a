/*
 * Builds a per-account key from the last logged-in trade account and classifies the last HK/US
 * account.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

/**
 * The key of the logged-in trade account, for what is kept or counted per account: broker id and
 * account, "qsid#account"; "" when no trade account is logged in.
 */
public class UserKeyUtil {

    public static String getUserKey() {
        LoginAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if (account == null) {
            // An empty string, never null, when nobody is logged in.
            return "";
        }
        // A broker id 12 with account 100 gives "12#100".
        return account.getQsId() + "#" + account.getAccount();
    }

    /** The kind of the HK/US account logged in last: 4 Hong Kong, 3 US, -1 none. */
    public static int getTradeAccountType() {
        WeituoAccount account = WeituoAccountManager.getInstance().getLastLoginGMGAccount();
        // Checked before AccountUS; a null account matches neither instanceof and gives -1.
        if (account instanceof AccountHK) {
            return 4;
        }
        return account instanceof AccountUS ? 3 : -1;
    }
}
