package unnamed;

import com.evtanix.android.weituo.yyb.WeituoAccountManager;

/**
 * The key of the logged-in trade account, for what is kept or counted per account: broker id and
 * account, "qsid#account"; "" when no trade account is logged in.
 */
public class UserKeyUtil {

    public static String getUserKey() {
        LoginAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if (account == null) {
            return "";
        }
        return account.getQsId() + "#" + account.getAccount();
    }
}
