package server.standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bank wealth (银行理财) and OTC (柜台) product lists from the data folder: the products
 * (3086/20351: ctrl 36676 a code, 32657 1 subscription / 2 purchase / 0 all; paged by 36694,
 * 36695), the product information (3807/20370), the account's holdings (3087/20352), its wealth
 * account (3090/20355), today's wealth orders (3094/20369: none are placed here) and the OTC
 * product list (3640/22251), which goes as GBK JSON in a resource struct ("titles", "dataID" with
 * two-letter prefixes, "data" rows).
 */
public final class WealthHandler implements Handler {

    private static final Charset GBK = Charset.forName("GBK");

    public static final int COL_ISSUER = 2623;       // 发行机构
    public static final int COL_RATE = 3762;         // 预期年化收益率
    public static final int COL_END = 2631;          // 到期日
    public static final int COL_MIN = 2168;          // 起购金额
    public static final int COL_RISK = 2169;         // 风险等级
    public static final int COL_TERM = 130;          // 期限(天)

    public static final int[] PRODUCT_IDS = {TradeFields.COL_NAME, TradeFields.COL_CODE, COL_RATE, COL_TERM, COL_MIN,
            COL_RISK, COL_ISSUER, COL_END};
    public static final String[] PRODUCT_HEADS = {"产品名称", "产品代码", "预期年化收益率", "期限(天)", "起购金额", "风险等级",
            "发行机构", "到期日"};
    public static final int[] HOLDING_IDS = {TradeFields.COL_NAME, TradeFields.COL_CODE, TradeFields.COL_VOLUME,
            TradeFields.COL_AVAILABLE, COL_RATE, COL_END, TradeFields.COL_ORDER_DATE};
    public static final String[] HOLDING_HEADS = {"产品名称", "产品代码", "份额", "可用份额", "预期年化收益率", "到期日", "买入日期"};
    public static final int[] ACCOUNT_IDS = {TradeFields.CUSTOMER_NAME, TradeFields.ACCOUNT, COL_RISK, 2150};
    public static final String[] ACCOUNT_HEADS = {"客户姓名", "资金账号", "风险承受能力", "理财市值"};

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        File dir = session.market.dir;
        try {
            switch (request.frameId) {
                case 3086:
                    return products(dir, request.ctrl(36676), request.ctrl(32657)).reply(request);
                case 3807:
                    return products(dir, null, null).reply(request);
                case 3087:
                    return holdings(dir, a).reply(request);
                case 3090:
                    return account(dir, a).reply(request);
                case 3094:
                    return new TradeTable(TradeQueryHandler.ORDER_IDS, TradeQueryHandler.ORDER_HEADS).reply(request);
                case 3640:
                    return otc(dir);
                default:
                    return null;
            }
        } catch (IOException e) {
            return TradeOrderHandler.refuse("理财数据读取失败");
        }
    }

    private static TradeTable products(File dir, String code, String kind) throws IOException {
        TradeTable t = new TradeTable(PRODUCT_IDS, PRODUCT_HEADS);
        for (Map<String, String> p : Market.readCsv(new File(dir, "yhlc.csv"))) {
            if (code != null && !code.isEmpty() && !p.get("code").startsWith(code)) {
                continue;
            }
            if ("1".equals(kind) && !"rg".equals(p.get("status")) || "2".equals(kind) && !"sg".equals(p.get("status"))) {
                continue;
            }
            row(t, p);
        }
        return t;
    }

    private static void row(TradeTable t, Map<String, String> p) {
        t.row().set(TradeFields.COL_NAME, p.get("name"))
                .set(TradeFields.COL_CODE, p.get("code"))
                .set(COL_RATE, p.get("rate") + "%", Fields.RED)
                .set(COL_TERM, p.get("term"))
                .set(COL_MIN, p.get("min_amount"))
                .set(COL_RISK, p.get("risk"))
                .set(COL_ISSUER, p.get("issuer"))
                .set(COL_END, p.get("end"));
    }

    private static Map<String, String> product(File dir, String code) throws IOException {
        for (Map<String, String> p : Market.readCsv(new File(dir, "yhlc.csv"))) {
            if (p.get("code").equals(code)) {
                return p;
            }
        }
        return null;
    }

    private static TradeTable holdings(File dir, Ledger.Account a) throws IOException {
        TradeTable t = new TradeTable(HOLDING_IDS, HOLDING_HEADS);
        for (Map<String, String> h : Market.readCsv(new File(dir, "yhlc_positions.csv"))) {
            if (!a.account.equals(h.get("account"))) {
                continue;
            }
            Map<String, String> p = product(dir, h.get("code"));
            t.row().set(TradeFields.COL_NAME, p == null ? h.get("code") : p.get("name"))
                    .set(TradeFields.COL_CODE, h.get("code"))
                    .set(TradeFields.COL_VOLUME, Ledger.money(Ledger.parseDouble(h.get("shares"), 0)))
                    .set(TradeFields.COL_AVAILABLE, Ledger.money(Ledger.parseDouble(h.get("shares"), 0)))
                    .set(COL_RATE, p == null ? "--" : p.get("rate") + "%")
                    .set(COL_END, p == null ? "--" : p.get("end"))
                    .set(TradeFields.COL_ORDER_DATE, h.get("date"));
        }
        return t;
    }

    private static TradeTable account(File dir, Ledger.Account a) throws IOException {
        double value = 0;
        for (Map<String, String> h : Market.readCsv(new File(dir, "yhlc_positions.csv"))) {
            if (a.account.equals(h.get("account"))) {
                value += Ledger.parseDouble(h.get("shares"), 0);
            }
        }
        TradeTable t = new TradeTable(ACCOUNT_IDS, ACCOUNT_HEADS);
        t.row().set(TradeFields.CUSTOMER_NAME, a.name).set(TradeFields.ACCOUNT, a.account)
                .set(COL_RISK, a.nature == 1 ? "稳健型" : "积极型").set(2150, Ledger.money(value));
        return t;
    }

    private static Reply otc(File dir) throws IOException {
        List<Map<String, String>> rows = Market.readCsv(new File(dir, "otc.csv"));
        String[] keys = {"name", "code", "type", "rate", "term", "min_amount", "risk", "issuer"};
        List<String> data = new ArrayList<String>();
        for (Map<String, String> r : rows) {
            List<String> cells = new ArrayList<String>();
            for (String k : keys) {
                cells.add(q(r.get(k)));
            }
            data.add("[" + String.join(",", cells) + "]");
        }
        String json = "{" + q("titles") + ":" + q("产品名称,产品代码,产品类型,预期收益率,期限(天),起购金额,风险等级,发行机构")
                + "," + q("dataID") + ":" + q("id2103,id2102,id2170,id3762,id130,id2168,id2169,id2623")
                + "," + q("data") + ":[" + String.join(",", data) + "]}";
        return Reply.resource(json.getBytes(GBK));
    }

    /** A JSON string. */
    private static String q(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : (text == null ? "" : text).toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\');
            }
            out.append(c);
        }
        return out.append('"').toString();
    }
}
