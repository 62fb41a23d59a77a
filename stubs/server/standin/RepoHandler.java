package server.standin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/**
 * Treasury reverse repo: the product list (4010/3102, "type=SHANGHAI_BOND" or SHENZHEN_BOND;
 * columns 55 name, 10 rate, 36015 a day's profit on 100,000 yuan, 36016 the profit on 100,000
 * yuan, 36017 on 1,000 yuan, 130 days of use, 4 code, 34338 market, 197 the date the money comes
 * back), the days of use of a code (2626/22439, ctrl 3041), the loans not yet back (3865/22380),
 * and lending itself on the sale form (a loan is a sale of the repo code at its rate, in 张 of 100
 * yuan): the sale page's lookup, order and confirm of a repo code are answered here; every other
 * code goes on to the A-share order handler this one stands before.
 */
public final class RepoHandler implements Handler {

    public static final int FRAME_LIST = 4010;
    public static final int PAGE_LIST = 3102;
    public static final int FRAME_DAYS = 2626;
    public static final int PAGE_DAYS = 22439;
    public static final int CTRL_DAYS = 3041;
    public static final int FRAME_LOANS = 3865;
    public static final int PAGE_LOANS = 22380;

    public static final int[] SHIWAN_IDS = {55, 10, 36015, 36016, 130, 4, 34338, 197};
    public static final int[] YIQIAN_IDS = {55, 10, 36015, 36017, 130, 4, 34338, 197};
    public static final String[] HEADS = {"品种", "年化收益率", "日收益", "收益", "实际占款", "代码", "市场", "本息到账"};

    public static final int[] LOAN_IDS = {TradeFields.COL_NAME, TradeFields.COL_CODE, TradeFields.COL_DEAL_AMOUNT,
            TradeFields.COL_ORDER_PRICE, TradeFields.COL_ORDER_VOLUME, 2150, TradeFields.COL_ORDER_DATE, 197,
            TradeFields.COL_CONTRACT};
    public static final String[] LOAN_HEADS = {"品种", "代码", "出借金额", "年化收益率", "数量(张)", "预计收益", "成交日期",
            "到期日", "合同编号"};

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.US);

    /** The A-share handler of the sale page, for codes that are no repo. */
    private final Handler orders;

    public RepoHandler() {
        this(null);
    }

    public RepoHandler(Handler orders) {
        this.orders = orders;
    }

    /** A loan waiting for its confirm. */
    static final class Pending {
        Products.Repo repo;
        double rate;
        long units;
    }

    @Override
    public Reply handle(Request request, Session session) {
        Products products = Products.of(session.market);
        if (request.frameId == FRAME_LIST && request.pageId == PAGE_LIST) {
            return list(products, request);
        }
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        if (request.frameId == FRAME_DAYS) {
            Products.Repo r = products.repos.get(request.ctrl(TradeFields.CTRL_CODE));
            return r == null ? null : Reply.ctrls().put(CTRL_DAYS, String.valueOf(r.days)).reply();
        }
        if (request.frameId == FRAME_LOANS) {
            return loans(products, a).reply(request);
        }
        if (request.pageId == TradeFields.PAGE_SELL_CONFIRM) {
            Object o = products.takePending(session.userId, "repo");
            if (o instanceof Pending) {
                return lend(products, a, session, (Pending) o);
            }
            return orders.handle(request, session);
        }
        Products.Repo r = products.repos.get(request.ctrl(TradeFields.CTRL_CODE));
        if (r == null) {
            if ("4530".equals(request.get("reqctrl"))) {
                products.takePending(session.userId, "repo");   // an A-share sale waits now
            }
            return orders.handle(request, session);
        }
        if ("4530".equals(request.get("reqctrl"))) {
            return order(products, a, session, request, r);
        }
        return lookup(products, a, r);
    }

    private static String day(Ledger ledger, int plusDays) {
        return LocalDate.parse(ledger.today(), DAY).plusDays(plusDays).format(DAY);
    }

    private static Reply list(Products products, Request request) {
        boolean sh = !"SHENZHEN_BOND".equals(request.get("type"));
        int[] ids = sh ? SHIWAN_IDS : YIQIAN_IDS;
        double base = sh ? 100000 : 1000;
        TradeTable t = new TradeTable(ids, HEADS);
        for (Products.Repo r : products.repos.values()) {
            if (!r.market.equals(sh ? "17" : "33")) {
                continue;
            }
            t.row().set(55, r.name)
                    .set(10, String.format(Locale.US, "%.3f", r.rate), Fields.RED)
                    .set(36015, Ledger.money(100000 * r.rate / 100 / 365))
                    .set(sh ? 36016 : 36017, Ledger.money(r.interest(base, r.rate)), Fields.RED)
                    .set(130, String.valueOf(r.days))
                    .set(4, r.code)
                    .set(34338, r.market)
                    .set(197, day(products.ledger, r.days));
        }
        return t.reply(request);
    }

    private static Reply lookup(Products products, Ledger.Account a, Products.Repo r) {
        long units = (long) (a.available() / 100) / r.lot() * r.lot();
        String rate = String.format(Locale.US, "%.3f", r.rate);
        return Reply.ctrls()
                .put(TradeFields.CTRL_NAME, "证券名称\n" + r.name)
                .put(TradeFields.CTRL_TRADE_MARKET, "交易市场\n" + ("17".equals(r.market) ? "2" : "1"))
                .put(TradeFields.CTRL_COULD, "可卖\n" + units + "\n张")
                .put(TradeFields.CTRL_PRICE, "委托价格\n" + rate)
                .put(TradeFields.CTRL_UP_LIMIT, "涨停价\n" + String.format(Locale.US, "%.3f", r.rate * 2))
                .put(TradeFields.CTRL_DOWN_LIMIT, "跌停价\n0.005")
                .reply();
    }

    private static Reply order(Products products, Ledger.Account a, Session session, Request request,
                               Products.Repo r) {
        long units = Ledger.parseLong(request.ctrl(TradeFields.CTRL_SELL_VOLUME), 0);
        double rate = Ledger.parseDouble(request.ctrl(TradeFields.CTRL_PRICE), 0);
        if (units <= 0 || units % r.lot() != 0) {
            return TradeOrderHandler.refuse("出借数量须为" + r.lot() + "张的整数倍");
        }
        if (rate <= 0) {
            return TradeOrderHandler.refuse("年化收益率必须大于0");
        }
        double amount = units * 100.0;
        double fee = amount * r.feeRate;
        if (amount + fee > a.available()) {
            return TradeOrderHandler.refuse("可用资金不足，可用" + Ledger.money(a.available()) + "元");
        }
        Pending p = new Pending();
        p.repo = r;
        p.rate = rate;
        p.units = units;
        products.setPending(session.userId, "repo", p);
        String content = "证券代码：" + r.code
                + "\n证券名称：" + r.name
                + "\n年化收益率：" + String.format(Locale.US, "%.3f", rate) + "%"
                + "\n数量：" + units + "张"
                + "\n出借金额：" + Ledger.money(amount) + "元"
                + "\n预计收益：" + Ledger.money(r.interest(amount, rate)) + "元"
                + "\n\n您是否确认以上出借委托？";
        return Reply.text(3016, "卖出确认", content);
    }

    private static Reply lend(Products products, Ledger.Account a, Session session, Pending p) {
        double amount = p.units * 100.0;
        double fee = amount * p.repo.feeRate;
        if (amount + fee > a.available()) {
            return TradeOrderHandler.refuse("可用资金不足，可用" + Ledger.money(a.available()) + "元");
        }
        Products.RepoLoan loan = new Products.RepoLoan();
        loan.no = products.nextNo();
        loan.repo = p.repo;
        loan.units = p.units;
        loan.amount = amount;
        loan.rate = p.rate;
        loan.interest = p.repo.interest(amount, p.rate);
        loan.date = products.ledger.today();
        loan.end = day(products.ledger, p.repo.days);
        synchronized (products.ledger) {
            a.cash -= amount + fee;
        }
        products.repoLoans(a.account).add(0, loan);
        session.market.touch();
        return Reply.text(3004, "委托成功", "您的出借委托已提交，合同编号：" + loan.no + "\n出借" + Ledger.money(amount)
                + "元，" + loan.end + "本息到账" + Ledger.money(amount + loan.interest) + "元");
    }

    private static TradeTable loans(Products products, Ledger.Account a) {
        TradeTable t = new TradeTable(LOAN_IDS, LOAN_HEADS);
        List<Products.RepoLoan> list = products.repoLoans(a.account);
        String today = products.ledger.today();
        for (Products.RepoLoan l : list) {
            if (l.end.compareTo(today) <= 0) {
                continue;
            }
            t.row().set(TradeFields.COL_NAME, l.repo.name)
                    .set(TradeFields.COL_CODE, l.repo.code)
                    .set(TradeFields.COL_DEAL_AMOUNT, Ledger.money(l.amount))
                    .set(TradeFields.COL_ORDER_PRICE, String.format(Locale.US, "%.3f", l.rate))
                    .set(TradeFields.COL_ORDER_VOLUME, String.valueOf(l.units))
                    .set(2150, Ledger.money(l.interest), Fields.RED)
                    .set(TradeFields.COL_ORDER_DATE, l.date)
                    .set(197, l.end)
                    .set(TradeFields.COL_CONTRACT, l.no);
        }
        return t;
    }
}
