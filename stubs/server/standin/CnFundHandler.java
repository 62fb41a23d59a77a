package server.standin;

import java.util.Locale;

/**
 * On-exchange fund trading (frame 2633; CNFundSGRG, CNFundRedemption): fund info by code (20601,
 * ctrls 2102 code, 2103 name, 36620 redeemable shares; 35000 says purchase 20612 or subscription
 * 20601: the lookup answers either, the order refuses a fund outside its period), available
 * money (20610, ctrl 2116), purchase 20602 / subscription 20604 (2102, 36615
 * amount; answer ctrls 36713 the text to confirm, 36721 its number) and their confirms 20603 /
 * 20605 (36721), redemption 20606 (2102, 36621 shares; answer text 3016) and its confirm 20607,
 * the fund holdings 20503. Money comes from and goes to the ledger account's cash; shares are
 * reckoned at the fund's net value, fees taken.
 */
public final class CnFundHandler implements Handler {

    public static final int FRAME = 2633;
    public static final int PAGE_HOLDINGS = 20503;
    public static final int PAGE_INFO = 20601;
    public static final int PAGE_PURCHASE = 20602;
    public static final int PAGE_PURCHASE_CONFIRM = 20603;
    public static final int PAGE_SUBSCRIBE = 20604;
    public static final int PAGE_SUBSCRIBE_CONFIRM = 20605;
    public static final int PAGE_REDEEM = 20606;
    public static final int PAGE_REDEEM_CONFIRM = 20607;
    public static final int PAGE_MONEY = 20610;

    public static final int CTRL_AMOUNT = 36615;        // 申购/认购金额
    public static final int CTRL_SHARES = 36621;        // 赎回份额
    public static final int CTRL_REDEEMABLE = 36620;    // 可赎回份额
    public static final int CTRL_CONFIRM_TEXT = 36713;
    public static final int CTRL_CONFIRM_NO = 36721;

    public static final int[] HOLDING_IDS = {TradeFields.COL_NAME, TradeFields.COL_CODE, TradeFields.COL_VOLUME,
            TradeFields.COL_AVAILABLE, TradeFields.COL_LAST, TradeFields.COL_MARKET_VALUE, TradeFields.COL_COST,
            TradeFields.COL_PROFIT};
    public static final String[] HOLDING_HEADS = {"基金名称", "基金代码", "基金份额", "可用份额", "净值", "市值", "成本价",
            "浮动盈亏"};

    /** A purchase or subscription waiting for its confirm. */
    static final class Purchase {
        String no;
        Products.Fund fund;
        double amount;
        boolean subscribe;
    }

    /** A redemption waiting for its confirm. */
    static final class Redemption {
        Products.Fund fund;
        double shares;
    }

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        Products products = Products.of(session.market);
        switch (request.pageId) {
            case PAGE_MONEY:
                return Reply.ctrls().put(TradeFields.CAPITAL_AVAILABLE, Ledger.money(a.available())).reply();
            case PAGE_INFO:
                return info(products, a, request);
            case PAGE_PURCHASE:
            case PAGE_SUBSCRIBE:
                return purchase(products, a, session, request, request.pageId == PAGE_SUBSCRIBE);
            case PAGE_PURCHASE_CONFIRM:
            case PAGE_SUBSCRIBE_CONFIRM:
                return confirmPurchase(products, a, session, request);
            case PAGE_REDEEM:
                return redeem(products, a, session, request);
            case PAGE_REDEEM_CONFIRM:
                return confirmRedeem(products, a, session);
            case PAGE_HOLDINGS:
                return holdings(products, a).reply(request);
            default:
                return null;
        }
    }

    private static Reply refuse(String message) {
        return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", message);
    }

    private static Reply info(Products products, Ledger.Account a, Request request) {
        Products.Fund f = products.funds.get(request.ctrl(TradeFields.STOCK_CODE));
        if (f == null) {
            return refuse("没有这只场内基金");
        }
        // the fund is named whatever its period; the order refuses one outside it (refused here
        // too, the form would show the same refusal twice)
        Products.FundHolding h = products.fundHolding(a.account, f.code, false);
        return Reply.ctrls().put(TradeFields.STOCK_CODE, f.code).put(TradeFields.STOCK_NAME, f.name)
                .put(CTRL_REDEEMABLE, Products.shares(h == null ? 0 : h.available())).reply();
    }

    private static Reply purchase(Products products, Ledger.Account a, Session session, Request request,
                                  boolean subscribe) {
        Products.Fund f = products.funds.get(request.ctrl(TradeFields.STOCK_CODE));
        if (f == null) {
            return refuse("没有这只场内基金");
        }
        if (subscribe != "rg".equals(f.status)) {
            return refuse(subscribe ? f.name + "不在认购期" : f.name + "处于认购期，不能申购");
        }
        double amount = Ledger.parseDouble(request.ctrl(CTRL_AMOUNT), 0);
        String what = subscribe ? "认购" : "申购";
        if (amount <= 0) {
            return refuse(what + "金额不能为零");
        }
        if (amount < f.minAmount) {
            return refuse(what + "金额不能低于" + Ledger.money(f.minAmount) + "元");
        }
        if (amount > a.available()) {
            return refuse("可用资金不足，可用" + Ledger.money(a.available()) + "元");
        }
        Purchase p = new Purchase();
        p.no = products.nextNo();
        p.fund = f;
        p.amount = amount;
        p.subscribe = subscribe;
        products.setPending(session.userId, "fund", p);
        String text = String.format(Locale.US, "基金代码：%s\n基金名称：%s\n%s金额：%s元\n风险等级：%s\n您确定%s吗？", f.code,
                f.name, what, Ledger.money(amount), f.risk, what);
        return Reply.ctrls().put(CTRL_CONFIRM_TEXT, text).put(CTRL_CONFIRM_NO, p.no).reply();
    }

    private static Reply confirmPurchase(Products products, Ledger.Account a, Session session, Request request) {
        Object o = products.takePending(session.userId, "fund");
        if (!(o instanceof Purchase) || !((Purchase) o).no.equals(request.ctrl(CTRL_CONFIRM_NO))) {
            return refuse("没有待确认的委托");
        }
        Purchase p = (Purchase) o;
        if (p.amount > a.available()) {
            return refuse("可用资金不足，可用" + Ledger.money(a.available()) + "元");
        }
        double fee = p.amount * p.fund.feeRate;
        double shares = Math.floor((p.amount - fee) / p.fund.nav * 100) / 100;
        synchronized (products.ledger) {
            a.cash -= p.amount;
        }
        Products.FundHolding h = products.fundHolding(a.account, p.fund.code, true);
        h.cost = (h.cost * h.shares + p.amount) / (h.shares + shares);
        h.shares += shares;
        session.market.touch();
        return Reply.text(3004, "委托成功", String.format(Locale.US, "%s委托已提交，合同编号：%s\n%s金额%s元，确认份额%s份",
                p.subscribe ? "认购" : "申购", p.no, p.subscribe ? "认购" : "申购", Ledger.money(p.amount),
                Products.shares(shares)));
    }

    private static Reply redeem(Products products, Ledger.Account a, Session session, Request request) {
        Products.Fund f = products.funds.get(request.ctrl(TradeFields.STOCK_CODE));
        if (f == null) {
            return refuse("没有这只场内基金");
        }
        double shares = Ledger.parseDouble(request.ctrl(CTRL_SHARES), 0);
        Products.FundHolding h = products.fundHolding(a.account, f.code, false);
        double available = h == null ? 0 : h.available();
        if (shares <= 0) {
            return refuse("赎回份额不能为零");
        }
        if (shares > available) {
            return refuse("可赎回份额不足，可用" + Products.shares(available) + "份");
        }
        Redemption r = new Redemption();
        r.fund = f;
        r.shares = shares;
        products.setPending(session.userId, "fund", r);
        return Reply.text(3016, "赎回确认", String.format(Locale.US,
                "基金代码：%s\n基金名称：%s\n赎回份额：%s份\n参考净值：%.4f\n您确定赎回吗？", f.code, f.name,
                Products.shares(shares), f.nav));
    }

    private static Reply confirmRedeem(Products products, Ledger.Account a, Session session) {
        Object o = products.takePending(session.userId, "fund");
        if (!(o instanceof Redemption)) {
            return refuse("没有待确认的赎回");
        }
        Redemption r = (Redemption) o;
        Products.FundHolding h = products.fundHolding(a.account, r.fund.code, false);
        if (h == null || r.shares > h.available()) {
            return refuse("可赎回份额不足");
        }
        double amount = r.shares * r.fund.nav;
        double money = amount - amount * r.fund.redeemRate;
        h.shares -= r.shares;
        if (h.shares <= 0) {
            products.fundHoldings(a.account).remove(h);
        }
        synchronized (products.ledger) {
            a.cash += money;
        }
        session.market.touch();
        return Reply.text(3004, "委托成功", String.format(Locale.US, "赎回委托已提交，合同编号：%s\n赎回%s份，到账金额%s元",
                products.nextNo(), Products.shares(r.shares), Ledger.money(money)));
    }

    static TradeTable holdings(Products products, Ledger.Account a) {
        TradeTable t = new TradeTable(HOLDING_IDS, HOLDING_HEADS);
        for (Products.FundHolding h : products.fundHoldings(a.account)) {
            Products.Fund f = products.funds.get(h.code);
            double nav = f == null ? h.cost : f.nav;
            double profit = (nav - h.cost) * h.shares;
            t.row().set(TradeFields.COL_NAME, f == null ? h.code : f.name)
                    .set(TradeFields.COL_CODE, h.code)
                    .set(TradeFields.COL_VOLUME, Products.shares(h.shares))
                    .set(TradeFields.COL_AVAILABLE, Products.shares(h.available()))
                    .set(TradeFields.COL_LAST, String.format(Locale.US, "%.4f", nav))
                    .set(TradeFields.COL_MARKET_VALUE, Ledger.money(nav * h.shares))
                    .set(TradeFields.COL_COST, String.format(Locale.US, "%.4f", h.cost))
                    .set(TradeFields.COL_PROFIT, Ledger.money(profit), Fields.color(profit));
        }
        return t;
    }
}
