package server.standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Collateral transfer of a logged-in credit account (RzrqDbpTransaction, frame 2604): shares move
 * between the customer's ordinary account and the credit account (Margin.transfer).
 * In (转入): PAGE_IN_LIST the ordinary account's holdings; PAGE_IN a code lookup (reqtype
 * 262144: ctrls 2103 name, 2108 the ordinary account, 36650 shares that can move) or, with
 * reqctrl 5113 (2102 code, 2111 volume), the order, answered with the confirm text 3016;
 * PAGE_IN_CONFIRM carries it out (3004). Out (转出): PAGE_OUT_LIST the credit holdings,
 * PAGE_OUT / PAGE_OUT_CONFIRM the same way with confirm text 3020.
 */
public final class RzrqTransferHandler implements Handler {

    public static final int FRAME = 2604;
    public static final int PAGE_IN = 1959;
    public static final int PAGE_IN_CONFIRM = 1960;
    public static final int PAGE_OUT = 1961;
    public static final int PAGE_OUT_CONFIRM = 1962;
    public static final int PAGE_IN_LIST = 20110;
    public static final int PAGE_OUT_LIST = 2010;

    public static final int CTRL_VOLUME = 2111;
    public static final int CTRL_ACCOUNTS = 2108;
    public static final int CTRL_MAX = 36650;
    public static final int TEXT_CONFIRM_IN = 3016;
    public static final int TEXT_CONFIRM_OUT = 3020;

    /** The order waiting for its confirmation, by user. */
    private static final Map<String, Pending> PENDING = new HashMap<String, Pending>();

    private static final class Pending {
        final boolean in;
        final Stock stock;
        final long volume;

        Pending(boolean in, Stock stock, long volume) {
            this.in = in;
            this.stock = stock;
            this.volume = volume;
        }
    }

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account credit = TradeLoginHandler.account(session);
        if (credit == null || credit.nature != 2) {
            return TradeLoginHandler.notLoggedIn();
        }
        Ledger ledger = Ledger.of(session.market);
        Margin margin = Margin.of(ledger);
        Ledger.Account ordinary = margin.ordinaryOf(credit);
        if (ordinary == null) {
            return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "没有可划转的普通账户");
        }
        switch (request.pageId) {
            case PAGE_IN_LIST:
                return TradeQueryHandler.holdings(ledger, ordinary).reply(request);
            case PAGE_OUT_LIST:
                return TradeQueryHandler.holdings(ledger, credit).reply(request);
            case PAGE_IN:
            case PAGE_OUT:
                boolean in = request.pageId == PAGE_IN;
                Ledger.Account from = in ? ordinary : credit;
                Stock stock = ledger.stock(request.ctrl(TradeFields.CTRL_CODE), null);
                if (stock == null) {
                    return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "证券代码不存在");
                }
                if (!"5113".equals(request.get("reqctrl"))) {
                    return Reply.ctrls()
                            .put(TradeFields.CTRL_NAME, stock.name)
                            .put(CTRL_ACCOUNTS, ordinary.account)
                            .put(CTRL_MAX, String.valueOf(margin.transferable(from, stock.code, stock.market)))
                            .reply();
                }
                long volume = Ledger.parseLong(request.ctrl(CTRL_VOLUME), 0);
                if (volume <= 0 || volume > margin.transferable(from, stock.code, stock.market)) {
                    return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "可划转数量不足");
                }
                synchronized (PENDING) {
                    PENDING.put(session.userId, new Pending(in, stock, volume));
                }
                return Reply.text(in ? TEXT_CONFIRM_IN : TEXT_CONFIRM_OUT, "担保品划转确认",
                        (in ? "从普通账户" + ordinary.account + "转入信用账户" : "从信用账户转出到普通账户" + ordinary.account)
                                + "\n" + stock.name + "(" + stock.code + ") " + volume + "股\n确认划转吗？");
            case PAGE_IN_CONFIRM:
            case PAGE_OUT_CONFIRM:
                Pending p;
                synchronized (PENDING) {
                    p = PENDING.remove(session.userId);
                }
                if (p == null || p.in != (request.pageId == PAGE_IN_CONFIRM)) {
                    return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "没有待确认的划转");
                }
                try {
                    margin.transfer(p.in ? ordinary : credit, p.in ? credit : ordinary, p.stock.code, p.stock.market,
                            p.volume);
                } catch (Ledger.LedgerException e) {
                    return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", e.getMessage());
                }
                return Reply.text(3004, "提示", "担保品划转成功");
            default:
                return null;
        }
    }
}
