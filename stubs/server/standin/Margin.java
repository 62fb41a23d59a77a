package server.standin;

import java.io.File;
import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The margin (credit, rzrq) side of the trade ledger: the credit accounts' limits (credit.csv),
 * their open contracts (credit_debts.csv: financing buys and securities lent) and the securities
 * of the margin business (credit_securities.csv: collateral rates, margin ratios, lendable
 * shares). Cash and holdings stay in the Ledger; this computes the credit figures from them.
 */
public final class Margin implements Ledger.OrderListener {

    /** A credit account's limits. */
    public static final class Credit {
        public final String account;
        public final double rzLimit;
        public final double rqLimit;
        public final double rzRate;
        public final double rqRate;
        /** Days from a contract's opening to its due date. */
        public final int termDays;

        Credit(Map<String, String> row) {
            account = row.get("account");
            rzLimit = Ledger.parseDouble(row.get("rz_limit"), 0);
            rqLimit = Ledger.parseDouble(row.get("rq_limit"), 0);
            rzRate = Ledger.parseDouble(row.get("rz_rate"), 0);
            rqRate = Ledger.parseDouble(row.get("rq_rate"), 0);
            termDays = Ledger.parseInt(row.get("term_days"), 180);
        }
    }

    /** An open contract: a financing buy (rz) or securities lent and sold (rq). */
    public static final class Debt {
        public final String account;
        public final String contractNo;
        public final String kind;
        public final String date;
        public final String code;
        public final String market;
        public final long volume;
        public final double amount;
        /** Money (rz) or shares (rq) paid back. */
        public double repaid;

        Debt(Map<String, String> row) {
            account = row.get("account");
            contractNo = row.get("contract_no");
            kind = row.get("kind");
            date = row.get("date");
            code = row.get("code");
            market = row.get("market");
            volume = Ledger.parseLong(row.get("volume"), 0);
            amount = Ledger.parseDouble(row.get("amount"), 0);
            repaid = Ledger.parseDouble(row.get("repaid"), 0);
        }

        public boolean isFinancing() {
            return "rz".equals(kind);
        }
    }

    /** A security of the margin business. */
    public static final class Security {
        public final String code;
        public final String market;
        public final double collateralRate;
        public final double rzMargin;
        public final double rqMargin;
        public final boolean rz;
        public final boolean rq;
        public long lendable;
        /** Shares that can be booked today (T0) and from the next trading day (T1). */
        public long t0;
        public long t1;
        /** The contract term (days) a booking of it takes. */
        public final int term;

        Security(Map<String, String> row) {
            code = row.get("code");
            market = row.get("market");
            collateralRate = Ledger.parseDouble(row.get("collateral_rate"), 0);
            rzMargin = Ledger.parseDouble(row.get("rz_margin"), 1);
            rqMargin = Ledger.parseDouble(row.get("rq_margin"), 1);
            rz = "1".equals(row.get("rz"));
            rq = "1".equals(row.get("rq"));
            lendable = Ledger.parseLong(row.get("lendable"), 0);
            t0 = Ledger.parseLong(row.get("t0"), 0);
            t1 = Ledger.parseLong(row.get("t1"), 0);
            term = Ledger.parseInt(row.get("term"), 14);
        }
    }

    private static final Map<Ledger, Margin> MARGINS = new WeakHashMap<Ledger, Margin>();

    public final Ledger ledger;
    public final Map<String, Credit> credits = new LinkedHashMap<String, Credit>();
    public final List<Debt> debts = new ArrayList<Debt>();
    public final List<Security> securities = new ArrayList<Security>();
    /** Orders of the margin forms waiting for their confirmation, by user and form. */
    public final Map<String, Object> pending = new java.util.HashMap<String, Object>();
    /**
     * Credit limit orders left open away from the price, settled as they fill: a financing buy's
     * loan still held in cash (Double), a sale that repays (Boolean), the lending contract a buy
     * returns shares to (Debt).
     */
    private final Map<Ledger.Order, Object> openCredit = new java.util.HashMap<Ledger.Order, Object>();
    /** Exchange holidays (yyyyMMdd) besides the weekends. */
    public final java.util.Set<String> holidays = new java.util.HashSet<String>();

    /** The margin data of this ledger, read from its data folder the first time. */
    public static Margin of(Ledger ledger) {
        synchronized (MARGINS) {
            Margin margin = MARGINS.get(ledger);
            if (margin == null) {
                try {
                    margin = new Margin(ledger);
                } catch (IOException e) {
                    throw new IllegalStateException("margin data of " + ledger.market.dir + ": " + e, e);
                }
                MARGINS.put(ledger, margin);
            }
            return margin;
        }
    }

    private Margin(Ledger ledger) throws IOException {
        this.ledger = ledger;
        ledger.orderListener = this;
        File dir = ledger.market.dir;
        for (Map<String, String> row : Market.readCsv(new File(dir, "credit.csv"))) {
            Credit c = new Credit(row);
            credits.put(c.account, c);
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "credit_debts.csv"))) {
            debts.add(new Debt(row));
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "credit_securities.csv"))) {
            securities.add(new Security(row));
        }
        File holidayFile = new File(dir, "holidays.csv");
        if (holidayFile.isFile()) {
            for (Map<String, String> row : Market.readCsv(holidayFile)) {
                holidays.add(row.get("date"));
            }
        }
    }

    public Security security(String code, String market) {
        for (Security s : securities) {
            if (s.code.equals(code) && (market == null || s.market.equals(market))) {
                return s;
            }
        }
        return null;
    }

    /** The account's open contracts (nothing left to repay: closed). */
    public synchronized List<Debt> openDebts(Ledger.Account a) {
        List<Debt> list = new ArrayList<Debt>();
        for (Debt d : debts) {
            if (d.account.equals(a.account) && remaining(d) > 0) {
                list.add(d);
            }
        }
        return list;
    }

    /** Money (rz) or shares (rq) still owed on a contract. */
    public double remaining(Debt d) {
        // Only the principal left counts as debt here: rzRate and rqRate are read but never used,
        // so no interest or fees accrue, whereas real margin contracts add accrued interest to
        // what is owed and so to the guarantee ratio and net assets.
        return d.isFinancing() ? Ledger.round2(d.amount - d.repaid) : d.volume - d.repaid;
    }

    /** What a contract owes now in money: rz the money left, rq the shares left at the last price. */
    public double debtValue(Debt d) {
        if (d.isFinancing()) {
            return remaining(d);
        }
        Stock s = ledger.market.find(d.code, d.market);
        return Ledger.round2(remaining(d) * (s == null ? 0 : s.last()));
    }

    /** Financing debt (融资负债). */
    public synchronized double financingDebt(Ledger.Account a) {
        double sum = 0;
        for (Debt d : openDebts(a)) {
            if (d.isFinancing()) {
                sum += debtValue(d);
            }
        }
        return Ledger.round2(sum);
    }

    /** Lending debt (融券负债): the shares lent at today's price. */
    public synchronized double lendingDebt(Ledger.Account a) {
        double sum = 0;
        for (Debt d : openDebts(a)) {
            if (!d.isFinancing()) {
                sum += debtValue(d);
            }
        }
        return Ledger.round2(sum);
    }

    /** Total debt (总负债). */
    public double totalDebt(Ledger.Account a) {
        return Ledger.round2(financingDebt(a) + lendingDebt(a));
    }

    /** Net assets (净资产): total assets less the debt. */
    public double netAssets(Ledger.Account a) {
        return Ledger.round2(ledger.totalAssets(a) - totalDebt(a));
    }

    /** Maintenance guarantee ratio in percent (维持担保比例), or -1 without debt. */
    public double guaranteeRatio(Ledger.Account a) {
        double debt = totalDebt(a);
        return debt <= 0 ? -1 : ledger.totalAssets(a) / debt * 100;
    }

    /**
     * Available margin (可用保证金): cash and the collateral's value at its rates, less the margin the
     * open contracts hold (their value times the security's margin ratio).
     */
    public synchronized double availableMargin(Ledger.Account a) {
        // The contracts' floating profit or loss and any interest never enter this sum, unlike the
        // exchanges' margin formula, which also counts the contracts' floating profit and loss and
        // deducts interest and fees.
        double sum = a.available();
        for (Ledger.Position p : a.positions) {
            Security s = security(p.code, p.market);
            sum += ledger.marketValue(p) * (s == null ? 0 : s.collateralRate);
        }
        for (Debt d : openDebts(a)) {
            Security s = security(d.code, d.market);
            double ratio = s == null ? 1 : d.isFinancing() ? s.rzMargin : s.rqMargin;
            sum -= debtValue(d) * ratio;
        }
        return Ledger.round2(sum);
    }

    /** The day a contract falls due (yyyyMMdd): its opening day plus the account's term. */
    public String dueDate(Debt d) {
        Credit c = credits.get(d.account);
        LocalDate open = LocalDate.parse(d.date, DAY);
        return open.plusDays(c == null ? 180 : c.termDays).format(DAY);
    }

    /** The trading day after this one (weekends and holidays skipped). */
    public String nextTradingDay(String day) {
        LocalDate date = LocalDate.parse(day, DAY);
        do {
            date = date.plusDays(1);
        } while (date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY
                || holidays.contains(date.format(DAY)));
        return date.format(DAY);
    }

    /** The open contracts due on or before the day: these can be force-repaid then (可强制还款). */
    public synchronized List<Debt> dueBy(Ledger.Account a, String day) {
        List<Debt> list = new ArrayList<Debt>();
        for (Debt d : openDebts(a)) {
            if (dueDate(d).compareTo(day) <= 0) {
                list.add(d);
            }
        }
        return list;
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** The customer's ordinary account (the other side of a collateral transfer), or null. */
    public Ledger.Account ordinaryOf(Ledger.Account credit) {
        for (Ledger.Account a : ledger.accountsOfCustomer(credit)) {
            if (a.nature == 1) {
                return a;
            }
        }
        return null;
    }

    /** Shares of a holding that can be moved now (not frozen by open orders). */
    public long transferable(Ledger.Account a, String code, String market) {
        Ledger.Position p = a.position(code, market);
        return p == null ? 0 : p.volume - p.frozen;
    }

    /**
     * Moves collateral between the two accounts of a customer (担保品划转): the shares leave one
     * holding at its cost and join the other's.
     */
    public void transfer(Ledger.Account from, Ledger.Account to, String code, String market, long volume)
            throws Ledger.LedgerException {
        synchronized (ledger) {
            Ledger.Position p = from.position(code, market);
            if (volume <= 0) {
                throw new Ledger.LedgerException("slcw", "划转数量不正确");
            }
            if (p == null || volume > p.volume - p.frozen) {
                throw new Ledger.LedgerException("gfbz", "可划转数量不足");
            }
            Ledger.Position q = to.position(code, p.market);
            if (q == null) {
                q = new Ledger.Position(code, p.market);
                to.positions.add(q);
            }
            q.cost = (q.cost * q.volume + p.cost * volume) / (q.volume + volume);
            q.volume += volume;
            q.startVolume += Math.min(volume, p.startVolume);
            p.volume -= volume;
            p.startVolume = Math.max(0, p.startVolume - volume);
            p.boughtToday = Math.min(p.boughtToday, p.volume);
            if (p.volume == 0) {
                from.positions.remove(p);
            }
        }
        ledger.market.touch();
    }

    /** The account's open lending contract of the code with this number ("0" or none: the oldest). */
    public synchronized Debt lendingDebt(Ledger.Account a, String code, String contractNo) {
        for (Debt d : openDebts(a)) {
            if (!d.isFinancing() && d.code.equals(code)
                    && (contractNo == null || "0".equals(contractNo) || contractNo.isEmpty()
                    || d.contractNo.equals(contractNo))) {
                return d;
            }
        }
        return null;
    }

    /** A buy-to-return order left open: the shares it buys go back against the contract as it fills. */
    public void returnOnFill(Ledger.Order o, Debt d) {
        synchronized (ledger) {
            openCredit.put(o, d);
        }
    }

    @Override
    public void filled(Ledger.Account a, Ledger.Order o, long volume, double amount, double fee) {
        Object open = openCredit.get(o);
        if (open instanceof Double) {
            // the loan held for the rest pays this fill: cash is the account's own again
            double held = (Double) open;
            double part = Ledger.round2(held * volume / (o.volume - o.filled + volume));
            openCredit.put(o, Ledger.round2(held - part));
            double cost = Ledger.round2(amount + fee);
            a.cash = Ledger.round2(a.cash - part + cost);
            openFinancing(a, o.code, o.market, volume, cost);
        } else if (open instanceof Boolean) {
            repayFinancing(a, Ledger.round2(amount - fee));
        } else if (open instanceof Debt) {
            try {
                returnShares(a, (Debt) open, Math.min(volume, (long) remaining((Debt) open)));
            } catch (Ledger.LedgerException e) {
                // the contract was repaid meanwhile: the shares stay in the holdings
            }
        }
        if (!o.isOpen()) {
            openCredit.remove(o);
        }
    }

    @Override
    public void cancelled(Ledger.Account a, Ledger.Order o) {
        Object open = openCredit.remove(o);
        if (open instanceof Double) {
            a.cash = Ledger.round2(a.cash - (Double) open);   // the loan not drawn goes back
        }
    }

    /** Shares the account holds go back against a lending contract (买券还券/直接还券). */
    public void returnShares(Ledger.Account a, Debt d, long volume) throws Ledger.LedgerException {
        synchronized (ledger) {
            Ledger.Position p = a.position(d.code, d.market);
            if (p == null || volume > p.volume - p.frozen || volume > remaining(d)) {
                throw new Ledger.LedgerException("gfbz", "可还券数量不足");
            }
            p.volume -= volume;
            p.startVolume = Math.max(0, Math.min(p.startVolume, p.volume));
            p.boughtToday = Math.min(p.boughtToday, p.volume);
            if (p.volume == 0) {
                a.positions.remove(p);
            }
            d.repaid += volume;
        }
        ledger.market.touch();
    }

    /** Money the account can still borrow: what is left of its financing limit. */
    public synchronized double financingLeft(Ledger.Account a) {
        Credit c = credits.get(a.account);
        return c == null ? 0 : Ledger.round2(Math.max(0, c.rzLimit - financingDebt(a)));
    }

    /**
     * Shares a financing buy at the price can reach (lots of 100): the least of what the limit left
     * lends and what the available margin covers at the security's financing margin ratio.
     */
    public synchronized long financingBuyable(Ledger.Account a, Stock stock, double price) {
        Security s = security(stock.code, stock.market);
        if (s == null || !s.rz || price <= 0) {
            return 0;
        }
        double money = Math.min(financingLeft(a), availableMargin(a) / (s.rzMargin <= 0 ? 1 : s.rzMargin));
        return Math.max(0, (long) (money / (price * 1.001)) / 100 * 100);
    }

    /**
     * A financing buy (融资买入): the broker lends the cost (with fees); the money lent for a fill
     * opens a new rz contract of today. A limit order below the last price stays open (null), its
     * loan held in cash until it fills (the contract then) or is cancelled (the loan back).
     */
    public Debt financingBuy(Ledger.Account a, Stock stock, double price, long volume) throws Ledger.LedgerException {
        synchronized (ledger) {
            if (volume > financingBuyable(a, stock, price)) {
                Security s = security(stock.code, stock.market);
                throw new Ledger.LedgerException("zjbz", s == null || !s.rz ? "该证券不是融资标的证券" : "融资额度或可用保证金不足");
            }
            double cash = a.cash;
            double lent = Ledger.round2(price * volume + ledger.fees(Ledger.BUY, stock.market, price * volume));
            a.cash += lent;
            Ledger.Order o;
            try {
                o = ledger.place(a, stock.code, stock.market, Ledger.BUY, price, volume, false);
            } catch (Ledger.LedgerException e) {
                a.cash = cash;
                throw e;
            }
            if (o.isOpen()) {
                openCredit.put(o, lent);
                return null;
            }
            double cost = Ledger.round2(cash + lent - a.cash);
            a.cash = cash;
            return openFinancing(a, stock.code, stock.market, volume, cost);
        }
    }

    /** Opens an rz contract of today for money lent to buy the shares. */
    private Debt openFinancing(Ledger.Account a, String code, String market, long volume, double cost) {
        synchronized (ledger) {
            int n = 0;
            for (Debt d : debts) {
                if (d.isFinancing() && d.contractNo.matches("R\\d+")) {
                    n = Math.max(n, Integer.parseInt(d.contractNo.substring(1)));
                }
            }
            Map<String, String> row = new java.util.HashMap<String, String>();
            row.put("account", a.account);
            row.put("contract_no", String.format("R%04d", n + 1));
            row.put("kind", "rz");
            row.put("date", ledger.today());
            row.put("code", code);
            row.put("market", market);
            row.put("volume", String.valueOf(volume));
            row.put("amount", Ledger.money(cost));
            Debt d = new Debt(row);
            synchronized (this) {
                debts.add(d);
            }
            return d;
        }
    }

    /**
     * Securities sold to repay (卖券还款): what a fill brings repays the open financing contracts,
     * oldest first. Returns the money repaid; a limit order above the last price stays open (null)
     * and repays as it fills.
     */
    public Double sellToRepay(Ledger.Account a, Stock stock, double price, long volume) throws Ledger.LedgerException {
        synchronized (ledger) {
            double cash = a.cash;
            Ledger.Order o = ledger.place(a, stock.code, stock.market, Ledger.SELL, price, volume, false);
            if (o.isOpen()) {
                openCredit.put(o, Boolean.TRUE);
                return null;
            }
            return repayFinancing(a, Ledger.round2(a.cash - cash));
        }
    }

    /** Money a sale brought repays the account's open financing contracts, oldest first. */
    private double repayFinancing(Ledger.Account a, double left) {
        synchronized (ledger) {
            double paid = 0;
            List<Debt> open = openDebts(a);
            open.sort((x, y) -> x.date.compareTo(y.date));
            for (Debt d : open) {
                if (d.isFinancing() && left > 0) {
                    double pay = Math.min(left, remaining(d));
                    d.repaid = Ledger.round2(d.repaid + pay);
                    left = Ledger.round2(left - pay);
                    paid += pay;
                }
            }
            a.cash = Ledger.round2(a.cash - paid);
            ledger.market.touch();
            return Ledger.round2(paid);
        }
    }

    /* ---------------- credit IPO (信用账户新股申购) ---------------- */

    /** Shares subscribed today, by account and subscription code ("account|sgcode"). */
    public final Map<String, Long> subscriptions = new LinkedHashMap<String, Long>();

    /** The subscription unit of a market: 1000 shares in Shanghai (17), 500 in Shenzhen (33). */
    public static long ipoUnit(String market) {
        return "33".equals(market) ? 500 : 1000;
    }

    /**
     * The account's subscription quota in a market (新股申购额度): one unit of shares per 10000 yuan
     * (Shanghai) or 5000 yuan (Shenzhen) of the market value it holds there.
     */
    public synchronized long ipoQuota(Ledger.Account a, String market) {
        // The quota here comes from the current market value of every holding in the market, while
        // the exchanges' rule averages the daily market value held over the 20 trading days ending
        // two days before the subscription.
        double value = 0;
        for (Ledger.Position p : a.positions) {
            if (p.market.equals(market)) {
                value += ledger.marketValue(p);
            }
        }
        long unit = ipoUnit(market);
        return (long) (value / (unit * 10)) * unit;
    }

    /** Shares of an issue (a row of ipo.csv) the account can still subscribe: quota and limit, less what it did. */
    public synchronized long ipoSubscribable(Ledger.Account a, Map<String, String> ipo) {
        long limit = Math.min(Ledger.parseLong(ipo.get("limit"), 0), ipoQuota(a, ipo.get("market")));
        Long done = subscriptions.get(a.account + "|" + ipo.get("sgcode"));
        return Math.max(0, limit - (done == null ? 0 : done));
    }

    /** A subscription of today's issue: whole units, within what the account can still subscribe. */
    public synchronized void subscribe(Ledger.Account a, Map<String, String> ipo, long volume)
            throws Ledger.LedgerException {
        checkSubscription(a, ipo, volume);
        subscriptions.merge(a.account + "|" + ipo.get("sgcode"), volume, Long::sum);
    }

    public synchronized void checkSubscription(Ledger.Account a, Map<String, String> ipo, long volume)
            throws Ledger.LedgerException {
        long unit = ipoUnit(ipo.get("market"));
        if (volume <= 0 || volume % unit != 0) {
            throw new Ledger.LedgerException("slcw", "申购数量须为" + unit + "股的整数倍");
        }
        if (volume > ipoSubscribable(a, ipo)) {
            throw new Ledger.LedgerException("slcw", "超过申购上限或申购额度");
        }
    }

    /* ---------------- lending appointments (转融通约定申报) ---------------- */

    /** An appointment: the security, mode 0 (T0) or 1 (T1), term days, shares, start day, yearly rate. */
    public static final class Appointment {
        public final String account;
        public final Security security;
        public final int mode;
        public final int days;
        public final long volume;
        public final String startDate;
        public final double rate;

        Appointment(String account, Security security, int mode, int days, long volume, String startDate,
                double rate) {
            this.account = account;
            this.security = security;
            this.mode = mode;
            this.days = days;
            this.volume = volume;
            this.startDate = startDate;
            this.rate = rate;
        }
    }

    /** The appointments made, in order. */
    public final List<Appointment> appointments = new ArrayList<Appointment>();

    /** Shares of the security that can be booked in the mode (0 today, 1 from the next trading day). */
    public synchronized long bookable(Security s, int mode) {
        return mode == 0 ? s.t0 : s.t1;
    }

    /** The yearly rate of an appointment: the account's lending rate. */
    public double appointmentRate(Ledger.Account a) {
        Credit c = credits.get(a.account);
        return c == null ? 0 : c.rqRate;
    }

    /** Checks an appointment (the shares left to book, the term, the start day) without making it. */
    public synchronized Appointment appointment(Ledger.Account a, Security s, int mode, int days, long volume,
            String startDate) throws Ledger.LedgerException {
        if (days <= 0) {
            throw new Ledger.LedgerException("qxcw", "合同期限不正确");
        }
        if (startDate == null || !startDate.matches("\\d{8}")) {
            throw new Ledger.LedgerException("rqcw", "起始日期不正确");
        }
        if (volume <= 0 || volume > bookable(s, mode)) {
            throw new Ledger.LedgerException("slcw", "超过可预约数量");
        }
        return new Appointment(a.account, s, mode, days, volume, startDate, appointmentRate(a));
    }

    /** Makes a checked appointment: its shares are no longer bookable. */
    public synchronized void book(Appointment p) throws Ledger.LedgerException {
        if (p.volume > bookable(p.security, p.mode)) {
            throw new Ledger.LedgerException("slcw", "超过可预约数量");
        }
        if (p.mode == 0) {
            p.security.t0 -= p.volume;
        } else {
            p.security.t1 -= p.volume;
        }
        appointments.add(p);
    }
}
