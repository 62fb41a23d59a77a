package server.standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Special buy-to-return (专项买券还券, RzrqZxMqhq, frame 3141) of a logged-in credit account: shares
 * bought with the account's cash go back against a securities-lending contract.
 * PAGE_LIST: the open lending contracts. PAGE_TRADE by reqctrl: 2026 a lookup of a code (ctrls
 * "caption\nvalue": 2103 name, 36617/36616 limits, 3016 shares to buy: the least of what the cash
 * buys and what the contracts of the code owe, 2127 the last price); 2027 the order (2102, 2127
 * price, 36615 volume, 2135 contract, "0" the oldest of the code), answered with the confirm text
 * 3071; 2028 carries it out: a buy at the price and the contract repaid (a buy below the last
 * price stays open and repays as it fills).
 */
public final class RzrqRepayHandler implements Handler {

    public static final int FRAME = 3141;
    public static final int PAGE_TRADE = 20752;
    public static final int PAGE_LIST = 20754;
    public static final int TEXT_CONFIRM = 3071;

    private static final Map<String, Pending> PENDING = new HashMap<String, Pending>();

    private static final class Pending {
        final Stock stock;
        final double price;
        final long volume;
        final Margin.Debt debt;

        Pending(Stock stock, double price, long volume, Margin.Debt debt) {
            this.stock = stock;
            this.price = price;
            this.volume = volume;
            this.debt = debt;
        }
    }

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null || a.nature != 2) {
            return TradeLoginHandler.notLoggedIn();
        }
        Ledger ledger = Ledger.of(session.market);
        Margin margin = Margin.of(ledger);
        if (request.pageId == PAGE_LIST) {
            TradeTable t = new TradeTable(new int[] {TradeFields.COL_CODE, TradeFields.COL_NAME,
                    RzrqHandler.COL_MARKET_NAME, TradeFields.COL_CONTRACT, RzrqHandler.COL_OPEN_DATE,
                    RzrqHandler.COL_VOLUME, RzrqHandler.COL_OWED}, new String[] {"证券代码", "证券名称", "交易市场",
                    "合约编号", "开仓日期", "融券数量", "未还数量"});
            for (Margin.Debt d : margin.openDebts(a)) {
                if (!d.isFinancing()) {
                    Stock s = ledger.market.find(d.code, d.market);
                    t.row().set(TradeFields.COL_CODE, d.code).set(TradeFields.COL_NAME, s == null ? d.code : s.name)
                            .set(RzrqHandler.COL_MARKET_NAME, "17".equals(d.market) ? "上海A股" : "深圳A股")
                            .set(TradeFields.COL_CONTRACT, d.contractNo).set(RzrqHandler.COL_OPEN_DATE, d.date)
                            .set(RzrqHandler.COL_VOLUME, String.valueOf(d.volume))
                            .set(RzrqHandler.COL_OWED, String.valueOf((long) margin.remaining(d)));
                }
            }
            return t.reply(request);
        }
        String reqctrl = request.get("reqctrl");
        if ("2028".equals(reqctrl)) {
            Pending p;
            synchronized (PENDING) {
                p = PENDING.remove(session.userId);
            }
            if (p == null) {
                return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "没有待确认的委托");
            }
            try {
                Ledger.Order o = ledger.place(a, p.stock.code, p.stock.market, Ledger.BUY, p.price, p.volume, false);
                if (o.isOpen()) {
                    margin.returnOnFill(o, p.debt);
                    return Reply.text(3004, "提示", "买券还券委托已提交，合同编号：" + o.orderNo + "，未成交，可在撤单中撤销");
                }
                margin.returnShares(a, p.debt, p.volume);
                return Reply.text(3004, "提示", "买券还券成功，合同编号：" + o.orderNo);
            } catch (Ledger.LedgerException e) {
                return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", e.getMessage());
            }
        }
        Stock stock = ledger.stock(request.ctrl(TradeFields.CTRL_CODE), null);
        if (stock == null) {
            return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "证券代码不存在");
        }
        long owed = 0;
        for (Margin.Debt d : margin.openDebts(a)) {
            if (!d.isFinancing() && d.code.equals(stock.code)) {
                owed += (long) margin.remaining(d);
            }
        }
        if ("2027".equals(reqctrl)) {
            double price = parse(request.ctrl(TradeFields.CTRL_PRICE));
            long volume = Ledger.parseLong(request.ctrl(TradeFields.CTRL_BUY_VOLUME), 0);
            Margin.Debt debt = margin.lendingDebt(a, stock.code, request.ctrl(TradeFields.COL_CONTRACT));
            if (debt == null) {
                return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "没有该证券的融券合约");
            }
            if (volume <= 0 || volume > margin.remaining(debt)) {
                return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "还券数量不能超过合约未还数量");
            }
            synchronized (PENDING) {
                PENDING.put(session.userId, new Pending(stock, price, volume, debt));
            }
            return Reply.text(TEXT_CONFIRM, "买券还券确认", "证券：" + stock.name + "(" + stock.code + ")\n价格："
                    + Ledger.price3(price) + "\n数量：" + volume + "股\n合约：" + debt.contractNo);
        }
        long buyable = ledger.buyable(a, stock.last(), stock.market);
        return Reply.ctrls()
                .put(TradeFields.CTRL_NAME, "证券名称\n" + stock.name)
                .put(TradeFields.CTRL_DOWN_LIMIT, "跌停\n" + Ledger.price3(ledger.downLimit(stock)))
                .put(TradeFields.CTRL_UP_LIMIT, "涨停\n" + Ledger.price3(ledger.upLimit(stock)))
                .put(3016, "可买\n" + Math.min(buyable, owed))
                .put(TradeFields.CTRL_PRICE, "价格\n" + Ledger.price3(stock.last()))
                .reply();
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
