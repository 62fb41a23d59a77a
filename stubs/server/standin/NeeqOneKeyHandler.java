/*
 * The offering rows are filtered by page kind, the account's layers and the optional code, and the
 * last matching row becomes the issue a bid is checked against. A bid's price must lie within low
 * to high, with a 1e-9 tolerance. Its volume must lie between the minimum and maximum and be a
 * multiple of the unit, which defaults to 100. Under the ledger lock, an application freezes price
 * times volume of available cash. An inquiry instead drops the account's earlier inquiries of the
 * same code before the new bid is numbered.
 */
package server.standin;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * NEEQ one-key inquiry (ZxqygzOneKeyInquiryPricePresenter 3361/21710) and one-key application
 * (3362/21711) from neeq_offerings.csv: without a price (ctrl 2127) the issues of the page's kind
 * in the layers the logged-in account may trade (ctrl 2102 a code: that one, as the detail page
 * asks); with a price and volume (36615) the inquiry or application of that code, checked against
 * the issue's price range and volumes, recorded in Products.neeqBids (an application freezes its
 * cash).
 */
public final class NeeqOneKeyHandler implements Handler {

    public static final int FRAME_INQUIRY = 3361;
    public static final int PAGE_INQUIRY = 21710;
    public static final int FRAME_APPLY = 3362;
    public static final int PAGE_APPLY = 21711;

    public static final int COL_CODE = 2102;
    public static final int COL_NAME = 2103;
    public static final int COL_PRICE_LOW = 2934;
    public static final int COL_PRICE_HIGH = 2935;
    public static final int COL_MIN_VOLUME = 2223;
    public static final int COL_MAX_VOLUME = 2224;
    public static final int COL_UNIT = 2126;
    public static final int CTRL_PRICE = 2127;
    public static final int CTRL_VOLUME = 36615;

    public static final int[] IDS = {COL_CODE, COL_NAME, COL_PRICE_LOW, COL_PRICE_HIGH, COL_MIN_VOLUME, COL_MAX_VOLUME,
            COL_UNIT, NeeqHandler.COL_LAYER};
    public static final String[] HEADS = {"证券代码", "证券名称", "价格下限", "价格上限", "最低数量", "最高数量", "数量单位", "分层"};

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        Products products = Products.of(session.market);
        boolean inquiry = request.frameId == FRAME_INQUIRY;
        Map<String, String> standing = products.neeqAccounts.get(a.account);
        String layers = "|" + (standing == null ? "" : standing.get("layers")) + "|";
        String code = request.ctrl(COL_CODE);
        TradeTable t = new TradeTable(IDS, HEADS);
        Map<String, String> issue = null;
        try {
            for (Map<String, String> d : Market.readCsv(new File(session.market.dir, "neeq_offerings.csv"))) {
                if (!d.get("kind").equals(inquiry ? "inquiry" : "apply") || !layers.contains("|" + d.get("layer") + "|")
                        || code != null && !code.isEmpty() && !d.get("code").equals(code)) {
                    continue;
                }
                issue = d;
                t.row().set(COL_CODE, d.get("code")).set(COL_NAME, d.get("name"))
                        .set(COL_PRICE_LOW, d.get("low")).set(COL_PRICE_HIGH, d.get("high"))
                        .set(COL_MIN_VOLUME, d.get("min_volume")).set(COL_MAX_VOLUME, d.get("max_volume"))
                        .set(COL_UNIT, d.get("unit")).set(NeeqHandler.COL_LAYER, d.get("layer"));
            }
        } catch (IOException e) {
            return TradeOrderHandler.refuse("发行信息读取失败");
        }
        String priceText = request.ctrl(CTRL_PRICE);
        if (priceText == null || priceText.isEmpty()) {
            return t.reply(request);
        }
        return bid(products, a, inquiry, issue, code, priceText, request.ctrl(CTRL_VOLUME));
    }

    private Reply bid(Products products, Ledger.Account a, boolean inquiry, Map<String, String> issue, String code,
                      String priceText, String volumeText) {
        String what = inquiry ? "询价" : "申购";
        if (issue == null || code == null || code.isEmpty()) {
            return TradeOrderHandler.refuse(code + "不是您可" + what + "的证券");
        }
        double price = Ledger.parseDouble(priceText, 0);
        long volume = (long) Ledger.parseDouble(volumeText, 0);
        double low = Ledger.parseDouble(issue.get("low"), 0);
        double high = Ledger.parseDouble(issue.get("high"), 0);
        long unit = (long) Ledger.parseDouble(issue.get("unit"), 100);
        if (price < low - 1e-9 || price > high + 1e-9) {
            return TradeOrderHandler.refuse(String.format(Locale.US, "价格须在%s-%s之间", issue.get("low"), issue.get("high")));
        }
        if (volume < Ledger.parseDouble(issue.get("min_volume"), 0) || volume > Ledger.parseDouble(issue.get("max_volume"), 0)
                || unit <= 0 || volume % unit != 0) {
            return TradeOrderHandler.refuse("申报数量不正确");
        }
        Products.NeeqBid bid = new Products.NeeqBid();
        bid.account = a.account;
        bid.code = code;
        bid.inquiry = inquiry;
        bid.price = price;
        bid.volume = volume;
        synchronized (products.ledger) {
            if (!inquiry) {
                if (price * volume > a.available() + 1e-9) {
                    return TradeOrderHandler.refuse(String.format(Locale.US, "可用资金不足，需%.2f元", price * volume));
                }
                bid.frozen = price * volume;
                a.frozen += bid.frozen;
            }
            // a new inquiry of the same code replaces the account's earlier one
            if (inquiry) {
                for (int i = products.neeqBids.size() - 1; i >= 0; i--) {
                    Products.NeeqBid old = products.neeqBids.get(i);
                    if (old.inquiry && old.account.equals(a.account) && old.code.equals(code)) {
                        products.neeqBids.remove(i);
                    }
                }
            }
            bid.no = products.nextNo();
            products.neeqBids.add(bid);
        }
        return Reply.text(3004, what + "成功", String.format(Locale.US, "%s已提交，合同编号%s，%s元 %d股", what, bid.no,
                Ledger.money(price), volume));
    }
}
