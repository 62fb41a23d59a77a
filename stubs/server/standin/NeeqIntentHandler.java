package server.standin;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * NEEQ intention declarations (zxgzYXDCX 3304/20108, and as quotes zxgzGPGPQuery 3305/21802 and
 * zxgzYXGSBHQ 3308/21800): the open declarations of neeq_intents.csv,
 * by code (ctrl 2102) and side (36866 B buyers, S sellers, empty both). A row's operation is the
 * one it offers the user: a seller's declaration is bought (买入), a buyer's is sold to (卖出).
 */
public final class NeeqIntentHandler implements Handler {

    public static final int FRAME = 3304;
    public static final int PAGE = 20108;
    public static final int FRAME_QUOTES = 3305;
    public static final int PAGE_QUOTES = 21802;
    public static final int FRAME_INTENT_QUOTES = 3308;
    public static final int PAGE_INTENT_QUOTES = 21800;

    public static final int COL_OPERATION = 2109;
    public static final int COL_PRICE = 2127;
    public static final int COL_VOLUME = 2126;
    public static final int COL_SEAT = 3812;
    public static final int COL_AGREEMENT = 3813;

    public static final int[] IDS = {TradeFields.COL_NAME, TradeFields.COL_CODE, COL_OPERATION, COL_PRICE, COL_VOLUME,
            COL_SEAT, COL_AGREEMENT};
    public static final String[] HEADS = {"证券名称", "证券代码", "操作", "申报价格", "申报数量", "席位", "约定号"};

    @Override
    public Reply handle(Request request, Session session) {
        if (TradeLoginHandler.account(session) == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        Products products = Products.of(session.market);
        String code = request.ctrl(2102);
        String mode = request.ctrl(36866);
        TradeTable t = new TradeTable(IDS, HEADS);
        try {
            for (Map<String, String> d : Market.readCsv(new File(session.market.dir, "neeq_intents.csv"))) {
                // mode B: the user buys, from sellers' declarations; S: the user sells, to buyers'
                String side = d.get("side");
                if (code != null && !code.isEmpty() && !d.get("code").equals(code)
                        || "B".equals(mode) && !"S".equals(side) || "S".equals(mode) && !"B".equals(side)) {
                    continue;
                }
                Map<String, String> s = products.neeq.get(d.get("code"));
                boolean buy = "S".equals(side);
                t.row().set(TradeFields.COL_NAME, s == null ? d.get("code") : s.get("name"))
                        .set(TradeFields.COL_CODE, d.get("code"))
                        .set(COL_OPERATION, buy ? "买入" : "卖出",
                                buy ? TradeQueryHandler.BUY_COLOR : TradeQueryHandler.SELL_COLOR)
                        .set(COL_PRICE, d.get("price"))
                        .set(COL_VOLUME, d.get("volume"))
                        .set(COL_SEAT, d.get("seat"))
                        .set(COL_AGREEMENT, d.get("agreement"));
            }
        } catch (IOException e) {
            return TradeOrderHandler.refuse("意向申报读取失败");
        }
        return t.reply(request);
    }
}
