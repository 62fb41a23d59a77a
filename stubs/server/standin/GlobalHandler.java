package server.standin;

import java.util.List;

/**
 * The global market lists (frame 2274, HangQingGlobalTable), one page per list, with the columns
 * that table reads for it: 1300 open-end funds, 1302 domestic futures, 1303 foreign exchange, 1304
 * Hong Kong stocks, 1305 US stocks, 1306 foreign futures (grouped by the app on 73, the exchange).
 * Rows in the market's order, paged as the request says.
 * <p>
 * Data ids these lists use besides Fields': 59 name (foreign futures), 34820 change, 73 exchange,
 * 34822/34823 change % / change against the previous settlement, and for funds 34563 name, 34564
 * unit net value, 34568 its change %, 34567 accumulated net value, 34561 code.
 */
public final class GlobalHandler implements Handler {

    public static final int NAME_2 = 59;
    public static final int CHANGE_4 = 34820;
    public static final int CATEGORY = 73;
    public static final int SETTLE_CHANGE_PCT = 34822;
    public static final int SETTLE_CHANGE = 34823;
    public static final int FUND_NAME = 34563;
    public static final int FUND_NAV = 34564;
    public static final int FUND_NAV_CHANGE_PCT = 34568;
    public static final int FUND_ACC_NAV = 34567;
    public static final int FUND_CODE = 34561;

    static final int[] IDS_GWQH = {NAME_2, Fields.LAST, Fields.CHANGE_PCT, CHANGE_4, Fields.PREV_CLOSE, CATEGORY,
            Fields.CODE, Fields.MARKET};
    static final int[] IDS_GNQH = {Fields.NAME, Fields.LAST, SETTLE_CHANGE_PCT, SETTLE_CHANGE, Fields.PREV_SETTLE,
            Fields.CODE, Fields.MARKET};
    static final int[] IDS_WH_US = {Fields.NAME, Fields.LAST, Fields.CHANGE_PCT, CHANGE_4, Fields.PREV_CLOSE,
            Fields.CODE, Fields.MARKET};
    static final int[] IDS_HK = {Fields.NAME, Fields.LAST, Fields.CHANGE_PCT_2, Fields.CHANGE_2, Fields.CODE,
            Fields.MARKET};
    static final int[] IDS_KFSJJ = {FUND_NAME, FUND_NAV, FUND_NAV_CHANGE_PCT, FUND_ACC_NAV, FUND_CODE, Fields.MARKET};

    @Override
    public Reply handle(Request request, Session session) {
        Market market = session.market;
        List<Stock> rows;
        int[] ids;
        switch (request.pageId) {
            case 1300:
                rows = market.ofType("fund");
                ids = IDS_KFSJJ;
                break;
            case 1302:
                rows = market.ofType("futures_cn");
                ids = IDS_GNQH;
                break;
            case 1303:
                rows = market.ofType("forex");
                ids = IDS_WH_US;
                break;
            case 1304:
                rows = market.ofType("hk");
                ids = IDS_HK;
                break;
            case 1305:
                rows = market.ofType("us");
                ids = IDS_WH_US;
                break;
            case 1306:
                rows = market.ofType("futures_intl");
                ids = IDS_GWQH;
                break;
            default:
                return null;
        }
        TableBuilder builder = new TableBuilder(market, rows, ids).from(request);
        List<Stock> shown = builder.orderedRows();
        Table table = builder.build();
        for (int r = 0; r < shown.size(); r++) {
            Stock s = shown.get(r);
            for (int id : ids) {
                Fields.Cell cell = cell(s, id);
                if (cell != null) {
                    table.set(r, id, cell.text, cell.color);
                }
            }
        }
        return Reply.table(table);
    }

    /** The cell of one of this list's own ids, or null for an id Fields computes. */
    static Fields.Cell cell(Stock s, int id) {
        switch (id) {
            case NAME_2:
            case FUND_NAME:
                return Fields.text(s.name);
            case FUND_CODE:
                return Fields.text(s.code);
            case CATEGORY:
                return Fields.text(s.text("category"));
            case CHANGE_4:
            case SETTLE_CHANGE:
                return Fields.price(s, s.change(), s.change());
            case SETTLE_CHANGE_PCT:
            case FUND_NAV_CHANGE_PCT:
                return Fields.percent(s.changePercent(), s.change());
            case FUND_NAV:
                return Fields.price(s, s.last(), s.change());
            case FUND_ACC_NAV:
                return Fields.price(s, s.num("acc_nav"), 0);
            default:
                return null;
        }
    }
}
