package server.standin;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * HK/US trading on the ledger (Ledger.of(market)): the accounts of nature 3 (Hong Kong, cash in
 * HKD, securities of market 177 in board lots of hkus_lots.csv) and 4 (US, cash in USD, single
 * shares). Pages: PAGE_CAPITAL the capital of the home (TradeLoginHandler's columns in the
 * account's currency); PAGE_HOLDINGS the holdings table; the order forms' lookup (PAGE_BUY_EDIT,
 * PAGE_SELL_EDIT: ctrls 2102 code, 2103 name, 4001 lot, 4003 order types as JSON, 2112 available
 * cash of a buy, 2111 sellable shares of a sale), check (PAGE_BUY_CHECK, PAGE_SELL_CHECK: text
 * 3016 to confirm) and order (PAGE_BUY, PAGE_SELL: text 3004 with the contract number, 3005 a
 * refusal). The form lines: stockcode, stocktype (HKEX or US), price, mount, jypb. The US form
 * (UsTransaction) asks PAGE_US_INFO (one row: 2115 day trades left, 2116 buying power; ext 2211
 * its order types as JSON) and checks with PAGE_US_BUY_CHECK, PAGE_US_SELL_CHECK, whose
 * confirmation text is JSON {"content": [{"key", "value"}...]}.
 */
public final class HkUsHandler implements Handler {

    public static final int FRAME_HOME = 3300;
    public static final int PAGE_CAPITAL = 22100;
    public static final int FRAME_HOLDINGS = 3301;
    public static final int PAGE_HOLDINGS = 22111;
    public static final int PAGE_BUY_EDIT = 22112;
    public static final int PAGE_SELL_EDIT = 22113;
    public static final int PAGE_BUY_CHECK = 22114;
    public static final int PAGE_SELL_CHECK = 22115;
    public static final int PAGE_BUY = 22116;
    public static final int PAGE_SELL = 22117;
    public static final int PAGE_US_INFO = 22001;
    public static final int PAGE_US_BUY_CHECK = 22021;
    public static final int PAGE_US_SELL_CHECK = 22022;
    static final int ID_T0_LEFT = 2115;
    static final int ID_BUYING_POWER = 2116;
    static final int EXT_ORDER_TYPES = 2211;

    public static final int NATURE_HK = 3;
    public static final int NATURE_US = 4;
    /** Order types (jypb): Hong Kong enhanced limit and auction limit; US limit and market. */
    static final String HK_TYPES = "[{\"name\":\"增强限价盘\",\"id\":\"E\"},{\"name\":\"竞价限价盘\",\"id\":\"I\"}]";
    static final String US_TYPES = "[{\"name\":\"限价委托\",\"id\":\"2\"},{\"name\":\"市价委托\",\"id\":\"1\"}]";

    @Override
    public Reply handle(Request request, Session session) {
        Ledger ledger = Ledger.of(session.market);
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null || (a.nature != NATURE_HK && a.nature != NATURE_US)) {
            return Reply.text(TradeFields.TEXT_NOT_LOGGED_IN, "提示", "请先登录港美股账户");
        }
        switch (request.pageId) {
            case PAGE_CAPITAL:
                return TradeLoginHandler.capital(ledger, a, a.nature == NATURE_HK ? "港币" : "美元");
            case PAGE_HOLDINGS:
                return TradeQueryHandler.holdings(ledger, a).reply(request);
            case PAGE_BUY_EDIT:
            case PAGE_SELL_EDIT:
                return lookup(ledger, a, request, request.pageId == PAGE_BUY_EDIT);
            case PAGE_US_INFO:
                return usInfo(a);
            case PAGE_BUY_CHECK:
            case PAGE_SELL_CHECK:
            case PAGE_US_BUY_CHECK:
            case PAGE_US_SELL_CHECK:
            case PAGE_BUY:
            case PAGE_SELL:
                return order(ledger, a, request);
            default:
                return null;
        }
    }

    /** The security of the form's code in the account's market, or null. */
    private static Stock security(Ledger ledger, Ledger.Account a, String code) {
        Stock s = code == null ? null : ledger.market.find(code.trim(), null);
        if (s == null || !(a.nature == NATURE_HK ? "hk" : "us").equals(s.type)) {
            return null;
        }
        return s;
    }

    private static long lot(Ledger ledger, Stock s) {
        if (!"177".equals(s.market)) {
            return 1;
        }
        try {
            for (Map<String, String> row : Market.readCsv(new File(ledger.market.dir, "hkus_lots.csv"))) {
                if (s.code.equals(row.get("code"))) {
                    return Ledger.parseLong(row.get("lot"), 100);
                }
            }
        } catch (IOException e) {
            // no lot file: the usual lot
        }
        return 100;
    }

    private static Reply lookup(Ledger ledger, Ledger.Account a, Request request, boolean buy) {
        Stock s = security(ledger, a, request.get("stockcode"));
        if (s == null) {
            return Reply.text(3005, "提示", "证券代码" + request.get("stockcode") + "不存在");
        }
        Ledger.Position p = a.position(s.code, s.market);
        return Reply.ctrls()
                .put(TradeFields.STOCK_CODE, s.code)
                .put(TradeFields.STOCK_NAME, s.name)
                .put(4001, String.valueOf(lot(ledger, s)))
                .put(4003, a.nature == NATURE_HK ? HK_TYPES : US_TYPES)
                .put(buy ? 2112 : 2111, buy ? Ledger.money(a.available()) : String.valueOf(p == null ? 0 : ledger.sellable(p)))
                .reply();
    }

    /** The check pages answer the confirmation, the order pages place the order. */
    private static Reply order(Ledger ledger, Ledger.Account a, Request request) {
        Stock s = security(ledger, a, request.get("stockcode"));
        if (s == null) {
            return Reply.text(3005, "委托失败", "证券代码" + request.get("stockcode") + "不存在");
        }
        boolean buy = request.pageId == PAGE_BUY_CHECK || request.pageId == PAGE_US_BUY_CHECK
                || request.pageId == PAGE_BUY;
        boolean marketOrder = "1".equals(request.get("jypb"));
        double price = marketOrder ? 0 : Ledger.parseDouble(request.get("price"), 0);
        long volume = Ledger.parseLong(request.get("mount"), 0);
        String currency = a.nature == NATURE_HK ? "港币" : "美元";
        String priceText = marketOrder ? "市价" : request.get("price");
        if (request.pageId == PAGE_US_BUY_CHECK || request.pageId == PAGE_US_SELL_CHECK) {
            Json rows = Json.array()
                    .add(Json.object().put("key", "账号").put("value", a.account))
                    .add(Json.object().put("key", "操作").put("value", buy ? "买入" : "卖出"))
                    .add(Json.object().put("key", "代码").put("value", s.code))
                    .add(Json.object().put("key", "名称").put("value", s.name))
                    .add(Json.object().put("key", "价格").put("value", priceText))
                    .add(Json.object().put("key", "数量").put("value", String.valueOf(volume)))
                    .add(Json.object().put("key", "币种").put("value", currency));
            return Reply.text(3016, "委托确认", Json.object().put("content", rows.toString()).toString());
        }
        if (request.pageId == PAGE_BUY_CHECK || request.pageId == PAGE_SELL_CHECK) {
            return Reply.text(3016, "委托确认", String.format(Locale.US,
                    "账号：%s\n操作：%s\n代码：%s\n名称：%s\n价格：%s\n数量：%d\n币种：%s\n确认要%s吗？", a.account,
                    buy ? "买入" : "卖出", s.code, s.name, priceText, volume,
                    currency, buy ? "买入" : "卖出"));
        }
        try {
            Ledger.Order o = ledger.place(a, s, buy ? Ledger.BUY : Ledger.SELL, price, volume, marketOrder,
                    lot(ledger, s), false);
            return Reply.text(3004, "提示", "委托已提交，合同编号：" + o.orderNo + "（" + o.statusText() + "）");
        } catch (Ledger.LedgerException e) {
            return Reply.text(3005, "委托失败", e.getMessage());
        }
    }

    /** The US form's account line: a cash account has no day-trade limit; its buying power is its cash. */
    private static Reply usInfo(Ledger.Account a) {
        Table t = new Table(1, new int[] {ID_T0_LEFT, ID_BUYING_POWER}, null);
        t.set(0, ID_T0_LEFT, "不限", 0);
        t.set(0, ID_BUYING_POWER, Ledger.money(a.available()), 0);
        t.setExt(EXT_ORDER_TYPES, US_TYPES);
        return Reply.table(t);
    }
}
