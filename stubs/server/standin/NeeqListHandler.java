/*
 * For the tradable frame, a row is kept only when its layer is among the account's "|"-separated
 * layers (none if the account has no row) and it matches the optional code.
 */
package server.standin;

import java.util.Map;

/**
 * NEEQ lists of products2: the NEEQ securities (NeeqStockList 3313/21788) and the codes the
 * logged-in account may trade by its layers (ZXGZSxtzzkjydmQuery 3296/21809, ctrl 2102 a code),
 * from neeq.csv and neeq_accounts.csv.
 */
public final class NeeqListHandler implements Handler {

    public static final int FRAME_STOCKS = 3313;
    public static final int PAGE_STOCKS = 21788;
    public static final int FRAME_TRADABLE = 3296;
    public static final int PAGE_TRADABLE = 21809;

    public static final int[] STOCK_IDS = {TradeFields.COL_NAME, TradeFields.COL_CODE, TradeFields.COL_DEAL_PRICE, 34313,
            NeeqHandler.COL_WAY, NeeqHandler.COL_LAYER};
    public static final String[] STOCK_HEADS = {"证券名称", "证券代码", "最新价", "涨跌幅", "转让方式", "分层"};

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        Products products = Products.of(session.market);
        String layers = null;
        String code = null;
        if (request.frameId == FRAME_TRADABLE) {
            Map<String, String> row = products.neeqAccounts.get(a.account);
            layers = row == null ? "" : row.get("layers");
            code = request.ctrl(2102);
        }
        TradeTable t = new TradeTable(STOCK_IDS, STOCK_HEADS);
        for (Map<String, String> s : products.neeq.values()) {
            if (layers != null && !("|" + layers + "|").contains("|" + s.get("layer") + "|")
                    || code != null && !code.isEmpty() && !s.get("code").equals(code)) {
                continue;
            }
            NeeqHandler.quoteRow(t, s);
        }
        return t.reply(request);
    }
}
