package server.standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Special financing buy (专项融资买入, RzrqZxFinancingBuy, 2604/20757) and securities sold to repay
 * (专项卖券还款, RzrqZxSecuritySold, 3140/20751) of a logged-in credit account, on Margin.
 * reqctrl 2026: a lookup of a code (ctrls "caption\nvalue": 2167 market 0 SH / 1 SZ, 2102, 2103
 * name, 36617/36616 limits, 2127 last price, 3016 shares the form can reach); a lookup with a price
 * and no code (the buy form's price edits) answers 36614 for the last code at that price.
 * 2027: the order (2102, 2127, 36615), answered with the confirm text (buy 3016, sell 3070);
 * 2028 (2029 market order) carries it out: success text buy 3004, sell 3006 (also for a limit
 * order left open away from the price, which cancel 2845 lists).
 * Lists: 2604/20760 the open financing contracts, 2604/20750 the credit holdings.
 */
public final class RzrqZxHandler implements Handler {

    public static final int FRAME = 2604;
    public static final int FRAME_SOLD = 3140;
    public static final int PAGE_BUY = 20757;
    public static final int PAGE_BUY_LIST = 20760;
    public static final int PAGE_SOLD = 20751;
    public static final int PAGE_SOLD_LIST = 20750;

    private static final Map<String, Object[]> PENDING = new HashMap<String, Object[]>();
    private static final Map<String, Stock> LAST = new HashMap<String, Stock>();

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null || a.nature != 2) {
            return TradeLoginHandler.notLoggedIn();
        }
        Ledger ledger = Ledger.of(session.market);
        Margin margin = Margin.of(ledger);
        boolean buy = request.pageId == PAGE_BUY || request.pageId == PAGE_BUY_LIST;
        if (request.pageId == PAGE_BUY_LIST || request.pageId == PAGE_SOLD_LIST) {
            return list(request, ledger, margin, a, buy);
        }
        String reqctrl = request.get("reqctrl");
        String key = session.userId + (buy ? "/buy" : "/sold");
        if ("2028".equals(reqctrl) || "2029".equals(reqctrl)) {
            Object[] p;
            synchronized (PENDING) {
                p = PENDING.remove(key);
            }
            if (p == null) {
                return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "没有待确认的委托");
            }
            Stock stock = (Stock) p[0];
            double price = "2029".equals(reqctrl) ? stock.last() : (Double) p[1];
            long volume = (Long) p[2];
            try {
                if (buy) {
                    Margin.Debt d = margin.financingBuy(a, stock, price, volume);
                    return Reply.text(3004, "提示", d == null ? "融资买入委托已提交，未成交，可在撤单中撤销"
                            : "融资买入成功，合约编号：" + d.contractNo);
                }
                Double paid = margin.sellToRepay(a, stock, price, volume);
                return Reply.text(3006, "提示", paid == null ? "卖券还款委托已提交，未成交，可在撤单中撤销"
                        : "卖券还款成功，归还融资负债" + Ledger.money(paid) + "元");
            } catch (Ledger.LedgerException e) {
                return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", e.getMessage());
            }
        }
        String code = request.ctrl(TradeFields.CTRL_CODE);
        Stock stock;
        synchronized (LAST) {
            stock = code == null || code.isEmpty() ? LAST.get(key) : ledger.stock(code, null);
            if (stock != null) {
                LAST.put(key, stock);
            }
        }
        if (stock == null) {
            return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "证券代码不存在");
        }
        if ("2027".equals(reqctrl)) {
            double price = parse(request.ctrl(TradeFields.CTRL_PRICE));
            long volume = Ledger.parseLong(request.ctrl(TradeFields.CTRL_BUY_VOLUME), 0);
            if (price < 0) {
                price = stock.last();   // a market order (-1)
            }
            if (volume <= 0 || volume % 100 != 0 && buy) {
                return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "委托数量须为100股的整数倍");
            }
            synchronized (PENDING) {
                PENDING.put(key, new Object[] {stock, price, volume});
            }
            return Reply.text(buy ? 3016 : 3070, buy ? "融资买入确认" : "卖券还款确认", "证券：" + stock.name + "("
                    + stock.code + ")\n价格：" + Ledger.price3(price) + "\n数量：" + volume + "股");
        }
        if (code == null || code.isEmpty()) {
            double price = parse(request.ctrl(TradeFields.CTRL_PRICE));
            return Reply.ctrls().put(TradeFields.CTRL_COULD, "可买\n" + margin.financingBuyable(a, stock, price)).reply();
        }
        long could;
        if (buy) {
            could = margin.financingBuyable(a, stock, stock.last());
        } else {
            Ledger.Position p = a.position(stock.code, stock.market);
            could = p == null ? 0 : ledger.sellable(p);
        }
        return Reply.ctrls()
                .put(2167, "市场\n" + ("17".equals(stock.market) ? "0" : "1"))
                .put(TradeFields.CTRL_CODE, "证券代码\n" + stock.code)
                .put(TradeFields.CTRL_NAME, "证券名称\n" + stock.name)
                .put(TradeFields.CTRL_DOWN_LIMIT, "跌停\n" + Ledger.price3(ledger.downLimit(stock)))
                .put(TradeFields.CTRL_UP_LIMIT, "涨停\n" + Ledger.price3(ledger.upLimit(stock)))
                .put(3016, (buy ? "可买\n" : "可卖\n") + could)
                .put(TradeFields.CTRL_PRICE, "价格\n" + Ledger.price3(stock.last()))
                .reply();
    }

    private static Reply list(Request request, Ledger ledger, Margin margin, Ledger.Account a, boolean buy) {
        if (buy) {
            TradeTable t = new TradeTable(new int[] {TradeFields.COL_CODE, TradeFields.COL_NAME,
                    TradeFields.COL_CONTRACT, RzrqHandler.COL_OPEN_DATE, RzrqHandler.COL_VOLUME, RzrqHandler.COL_AMOUNT,
                    RzrqHandler.COL_OWED}, new String[] {"证券代码", "证券名称", "合约编号", "开仓日期", "融资数量", "融资金额", "未还金额"});
            for (Margin.Debt d : margin.openDebts(a)) {
                if (d.isFinancing()) {
                    Stock s = ledger.market.find(d.code, d.market);
                    t.row().set(TradeFields.COL_CODE, d.code).set(TradeFields.COL_NAME, s == null ? d.code : s.name)
                            .set(TradeFields.COL_CONTRACT, d.contractNo).set(RzrqHandler.COL_OPEN_DATE, d.date)
                            .set(RzrqHandler.COL_VOLUME, String.valueOf(d.volume))
                            .set(RzrqHandler.COL_AMOUNT, Ledger.money(d.amount))
                            .set(RzrqHandler.COL_OWED, Ledger.money(margin.remaining(d)));
                }
            }
            return t.reply(request);
        }
        TradeTable t = new TradeTable(new int[] {TradeFields.COL_CODE, TradeFields.COL_NAME, TradeFields.COL_VOLUME,
                RzrqHandler.COL_VOLUME, RzrqHandler.COL_LAST}, new String[] {"证券代码", "证券名称", "股票余额", "可卖数量", "现价"});
        for (Ledger.Position p : a.positions) {
            Stock s = ledger.market.find(p.code, p.market);
            t.row().set(TradeFields.COL_CODE, p.code).set(TradeFields.COL_NAME, s == null ? p.code : s.name)
                    .set(TradeFields.COL_VOLUME, String.valueOf(p.volume))
                    .set(RzrqHandler.COL_VOLUME, String.valueOf(ledger.sellable(p)))
                    .set(RzrqHandler.COL_LAST, Ledger.price3(ledger.lastPrice(p)));
        }
        return t.reply(request);
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
