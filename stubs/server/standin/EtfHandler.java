package server.standin;

import java.util.Locale;
import java.util.Map;

/**
 * ETF cash subscription (business etf_kj) and redemption (etf_ks) of ETFKskjSg, page 22330 under
 * its frame: ctrl 36676 the ETF code, 32657 the business. Without an amount it is the lookup:
 * ctrls 2103 name, LIMIT (the shares one may subscribe, or redeem), 2124 the unit, 2167 the rule,
 * 2127 a notice. With an amount (36615, shares) it is the order: whole units, within the limit,
 * paid from (or into) the account's cash at the net value, fee taken; the answer is a text.
 */
public final class EtfHandler implements Handler {

    public static final int PAGE = 22330;
    public static final int CTRL_CODE = 36676;
    public static final int CTRL_BUSINESS = 32657;
    /** The ctrl of the limit (res integer querysgquanxianlimit). */
    public static final int CTRL_LIMIT = 36677;
    public static final int CTRL_AMOUNT = 36615;

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        Products products = Products.of(session.market);
        Map<String, String> etf = products.etfs.get(request.ctrl(CTRL_CODE));
        if (etf == null) {
            return TradeOrderHandler.refuse("没有这只ETF");
        }
        boolean subscribe = !"etf_ks".equals(request.ctrl(CTRL_BUSINESS));
        String key = a.account + "|" + etf.get("code");
        long held = products.etfShares.containsKey(key) ? products.etfShares.get(key) : 0;
        long unit = Ledger.parseLong(etf.get("unit"), 1);
        long limit = subscribe ? Ledger.parseLong(etf.get("limit"), 0) : held;
        double nav = Ledger.parseDouble(etf.get("nav"), 1);
        double feeRate = Ledger.parseDouble(etf.get("fee_rate"), 0);
        String amountText = request.ctrl(CTRL_AMOUNT);
        if (amountText == null || amountText.isEmpty()) {
            return Reply.ctrls().put(TradeFields.STOCK_NAME, etf.get("name"))
                    .put(CTRL_LIMIT, String.valueOf(limit))
                    .put(2124, String.valueOf(unit))
                    .put(2167, "委托份额须为" + unit + "份的整数倍")
                    .put(2127, String.format(Locale.US, "参考净值%.4f", nav))
                    .reply();
        }
        long amount = Ledger.parseLong(amountText, 0);
        String what = subscribe ? "申购" : "赎回";
        if (amount <= 0 || amount % unit != 0) {
            return TradeOrderHandler.refuse(what + "份额须为" + unit + "份的整数倍");
        }
        if (amount > limit) {
            return TradeOrderHandler.refuse(subscribe ? "超过申购上限" + limit + "份" : "可赎回份额不足，可赎回" + held + "份");
        }
        double value = amount * nav;
        double fee = value * feeRate;
        synchronized (products.ledger) {
            if (subscribe) {
                if (value + fee > a.available()) {
                    return TradeOrderHandler.refuse("可用资金不足，可用" + Ledger.money(a.available()) + "元");
                }
                a.cash -= value + fee;
            } else {
                a.cash += value - fee;
            }
        }
        products.etfShares.put(key, held + (subscribe ? amount : -amount));
        session.market.touch();
        return Reply.text(3004, "委托成功", String.format(Locale.US, "ETF现金%s已提交，合同编号：%s\n%s%d份，%s%s元",
                what, products.nextNo(), what, amount, subscribe ? "支付" : "到账",
                Ledger.money(subscribe ? value + fee : value - fee)));
    }
}
