package server.standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The table of page handlers: which handler answers which (frame id, page id). A handler can be
 * registered for one page of one frame, for a page id under any frame (frame ANY), or for every
 * page of a frame (page ANY); the most exact one wins. Each page family adds its lines to
 * registerAll in its own block.
 */
public final class Handlers {

    public static final int ANY = -1;

    private final Map<Long, Handler> table = new LinkedHashMap<Long, Handler>();

    /** The handlers of the stand-in. */
    static void registerAll(Handlers h) {
        // ---- self-selected stocks (HangQingSelfcodeTableLandscape, frames 2201/2238) ----
        h.add(ANY, 1264, new SelfCodeHandler());

        // ---- stock search and stock groups ----
        h.add(8001, 8002, new StockSearchHandler());
        h.add(4221, 1101, new CloudStoreHandler());

        // ---- market pages, part 1 (add lines here) ----
        h.add(ANY, SectorHandler.PAGE_GROUP, new SectorHandler());
        h.add(ANY, SectorHandler.PAGE_FLOW_INDUSTRY, new SectorHandler());
        h.add(ANY, SectorHandler.PAGE_FLOW_CONCEPT, new SectorHandler());
        h.add(ANY, SectorHandler.PAGE_FLOW_REGION, new SectorHandler());
        h.add(ANY, StockGroupHandler.PAGE_US, new StockGroupHandler());
        h.add(ANY, StockGroupHandler.PAGE_HGT, new StockGroupHandler());
        h.add(ANY, StockGroupHandler.PAGE_GGT, new StockGroupHandler());
        h.add(ANY, 1265, new IndexHandler());
        h.add(ANY, 1206, new IndexHandler());

        // ---- market pages, part 2 (add lines here) ----
        h.add(ANY, 1263, new SelfStockListHandler());
        h.add(ANY, 21266, new AHHandler());
        h.add(ANY, 1269, new StockBottomHandler());
        h.add(ANY, 1300, new GlobalHandler());
        h.add(ANY, 1302, new GlobalHandler());
        h.add(ANY, 1303, new GlobalHandler());
        h.add(ANY, 1304, new GlobalHandler());
        h.add(ANY, 1305, new GlobalHandler());
        h.add(ANY, 1306, new GlobalHandler());

        // ---- login, user: the login frame (LoginAuthNetWorkClientTask) ----
        h.add(LoginHandler.FRAME_LOGIN, LoginHandler.PAGE_LOGIN, new LoginHandler());
        h.add(LoginHandler.FRAME_LOGIN, LoginHandler.PAGE_CODE, new LoginHandler());
        h.add(LoginHandler.FRAME_LOGIN, LoginHandler.PAGE_ONE_KEY, new LoginHandler());
        h.add(LoginHandler.FRAME_LOGIN, LoginHandler.PAGE_WEIXIN, new LoginHandler());
        h.add(IpoApplyHandler.FRAME_TRADE, IpoApplyHandler.PAGE_APPLY, new IpoApplyHandler());

        // ---- trade (add lines here) ----
        h.add(CustomerInfoHandler.FRAME, CustomerInfoHandler.PAGE, new CustomerInfoHandler()); // modules
        h.add(ANY, TradeFields.PAGE_BRANCHES, new TradeLoginHandler());
        h.add(ANY, TradeFields.PAGE_LOGIN, new TradeLoginHandler());
        h.add(ANY, TradeFields.PAGE_LOGOUT, new TradeLoginHandler());
        h.add(ANY, TradeFields.PAGE_ACCOUNTS, new TradeLoginHandler());
        h.add(ANY, TradeFields.PAGE_CAPITAL, new TradeLoginHandler());
        h.add(2682, TradeFields.PAGE_BUY, new TradeOrderHandler());
        h.add(2604, TradeFields.PAGE_SELL, new TradeOrderHandler());
        h.add(2617, TradeFields.PAGE_BUY_CONFIRM, new TradeOrderHandler());
        h.add(2618, TradeFields.PAGE_SELL_CONFIRM, new TradeOrderHandler());
        h.add(2605, TradeFields.PAGE_SELL_HOLDINGS, new TradeOrderHandler());
        h.add(2682, TradeFields.PAGE_HOLDINGS, new TradeQueryHandler());
        h.add(2604, TradeFields.PAGE_HOLDINGS, new TradeQueryHandler());
        h.add(2605, TradeFields.PAGE_HOLDINGS, new TradeQueryHandler());
        h.add(2683, TradeFields.PAGE_CANCEL_LIST, new TradeQueryHandler());
        h.add(2606, TradeFields.PAGE_TODAY_ORDERS, new TradeQueryHandler());
        h.add(2607, TradeFields.PAGE_TODAY_DEALS, new TradeQueryHandler());
        h.add(2608, TradeFields.PAGE_HISTORY_ORDERS, new TradeQueryHandler());
        h.add(2609, TradeFields.PAGE_HISTORY_DEALS, new TradeQueryHandler());
        h.add(2610, TradeFields.PAGE_CAPITAL_TABLE, new TradeQueryHandler());
        h.add(3854, TradeFields.PAGE_WINNING_LOTS, new TradeQueryHandler());
        h.add(2683, TradeFields.PAGE_CANCEL, new TradeCancelHandler());
        h.add(2683, TradeFields.PAGE_CANCEL_CONFIRM, new TradeCancelHandler());
        h.add(2250, TradeFields.PAGE_WDMM, new WdmmHandler());
        h.add(ANY, TradeFields.PAGE_IPO_REMIND, new TradeLoginHandler());

        // ---- margin (rzrq): RzrqHandler, the credit account's pages (add lines here) ----
        h.add(RzrqHandler.FRAME_HOME, RzrqHandler.PAGE_CAPITAL, new RzrqHandler());
        h.add(RzrqHandler.FRAME_HOLDINGS, RzrqHandler.PAGE_HOLDINGS, new RzrqHandler());
        h.add(RzrqHandler.FRAME_QUERY, RzrqHandler.PAGE_DEBT_TODAY, new RzrqHandler());
        h.add(RzrqHandler.FRAME_QUERY, RzrqHandler.PAGE_DEBT_NEXT, new RzrqHandler());
        h.add(RzrqHandler.FRAME_QUERY, RzrqHandler.PAGE_COLLATERAL, new RzrqHandler());
        h.add(RzrqHandler.FRAME_RZ_TARGETS, RzrqHandler.PAGE_RZ_TARGETS, new RzrqHandler());
        h.add(RzrqHandler.FRAME_RQ_TARGETS, RzrqHandler.PAGE_RQ_TARGETS, new RzrqHandler());
        h.add(RzrqHandler.FRAME_BOOKABLE, RzrqHandler.PAGE_T0, new RzrqHandler());
        h.add(RzrqHandler.FRAME_BOOKABLE, RzrqHandler.PAGE_T1, new RzrqHandler());
        h.add(RzrqRepayHandler.FRAME, RzrqRepayHandler.PAGE_TRADE, new RzrqRepayHandler());
        h.add(RzrqRepayHandler.FRAME, RzrqRepayHandler.PAGE_LIST, new RzrqRepayHandler());
        h.add(RzrqTransferHandler.FRAME, RzrqTransferHandler.PAGE_IN, new RzrqTransferHandler());
        h.add(RzrqTransferHandler.FRAME, RzrqTransferHandler.PAGE_IN_CONFIRM, new RzrqTransferHandler());
        h.add(RzrqTransferHandler.FRAME, RzrqTransferHandler.PAGE_OUT, new RzrqTransferHandler());
        h.add(RzrqTransferHandler.FRAME, RzrqTransferHandler.PAGE_OUT_CONFIRM, new RzrqTransferHandler());
        h.add(RzrqTransferHandler.FRAME, RzrqTransferHandler.PAGE_IN_LIST, new RzrqTransferHandler());
        h.add(RzrqTransferHandler.FRAME, RzrqTransferHandler.PAGE_OUT_LIST, new RzrqTransferHandler());
        // margin2: special financing buy and securities sold (RzrqZxHandler)
        h.add(RzrqZxHandler.FRAME, RzrqZxHandler.PAGE_BUY, new RzrqZxHandler());
        h.add(RzrqZxHandler.FRAME, RzrqZxHandler.PAGE_BUY_LIST, new RzrqZxHandler());
        h.add(RzrqZxHandler.FRAME_SOLD, RzrqZxHandler.PAGE_SOLD, new RzrqZxHandler());
        h.add(RzrqZxHandler.FRAME, RzrqZxHandler.PAGE_SOLD_LIST, new RzrqZxHandler());
        h.add(RzrqCheDanHandler.FRAME, RzrqCheDanHandler.PAGE_LIST, new RzrqCheDanHandler());
        h.add(RzrqCheDanHandler.FRAME, RzrqCheDanHandler.PAGE_CANCEL, new RzrqCheDanHandler());
        h.add(RzrqCheDanHandler.FRAME_CONFIRM, RzrqCheDanHandler.PAGE_CONFIRM, new RzrqCheDanHandler());
        // margin2: credit IPO (RzrqIpoHandler) and lending appointments (RzrqAppointHandler)
        h.add(RzrqIpoHandler.FRAME, RzrqIpoHandler.PAGE_LOOKUP, new RzrqIpoHandler());
        h.add(RzrqIpoHandler.FRAME, RzrqIpoHandler.PAGE_ORDER, new RzrqIpoHandler());
        h.add(RzrqIpoHandler.FRAME, RzrqIpoHandler.PAGE_CONFIRM, new RzrqIpoHandler());
        h.add(RzrqAppointHandler.FRAME, RzrqAppointHandler.PAGE, new RzrqAppointHandler());
        h.add(RzrqAppointHandler.FRAME_MARGIN, RzrqAppointHandler.PAGE_MARGIN, new RzrqAppointHandler());

        // ---- products: funds, ETF, repo, NEEQ, OTC, bank wealth, HK/US, STAR (add lines here) ----
        h.add(CnFundHandler.FRAME, Handlers.ANY, new CnFundHandler());
        h.add(RepoHandler.FRAME_LIST, RepoHandler.PAGE_LIST, new RepoHandler());
        h.add(RepoHandler.FRAME_DAYS, RepoHandler.PAGE_DAYS, new RepoHandler());
        h.add(RepoHandler.FRAME_LOANS, RepoHandler.PAGE_LOANS, new RepoHandler());
        // lending on the sale form, NEEQ orders on both forms: repo and NEEQ codes here, other codes
        // on to TradeOrderHandler
        h.add(2604, TradeFields.PAGE_SELL, new RepoHandler(new NeeqOrderHandler(new TradeOrderHandler())));
        h.add(2618, TradeFields.PAGE_SELL_CONFIRM, new RepoHandler(new NeeqOrderHandler(new TradeOrderHandler())));
        h.add(2682, TradeFields.PAGE_BUY, new NeeqOrderHandler(new TradeOrderHandler()));
        h.add(2617, TradeFields.PAGE_BUY_CONFIRM, new NeeqOrderHandler(new TradeOrderHandler()));
        h.add(3671, EtfHandler.PAGE, new EtfHandler());
        h.add(3675, EtfHandler.PAGE, new EtfHandler());
        h.add(3086, 20351, new WealthHandler());
        h.add(3807, 20370, new WealthHandler());
        h.add(3087, 20352, new WealthHandler());
        h.add(3090, 20355, new WealthHandler());
        h.add(3094, 20369, new WealthHandler());
        h.add(3640, 22251, new WealthHandler());
        // STAR board forms (KcbTransaction 3235 buy, 3236 sell, 3237/3238 after-hours at the close)
        h.add(3235, TradeFields.PAGE_BUY, new KcbAfterHoursHandler(new TradeOrderHandler(), true));
        h.add(3236, TradeFields.PAGE_SELL, new KcbAfterHoursHandler(new TradeOrderHandler(), true));
        h.add(3237, TradeFields.PAGE_BUY, new KcbAfterHoursHandler(new TradeOrderHandler()));
        h.add(3238, TradeFields.PAGE_SELL, new KcbAfterHoursHandler(new TradeOrderHandler()));
        h.add(NeeqHandler.FRAME_DEALS, NeeqHandler.PAGE_DEALS, new NeeqHandler());
        h.add(NeeqHandler.FRAME_INVESTOR, NeeqHandler.PAGE_INVESTOR, new NeeqHandler());
        h.add(NeeqHandler.FRAME_CANCEL_LIST, NeeqHandler.PAGE_CANCEL_LIST, new NeeqHandler());
        // cancelling on the NEEQ cancel page: NEEQ contracts here, others on to TradeCancelHandler
        h.add(2683, TradeFields.PAGE_CANCEL, new NeeqHandler(new TradeCancelHandler()));
        h.add(2683, TradeFields.PAGE_CANCEL_CONFIRM, new NeeqHandler(new TradeCancelHandler()));
        // ---- hkus: HK/US trading (HkUsHandler) ----
        h.add(HkUsHandler.FRAME_HOME, HkUsHandler.PAGE_CAPITAL, new HkUsHandler());
        h.add(HkUsHandler.FRAME_HOLDINGS, HkUsHandler.PAGE_HOLDINGS, new HkUsHandler());
        h.add(3312, HkUsHandler.PAGE_BUY_EDIT, new HkUsHandler());
        h.add(3313, HkUsHandler.PAGE_SELL_EDIT, new HkUsHandler());
        h.add(3314, HkUsHandler.PAGE_BUY_CHECK, new HkUsHandler());
        h.add(3315, HkUsHandler.PAGE_SELL_CHECK, new HkUsHandler());
        h.add(3316, HkUsHandler.PAGE_BUY, new HkUsHandler());
        h.add(3317, HkUsHandler.PAGE_SELL, new HkUsHandler());
        h.add(HkUsHandler.FRAME_HOLDINGS, HkUsHandler.PAGE_US_INFO, new HkUsHandler());
        h.add(3314, HkUsHandler.PAGE_US_BUY_CHECK, new HkUsHandler());
        h.add(3315, HkUsHandler.PAGE_US_SELL_CHECK, new HkUsHandler());
        h.add(2915, TradeFields.PAGE_TODAY_ORDERS, new TradeQueryHandler());
        // ---- products2: open funds (KFSJJjjdtxxcx) ----
        h.add(OpenFundHandler.FRAME, OpenFundHandler.PAGE_FUNDS, new OpenFundHandler());
        h.add(OpenFundHandler.FRAME, OpenFundHandler.PAGE_PLANS, new OpenFundHandler());
        h.add(OpenFundHandler.FRAME, OpenFundHandler.PAGE_COMPANIES, new OpenFundHandler());
        h.add(NeeqListHandler.FRAME_STOCKS, NeeqListHandler.PAGE_STOCKS, new NeeqListHandler());
        h.add(NeeqListHandler.FRAME_TRADABLE, NeeqListHandler.PAGE_TRADABLE, new NeeqListHandler());
        // ---- neeq2: NEEQ intention orders, quotes, one-key inquiry ----
        h.add(NeeqIntentHandler.FRAME, NeeqIntentHandler.PAGE, new NeeqIntentHandler());
        h.add(NeeqIntentHandler.FRAME_QUOTES, NeeqIntentHandler.PAGE_QUOTES, new NeeqIntentHandler());
        h.add(NeeqIntentHandler.FRAME_INTENT_QUOTES, NeeqIntentHandler.PAGE_INTENT_QUOTES, new NeeqIntentHandler());
        // ---- onekey: NEEQ one-key inquiry and application (NeeqOneKeyHandler) ----
        h.add(NeeqOneKeyHandler.FRAME_INQUIRY, NeeqOneKeyHandler.PAGE_INQUIRY, new NeeqOneKeyHandler());
        h.add(NeeqOneKeyHandler.FRAME_APPLY, NeeqOneKeyHandler.PAGE_APPLY, new NeeqOneKeyHandler());
    }

    public void add(int frameId, int pageId, Handler handler) {
        table.put(key(frameId, pageId), handler);
    }

    public Handler find(int frameId, int pageId) {
        Handler handler = table.get(key(frameId, pageId));
        if (handler == null) {
            handler = table.get(key(ANY, pageId));
        }
        if (handler == null) {
            handler = table.get(key(frameId, ANY));
        }
        return handler;
    }

    private static long key(int frameId, int pageId) {
        return ((long) frameId << 32) | (pageId & 0xFFFFFFFFL);
    }
}
