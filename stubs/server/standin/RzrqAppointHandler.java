package server.standin;

/**
 * Lending appointments of a logged-in credit account (转融通约定申报, RzrqZrtYyjrAppointSecurities,
 * frame 3121) on the bookable shares of credit_securities.csv (t0/t1). PAGE: a code (ctrl 2102),
 * the mode (36762: 0 T0, 1 T1) and the term (36763 days) answer the name, the shares that can be
 * booked (36768), the rate (36769) and the available margin (36650); with reqctrl 2026 (and 36615
 * volume, 36633 start day yyyyMMdd) the confirm text 3067; reqctrl 2027 makes the appointment.
 * PAGE_MARGIN (frame 2604): the available margin alone.
 */
public final class RzrqAppointHandler implements Handler {

    public static final int FRAME = 3121;
    public static final int PAGE = 20702;
    public static final int FRAME_MARGIN = 2604;
    public static final int PAGE_MARGIN = 20111;
    public static final int CTRL_MODE = 36762;
    public static final int CTRL_DAYS = 36763;
    public static final int CTRL_VOLUME = 36615;
    public static final int CTRL_START = 36633;
    public static final int CTRL_BOOKABLE = 36768;
    public static final int CTRL_RATE = 36769;
    public static final int CTRL_MARGIN = 36650;
    public static final int TEXT_CONFIRM = 3067;

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null || a.nature != 2) {
            return TradeLoginHandler.notLoggedIn();
        }
        Ledger ledger = Ledger.of(session.market);
        Margin margin = Margin.of(ledger);
        String available = "可用保证金\n" + Ledger.money(margin.availableMargin(a));
        if (request.pageId == PAGE_MARGIN) {
            return Reply.ctrls().put(CTRL_MARGIN, available).reply();
        }
        String key = session.userId + "/appoint";
        String reqctrl = request.get("reqctrl");
        if ("2027".equals(reqctrl)) {
            Margin.Appointment p;
            synchronized (margin.pending) {
                p = (Margin.Appointment) margin.pending.remove(key);
            }
            if (p == null) {
                return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "没有待确认的约定申报");
            }
            try {
                margin.book(p);
            } catch (Ledger.LedgerException e) {
                return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", e.getMessage());
            }
            return Reply.text(3004, "提示", "约定申报已提交：" + p.security.code + " " + p.volume + "股，"
                    + p.days + "天期");
        }
        String code = request.ctrl(TradeFields.CTRL_CODE);
        Stock stock = ledger.stock(code, null);
        Margin.Security s = stock == null ? null : margin.security(stock.code, stock.market);
        if (s == null) {
            return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "该证券不是转融通可约定证券");
        }
        int mode = Ledger.parseInt(request.ctrl(CTRL_MODE), 1);
        int days = Ledger.parseInt(request.ctrl(CTRL_DAYS), 0);
        String rate = String.format("%.2f%%", margin.appointmentRate(a) * 100);
        if (!"2026".equals(reqctrl)) {
            return Reply.ctrls()
                    .put(TradeFields.CTRL_NAME, "证券名称\n" + stock.name)
                    .put(CTRL_BOOKABLE, "可预约量\n" + margin.bookable(s, mode))
                    .put(CTRL_RATE, "合约利率\n" + rate)
                    .put(CTRL_MARGIN, available)
                    .reply();
        }
        Margin.Appointment p;
        try {
            p = margin.appointment(a, s, mode, days, Ledger.parseLong(request.ctrl(CTRL_VOLUME), 0),
                    request.ctrl(CTRL_START));
        } catch (Ledger.LedgerException e) {
            return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", e.getMessage());
        }
        synchronized (margin.pending) {
            margin.pending.put(key, p);
        }
        return Reply.text(TEXT_CONFIRM, "约定申报确认", "证券：" + stock.name + "(" + stock.code + ")\n预约方式："
                + (mode == 0 ? "T+0" : "T+1") + "\n合同期限：" + days + "天\n起始日期：" + p.startDate + "\n预约数量："
                + p.volume + "股\n合约利率：" + rate + "\n确认申报吗？");
    }
}
