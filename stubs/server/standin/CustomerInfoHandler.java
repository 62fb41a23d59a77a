package server.standin;

import java.io.File;
import java.util.Map;

/**
 * The user info of the logged-in trade customer (frame 3145, page 20281) that the SDK bridge
 * reads before it logs the wealth web container in: ctrl 36838 name (accounts.csv), 36834
 * mobile and 36818 ID card number (customers.csv).
 */
public final class CustomerInfoHandler implements Handler {

    public static final int FRAME = 3145;
    public static final int PAGE = 20281;
    public static final int NAME = 36838;
    public static final int MOBILE = 36834;
    public static final int ID_NO = 36818;

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account account = TradeLoginHandler.account(session);
        if (account == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        try {
            for (Map<String, String> row : Market.readCsv(new File(session.market.dir, "customers.csv"))) {
                if (account.customer.equals(row.get("customer"))) {
                    return Reply.ctrls().put(NAME, account.name).put(MOBILE, row.get("mobile"))
                            .put(ID_NO, row.get("idno")).reply();
                }
            }
        } catch (java.io.IOException e) {
            // no customers file: the name alone
        }
        return Reply.ctrls().put(NAME, account.name).reply();
    }
}
