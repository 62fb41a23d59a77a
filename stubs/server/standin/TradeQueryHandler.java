package server.standin;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The trade query tables on the ledger, for the logged-in account: the holdings (PAGE_HOLDINGS),
 * today's open orders that can be cancelled (PAGE_CANCEL_LIST), today's orders and deals
 * (PAGE_TODAY_ORDERS, PAGE_TODAY_DEALS), orders and deals of a range of days (PAGE_HISTORY_ORDERS,
 * PAGE_HISTORY_DEALS: ctrls 36633 from, 36634 to, yyyyMMdd), the capital (PAGE_CAPITAL_TABLE) and
 * today's winning lots (PAGE_WINNING_LOTS, winning.csv).
 * Open orders are matched against the market first. Rows latest first; paged and sorted as the
 * request asks (TradeTable).
 */
public final class TradeQueryHandler implements Handler {

    public static final int[] HOLDING_IDS = {TradeFields.COL_NAME, TradeFields.COL_MARKET_VALUE,
            TradeFields.COL_PROFIT, TradeFields.COL_PROFIT_PERCENT, TradeFields.COL_VOLUME, TradeFields.COL_AVAILABLE,
            TradeFields.COL_COST, TradeFields.COL_LAST, TradeFields.COL_CODE, TradeFields.COL_HOLDER,
            TradeFields.COL_MARKET};
    public static final String[] HOLDING_HEADS = {"证券名称", "市值", "浮动盈亏", "盈亏比例", "股票余额", "可用余额",
            "成本价", "现价", "证券代码", "股东账号", "市场"};

    public static final int[] CANCEL_IDS = {TradeFields.COL_NAME, TradeFields.COL_OPERATION, TradeFields.COL_ORDER_PRICE,
            TradeFields.COL_ORDER_VOLUME, TradeFields.COL_DEAL_VOLUME, TradeFields.COL_STATUS, TradeFields.COL_ORDER_TIME,
            TradeFields.COL_CONTRACT, TradeFields.COL_CODE, TradeFields.COL_CANCEL_FLAG, TradeFields.COL_MARKET};
    public static final String[] CANCEL_HEADS = {"证券名称", "操作", "委托价格", "委托数量", "成交数量", "状态", "委托时间",
            "合同编号", "证券代码", "可撤", "市场"};

    public static final int[] ORDER_IDS = {TradeFields.COL_NAME, TradeFields.COL_OPERATION, TradeFields.COL_ORDER_PRICE,
            TradeFields.COL_ORDER_VOLUME, TradeFields.COL_DEAL_VOLUME, TradeFields.COL_DEAL_PRICE, TradeFields.COL_STATUS,
            TradeFields.COL_ORDER_DATE, TradeFields.COL_ORDER_TIME, TradeFields.COL_CONTRACT, TradeFields.COL_CODE,
            TradeFields.COL_MARKET};
    public static final String[] ORDER_HEADS = {"证券名称", "操作", "委托价格", "委托数量", "成交数量", "成交均价", "状态",
            "委托日期", "委托时间", "合同编号", "证券代码", "市场"};

    public static final int[] DEAL_IDS = {TradeFields.COL_NAME, TradeFields.COL_OPERATION, TradeFields.COL_DEAL_PRICE,
            TradeFields.COL_DEAL_VOLUME, TradeFields.COL_DEAL_AMOUNT, TradeFields.COL_DEAL_DATE, TradeFields.COL_DEAL_TIME,
            TradeFields.COL_DEAL_NO, TradeFields.COL_CONTRACT, TradeFields.COL_CODE, TradeFields.COL_MARKET};
    public static final String[] DEAL_HEADS = {"证券名称", "操作", "成交价格", "成交数量", "成交金额", "成交日期", "成交时间",
            "成交编号", "合同编号", "证券代码", "市场"};

    public static final int[] CAPITAL_IDS = {TradeFields.CAPITAL_CURRENCY, TradeFields.CAPITAL_TOTAL,
            TradeFields.CAPITAL_MARKET_VALUE, TradeFields.CAPITAL_CASH, TradeFields.CAPITAL_AVAILABLE,
            TradeFields.CAPITAL_WITHDRAWABLE, TradeFields.CAPITAL_FROZEN, TradeFields.CAPITAL_PROFIT,
            TradeFields.CAPITAL_TODAY_PROFIT};
    public static final String[] CAPITAL_HEADS = {"币种", "总资产", "股票市值", "资金余额", "可用资金", "可取资金", "冻结资金",
            "浮动盈亏", "当日盈亏"};

    public static final int[] WINNING_IDS = {TradeFields.COL_NAME, TradeFields.COL_CODE, TradeFields.COL_DEAL_VOLUME,
            TradeFields.COL_DEAL_PRICE, TradeFields.COL_DEAL_AMOUNT, TradeFields.COL_DEAL_DATE};
    public static final String[] WINNING_HEADS = {"证券名称", "证券代码", "中签数量", "发行价", "应缴金额", "中签日期"};

    /** Colours of the operation column: red buys, blue sells. */
    public static final int BUY_COLOR = Fields.RED;
    public static final int SELL_COLOR = 0xFF2F7CE0;

    @Override
    public Reply handle(Request request, Session session) {
        Ledger ledger = Ledger.of(session.market);
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        ledger.matchOpen();
        switch (request.pageId) {
            case TradeFields.PAGE_HOLDINGS:
                return holdings(ledger, a).reply(request);
            case TradeFields.PAGE_CANCEL_LIST:
                return orders(ledger, ledger.openOrders(a), CANCEL_IDS, CANCEL_HEADS).reply(request);
            case TradeFields.PAGE_TODAY_ORDERS:
                return orders(ledger, ledger.todayOrders(a), ORDER_IDS, ORDER_HEADS).reply(request);
            case TradeFields.PAGE_TODAY_DEALS:
                return deals(ledger, ledger.todayDeals(a)).reply(request);
            case TradeFields.PAGE_HISTORY_ORDERS:
                return orders(ledger, ledger.orders(a, from(request, ledger), to(request, ledger)), ORDER_IDS,
                        ORDER_HEADS).reply(request);
            case TradeFields.PAGE_HISTORY_DEALS:
                return deals(ledger, ledger.dealsBetween(a, from(request, ledger), to(request, ledger))).reply(request);
            case TradeFields.PAGE_CAPITAL_TABLE:
                return capital(ledger, a).reply(request);
            case TradeFields.PAGE_WINNING_LOTS:
                return winningLots(ledger, a).reply(request);
            default:
                return null;
        }
    }

    private static String from(Request request, Ledger ledger) {
        String from = request.ctrl(TradeFields.CTRL_START_DATE);
        return from == null || from.isEmpty() ? ledger.today() : from;
    }

    private static String to(Request request, Ledger ledger) {
        String to = request.ctrl(TradeFields.CTRL_END_DATE);
        return to == null || to.isEmpty() ? ledger.today() : to;
    }

    static TradeTable holdings(Ledger ledger, Ledger.Account a) {
        TradeTable t = new TradeTable(HOLDING_IDS, HOLDING_HEADS);
        for (Ledger.Position p : a.positions) {
            Stock s = ledger.market.find(p.code, p.market);
            double profit = ledger.profit(p);
            int color = Fields.color(profit);
            t.row().set(TradeFields.COL_NAME, s == null ? p.code : s.name)
                    .set(TradeFields.COL_MARKET_VALUE, Ledger.money(ledger.marketValue(p)))
                    .set(TradeFields.COL_PROFIT, Ledger.money(profit), color)
                    .set(TradeFields.COL_PROFIT_PERCENT, String.format(Locale.US, "%.2f%%", ledger.profitPercent(p)), color)
                    .set(TradeFields.COL_VOLUME, String.valueOf(p.volume))
                    .set(TradeFields.COL_AVAILABLE, String.valueOf(ledger.sellable(p)))
                    .set(TradeFields.COL_COST, Ledger.price3(p.cost))
                    .set(TradeFields.COL_LAST, Ledger.money(ledger.lastPrice(p)))
                    .set(TradeFields.COL_CODE, p.code)
                    .set(TradeFields.COL_HOLDER, a.holder(p.market))
                    .set(TradeFields.COL_MARKET, p.market);
        }
        return t;
    }

    static TradeTable orders(Ledger ledger, List<Ledger.Order> orders, int[] ids, String[] heads) {
        TradeTable t = new TradeTable(ids, heads);
        for (Ledger.Order o : orders) {
            Stock s = ledger.market.find(o.code, o.market);
            t.row().set(TradeFields.COL_NAME, s == null ? o.code : s.name)
                    .set(TradeFields.COL_OPERATION, o.isBuy() ? "买入" : "卖出", o.isBuy() ? BUY_COLOR : SELL_COLOR)
                    .set(TradeFields.COL_ORDER_PRICE, o.marketOrder ? "市价" : Ledger.money(o.price))
                    .set(TradeFields.COL_ORDER_VOLUME, String.valueOf(o.volume))
                    .set(TradeFields.COL_DEAL_VOLUME, String.valueOf(o.filled))
                    .set(TradeFields.COL_DEAL_PRICE, o.filled > 0 ? Ledger.money(o.filledPrice) : "0.00")
                    .set(TradeFields.COL_STATUS, o.statusText())
                    .set(TradeFields.COL_ORDER_DATE, o.date)
                    .set(TradeFields.COL_ORDER_TIME, o.time)
                    .set(TradeFields.COL_CONTRACT, o.orderNo)
                    .set(TradeFields.COL_CODE, o.code)
                    // 1: the whole order can be cancelled, 3: the rest of a part-filled one, 0: none
                    .set(TradeFields.COL_CANCEL_FLAG, !o.isOpen() ? "0" : o.filled > 0 ? "3" : "1")
                    .set(TradeFields.COL_MARKET, o.market);
        }
        return t;
    }

    static TradeTable deals(Ledger ledger, List<Ledger.Deal> deals) {
        TradeTable t = new TradeTable(DEAL_IDS, DEAL_HEADS);
        for (Ledger.Deal d : deals) {
            Stock s = ledger.market.find(d.code, d.market);
            t.row().set(TradeFields.COL_NAME, s == null ? d.code : s.name)
                    .set(TradeFields.COL_OPERATION, d.isBuy() ? "买入" : "卖出", d.isBuy() ? BUY_COLOR : SELL_COLOR)
                    .set(TradeFields.COL_DEAL_PRICE, Ledger.money(d.price))
                    .set(TradeFields.COL_DEAL_VOLUME, String.valueOf(d.volume))
                    .set(TradeFields.COL_DEAL_AMOUNT, Ledger.money(d.amount()))
                    .set(TradeFields.COL_DEAL_DATE, d.date)
                    .set(TradeFields.COL_DEAL_TIME, d.time)
                    .set(TradeFields.COL_DEAL_NO, d.dealNo)
                    .set(TradeFields.COL_CONTRACT, d.orderNo)
                    .set(TradeFields.COL_CODE, d.code)
                    .set(TradeFields.COL_MARKET, d.market);
        }
        return t;
    }

    static TradeTable winningLots(Ledger ledger, Ledger.Account a) {
        TradeTable t = new TradeTable(WINNING_IDS, WINNING_HEADS);
        for (Map<String, String> lot : Ipos.winningLots(ledger.market, "zjzh", a.account)) {
            double amount = Double.parseDouble(lot.get("count")) * Double.parseDouble(lot.get("price"));
            t.row().set(TradeFields.COL_NAME, lot.get("name")).set(TradeFields.COL_CODE, lot.get("code"))
                    .set(TradeFields.COL_DEAL_VOLUME, lot.get("count")).set(TradeFields.COL_DEAL_PRICE, lot.get("price"))
                    .set(TradeFields.COL_DEAL_AMOUNT, Ledger.money(amount)).set(TradeFields.COL_DEAL_DATE, lot.get("date"));
        }
        return t;
    }

    static TradeTable capital(Ledger ledger, Ledger.Account a) {
        TradeTable t = new TradeTable(CAPITAL_IDS, CAPITAL_HEADS);
        double profit = ledger.profit(a);
        double today = ledger.todayProfit(a);
        t.row().set(TradeFields.CAPITAL_CURRENCY, "人民币")
                .set(TradeFields.CAPITAL_TOTAL, Ledger.money(ledger.totalAssets(a)))
                .set(TradeFields.CAPITAL_MARKET_VALUE, Ledger.money(ledger.marketValue(a)))
                .set(TradeFields.CAPITAL_CASH, Ledger.money(a.cash))
                .set(TradeFields.CAPITAL_AVAILABLE, Ledger.money(a.available()))
                .set(TradeFields.CAPITAL_WITHDRAWABLE, Ledger.money(a.available()))
                .set(TradeFields.CAPITAL_FROZEN, Ledger.money(a.frozen))
                .set(TradeFields.CAPITAL_PROFIT, Ledger.money(profit), Fields.color(profit))
                .set(TradeFields.CAPITAL_TODAY_PROFIT, Ledger.money(today), Fields.color(today));
        return t;
    }
}
