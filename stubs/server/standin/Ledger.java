package server.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 * The trade side of the stand-in: broker branches, trade accounts with their passwords, cash,
 * holdings, orders and deals, read from the data folder (branches.csv, accounts.csv,
 * positions.csv, orders.csv, deals.csv, trade.properties) and kept in memory while the server
 * runs. It logs accounts in (per user of the quote session, so a reconnect keeps the login),
 * prices an order against the market, checks cash, volume and price limits, places, fills and
 * cancels orders, and computes holdings and capital from the market's prices.
 *
 * <p>An order fills at once, at the last price, when its price reaches the market (a buy at or
 * above the last price, a sell at or below it); otherwise it stays open until it is cancelled or
 * the market comes to it ({@link #matchOpen}). Buying freezes the cash the order may cost, selling
 * freezes the shares. Handlers share the one ledger of a market: {@link #of(Market)}.
 */
public final class Ledger {

    public static final String BUY = "buy";
    public static final String SELL = "sell";

    public static final String PENDING = "pending";       // 已报: open, nothing filled
    public static final String PARTIAL = "partial";       // 部成: open, partly filled
    public static final String FILLED = "filled";         // 已成
    public static final String CANCELLED = "cancelled";   // 已撤 (part filled when filled > 0)

    /** Hears fills and cancels of orders: the margin business settles its open credit orders there. */
    public interface OrderListener {
        void filled(Account a, Order o, long volume, double amount, double fee);

        void cancelled(Account a, Order o);
    }

    /** The listener of this ledger's orders (Margin), or null. */
    public OrderListener orderListener;

    /** A broker branch. */
    public static final class Branch {
        public final String qsid;
        public final String wtid;
        public final String qsname;
        public final String yybname;
        /** Account types of its login, "value:name" joined by "|". */
        public final String types;

        Branch(Map<String, String> row) {
            qsid = row.get("qsid");
            wtid = row.get("wtid");
            qsname = row.get("qsname");
            yybname = row.get("yybname");
            types = row.get("types");
        }
    }

    /** A trade account and its money. */
    public static final class Account {
        public final String account;
        public final String password;
        public final String customer;
        public final String name;
        public final String qsid;
        public final String wtid;
        /** 1 ordinary, 2 credit. */
        public final int nature;
        public final String shHolder;
        public final String szHolder;
        /** Cash balance (资金余额), yuan. */
        public double cash;
        /** Cash frozen by open buy orders (冻结资金). */
        public double frozen;
        public final List<Position> positions = new ArrayList<Position>();
        public final List<Order> orders = new ArrayList<Order>();
        public final List<Deal> deals = new ArrayList<Deal>();

        Account(Map<String, String> row) {
            account = row.get("account");
            password = row.get("password");
            customer = row.get("customer");
            name = row.get("name");
            qsid = row.get("qsid");
            wtid = row.get("wtid");
            nature = parseInt(row.get("nature"), 1);
            cash = parseDouble(row.get("cash"), 0);
            shHolder = row.get("sh");
            szHolder = row.get("sz");
        }

        /** Cash an order can use (可用资金). */
        public double available() {
            return round2(cash - frozen);
        }

        /** The shareholder account of a market (17 Shanghai, 33 Shenzhen). */
        public String holder(String market) {
            return "17".equals(market) ? shHolder : szHolder;
        }

        public Position position(String code, String market) {
            for (Position p : positions) {
                if (p.code.equals(code) && (market == null || p.market.equals(market))) {
                    return p;
                }
            }
            return null;
        }

        public Order order(String orderNo) {
            for (Order o : orders) {
                if (o.orderNo.equals(orderNo)) {
                    return o;
                }
            }
            return null;
        }
    }

    /** A holding. */
    public static final class Position {
        public final String code;
        public final String market;
        /** Shares held (股票余额). */
        public long volume;
        /** Shares bought today: not sellable before the next day under T+1. */
        public long boughtToday;
        /** Shares frozen by open sell orders. */
        public long frozen;
        /** Cost price per share, fees included (成本价). */
        public double cost;
        /** Shares held at the start of the day (for today's profit). */
        public long startVolume;

        Position(String code, String market) {
            this.code = code;
            this.market = market;
        }
    }

    /** An order (委托). */
    public static final class Order {
        public final String account;
        public final String orderNo;
        public final String date;
        public final String time;
        public final String code;
        public final String market;
        public final String side;
        public final double price;
        public final long volume;
        /** A market order: it fills at the last price at once, or is cancelled (no open rest). */
        public final boolean marketOrder;
        public long filled;
        public String status;
        /** Average price of the filled shares. */
        public double filledPrice;
        /** Cash frozen for the open rest of a buy. */
        double frozenCash;

        Order(String account, String orderNo, String date, String time, String code, String market, String side,
              double price, long volume, boolean marketOrder) {
            this.account = account;
            this.orderNo = orderNo;
            this.date = date;
            this.time = time;
            this.code = code;
            this.market = market;
            this.side = side;
            this.price = price;
            this.volume = volume;
            this.marketOrder = marketOrder;
            this.status = PENDING;
        }

        public boolean isBuy() {
            return BUY.equals(side);
        }

        /** Still open: it can fill or be cancelled. */
        public boolean isOpen() {
            return PENDING.equals(status) || PARTIAL.equals(status);
        }

        /** The status as the pages show it (已报, 部成, 已成, 已撤, 部撤). */
        public String statusText() {
            if (PENDING.equals(status)) {
                return "已报";
            } else if (PARTIAL.equals(status)) {
                return "部成";
            } else if (FILLED.equals(status)) {
                return "已成";
            }
            return filled > 0 ? "部撤" : "已撤";
        }
    }

    /** A deal (成交). */
    public static final class Deal {
        public final String account;
        public final String dealNo;
        public final String orderNo;
        public final String date;
        public final String time;
        public final String code;
        public final String market;
        public final String side;
        public final double price;
        public final long volume;

        Deal(String account, String dealNo, String orderNo, String date, String time, String code, String market,
             String side, double price, long volume) {
            this.account = account;
            this.dealNo = dealNo;
            this.orderNo = orderNo;
            this.date = date;
            this.time = time;
            this.code = code;
            this.market = market;
            this.side = side;
            this.price = price;
            this.volume = volume;
        }

        public boolean isBuy() {
            return BUY.equals(side);
        }

        public double amount() {
            return round2(price * volume);
        }
    }

    /** A refused login, order or cancel; the message is for the user. */
    public static final class LedgerException extends Exception {
        /** A short code of the cause: mmcw (wrong password), zhcw (no such account), ... */
        public final String code;

        public LedgerException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Map<Market, Ledger> LEDGERS = new WeakHashMap<Market, Ledger>();

    public final Market market;
    public final List<Branch> branches = new ArrayList<Branch>();
    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    public final Properties rules = new Properties();
    /** Logged-in account of each user (the quote session's user id). */
    private final Map<String, Account> logins = new LinkedHashMap<String, Account>();
    private long lastOrderNo = 1000;
    private long lastDealNo = 5000;

    /** The ledger of this market, read from its data folder the first time. */
    public static Ledger of(Market market) {
        synchronized (LEDGERS) {
            Ledger ledger = LEDGERS.get(market);
            if (ledger == null) {
                try {
                    ledger = new Ledger(market);
                } catch (IOException e) {
                    throw new IllegalStateException("trade data of " + market.dir + ": " + e, e);
                }
                LEDGERS.put(market, ledger);
            }
            return ledger;
        }
    }

    private Ledger(Market market) throws IOException {
        this.market = market;
        File dir = market.dir;
        File props = new File(dir, "trade.properties");
        if (props.isFile()) {
            InputStream in = new FileInputStream(props);
            try {
                rules.load(in);
            } finally {
                in.close();
            }
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "branches.csv"))) {
            branches.add(new Branch(row));
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "accounts.csv"))) {
            Account a = new Account(row);
            accounts.put(a.account, a);
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "positions.csv"))) {
            Account a = accounts.get(row.get("account"));
            if (a == null) {
                continue;
            }
            Position p = new Position(row.get("code"), row.get("market"));
            p.volume = parseLong(row.get("volume"), 0);
            p.startVolume = p.volume;
            p.cost = parseDouble(row.get("cost"), 0);
            a.positions.add(p);
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "orders.csv"))) {
            Account a = accounts.get(row.get("account"));
            if (a == null) {
                continue;
            }
            Order o = new Order(a.account, row.get("order_no"), row.get("date"), row.get("time"), row.get("code"),
                    row.get("market"), row.get("side"), parseDouble(row.get("price"), 0),
                    parseLong(row.get("volume"), 0), false);
            o.filled = parseLong(row.get("filled"), 0);
            o.status = row.get("status");
            o.filledPrice = o.filled > 0 ? o.price : 0;
            a.orders.add(o);
            lastOrderNo = Math.max(lastOrderNo, parseLong(o.orderNo, 0));
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "deals.csv"))) {
            Account a = accounts.get(row.get("account"));
            if (a == null) {
                continue;
            }
            Deal d = new Deal(a.account, row.get("deal_no"), row.get("order_no"), row.get("date"), row.get("time"),
                    row.get("code"), row.get("market"), row.get("side"), parseDouble(row.get("price"), 0),
                    parseLong(row.get("volume"), 0));
            a.deals.add(d);
            lastDealNo = Math.max(lastDealNo, parseLong(d.dealNo, 0));
        }
    }

    /* ---------------- branches and login ---------------- */

    public synchronized Branch branch(String qsid, String wtid) {
        for (Branch b : branches) {
            if (b.qsid.equals(qsid) && (wtid == null || b.wtid.equals(wtid))) {
                return b;
            }
        }
        return null;
    }

    /**
     * Logs the user in with an account of the branch. Refused: an empty account or password, an
     * account that is not of this branch (zhcw), a wrong password (mmcw).
     */
    public synchronized Account login(String userId, String qsid, String wtid, String account, String password)
            throws LedgerException {
        return login(userId, qsid, wtid, account, password, "0", null);
    }

    /**
     * Logs the user in. Account type "1" logs in with a customer number (客户号, the one-account
     * scheme): the password is that of the customer's first account, and the account logged in is
     * that one, or chosenAccount when it is another account of the customer.
     */
    public synchronized Account login(String userId, String qsid, String wtid, String account, String password,
                                      String accountType, String chosenAccount) throws LedgerException {
        if ("1".equals(accountType) && account != null && !account.trim().isEmpty()) {
            if (password == null || password.isEmpty()) {
                throw new LedgerException("mmkong", "请输入交易密码");
            }
            Account main = null;
            for (Account a : accounts.values()) {
                if (a.customer.equals(account.trim()) && (qsid == null || qsid.isEmpty() || a.qsid.equals(qsid))) {
                    main = a;
                    break;
                }
            }
            if (main == null) {
                throw new LedgerException("zhcw", "客户号不存在");
            }
            if (!main.password.equals(password)) {
                throw new LedgerException("mmcw", "交易密码错误");
            }
            Account chosen = chosenAccount == null ? null : accounts.get(chosenAccount);
            Account a = chosen != null && chosen.customer.equals(main.customer) ? chosen : main;
            logins.put(userId, a);
            return a;
        }
        if (account == null || account.trim().isEmpty()) {
            throw new LedgerException("zhkong", "请输入资金账号");
        }
        if (password == null || password.isEmpty()) {
            throw new LedgerException("mmkong", "请输入交易密码");
        }
        Account a = accounts.get(account.trim());
        if (a == null || (qsid != null && !qsid.isEmpty() && !a.qsid.equals(qsid))
                || (wtid != null && !wtid.isEmpty() && !a.wtid.equals(wtid))) {
            throw new LedgerException("zhcw", "账号不存在或不属于所选营业部");
        }
        if (!a.password.equals(password)) {
            throw new LedgerException("mmcw", "交易密码错误");
        }
        logins.put(userId, a);
        return a;
    }

    /** The account the user is logged in with, or null. */
    public synchronized Account loggedIn(String userId) {
        return logins.get(userId);
    }

    public synchronized void logout(String userId) {
        logins.remove(userId);
    }

    /** The session's user changed (a sign-in): its trade login goes with it. */
    public synchronized void moveLogin(String from, String to) {
        Account a = logins.remove(from);
        if (a != null) {
            logins.put(to, a);
        }
    }

    /** The accounts of the customer of this account (the account switcher's list), itself first. */
    public synchronized List<Account> accountsOfCustomer(Account account) {
        List<Account> list = new ArrayList<Account>();
        list.add(account);
        for (Account a : accounts.values()) {
            if (a != account && a.customer.equals(account.customer)) {
                list.add(a);
            }
        }
        return list;
    }

    /* ---------------- prices ---------------- */

    /** The A-share stock of this code (market 17 or 33, or null for either), or null. */
    public Stock stock(String code, String marketId) {
        Stock s = market.find(code, marketId == null || marketId.isEmpty() ? null : marketId);
        if (s == null || !"stock".equals(s.type) || !("17".equals(s.market) || "33".equals(s.market))) {
            return null;
        }
        return s;
    }

    public double upLimit(Stock s) {
        return round2(s.prevClose() * (1 + limitOf(s)));
    }

    public double downLimit(Stock s) {
        return round2(s.prevClose() * (1 - limitOf(s)));
    }

    private double limitOf(Stock s) {
        boolean wide = s.code.startsWith("300") || s.code.startsWith("301") || s.code.startsWith("688");
        return rule(wide ? "limit_wide" : "limit", wide ? 0.20 : 0.10);
    }

    /** Fees of a deal: commission (at least the minimum), stamp duty on sells, transfer fee in Shanghai. */
    public double fees(String side, String marketId, double amount) {
        double fee = Math.max(amount * rule("commission_rate", 0.00025), rule("min_commission", 5));
        if (SELL.equals(side)) {
            fee += amount * rule("stamp_duty_rate", 0.0005);
        }
        if ("17".equals(marketId)) {
            fee += amount * rule("transfer_fee_rate", 0.00001);
        }
        return round2(fee);
    }

    /** Shares of a holding that can be sold now (可用余额). */
    public long sellable(Position p) {
        long today = rule("t_plus_one", 1) != 0 ? p.boughtToday : 0;
        return Math.max(0, p.volume - today - p.frozen);
    }

    /** How many shares the cash buys at this price, in lots of 100 (可买). */
    public synchronized long buyable(Account a, double price, String marketId) {
        if (price <= 0) {
            return 0;
        }
        long lots = (long) (a.available() / (price * 100));
        while (lots > 0 && price * lots * 100 + fees(BUY, marketId, price * lots * 100) > a.available()) {
            lots--;
        }
        return lots * 100;
    }

    /* ---------------- orders ---------------- */

    /**
     * Places an order of the account. A price of 0 or less, or marketOrder, makes a market order:
     * it is priced at the last price and must fill at once. Checks the stock, the volume (buys in
     * lots of 100; a sell up to the sellable shares, an odd lot only when selling all of it), the
     * price limits and the cash; then freezes the cash or shares, and fills what the market allows.
     */
    public synchronized Order place(Account a, String code, String marketId, String side, double price, long volume,
                                    boolean marketOrder) throws LedgerException {
        Stock s = stock(code, marketId);
        if (s == null) {
            throw new LedgerException("dmcw", "证券代码" + (code == null ? "" : code) + "不存在");
        }
        return place(a, s, side, price, volume, marketOrder, 100, true);
    }

    /**
     * Places an order of a security as place does, with buys in lots of lot shares; without
     * limits (HK/US) the price has no limit check and a market order freezes at the last price.
     */
    public synchronized Order place(Account a, Stock s, String side, double price, long volume, boolean marketOrder,
                                    long lot, boolean limits) throws LedgerException {
        boolean buy = BUY.equals(side);
        if (!buy && !SELL.equals(side)) {
            throw new LedgerException("fxcw", "买卖方向错误");
        }
        if (volume <= 0) {
            throw new LedgerException("slcw", "委托数量必须大于0");
        }
        if (price <= 0) {
            marketOrder = true;
        }
        double last = round2(s.last());
        double orderPrice = marketOrder ? (!limits ? last : buy ? upLimit(s) : downLimit(s)) : round2(price);
        if (limits && !marketOrder && (orderPrice > upLimit(s) + 1e-9 || orderPrice < downLimit(s) - 1e-9)) {
            throw new LedgerException("jgcw", String.format(Locale.US, "委托价格超出涨跌停范围(%.2f-%.2f)",
                    downLimit(s), upLimit(s)));
        }
        Position p = a.position(s.code, s.market);
        if (buy) {
            if (volume % lot != 0) {
                throw new LedgerException("slcw", "买入数量必须为" + lot + "股的整数倍");
            }
            double need = round2(orderPrice * volume + fees(BUY, s.market, orderPrice * volume));
            if (need > a.available() + 1e-9) {
                throw new LedgerException("zjbz", String.format(Locale.US, "可用资金不足，需要%.2f元，可用%.2f元",
                        need, a.available()));
            }
        } else {
            long can = p == null ? 0 : sellable(p);
            if (volume > can) {
                throw new LedgerException("gfbz", "可卖数量不足，可卖" + can + "股");
            }
            if (volume % lot != 0 && volume != can) {
                throw new LedgerException("slcw", "卖出数量须为" + lot + "股的整数倍，零股须一次卖出");
            }
        }
        Order o = new Order(a.account, String.valueOf(++lastOrderNo), today(), now(), s.code, s.market, side,
                marketOrder ? last : orderPrice, volume, marketOrder);
        if (buy) {
            o.frozenCash = round2(orderPrice * volume + fees(BUY, s.market, orderPrice * volume));
            a.frozen = round2(a.frozen + o.frozenCash);
        } else {
            p.frozen += volume;
        }
        a.orders.add(o);
        tryFill(a, o, s);
        if (o.isOpen() && marketOrder) {
            cancelOpen(a, o);
        }
        return o;
    }

    /** Cancels an open order of the account: its frozen cash or shares are freed. */
    public synchronized Order cancel(Account a, String orderNo) throws LedgerException {
        Order o = a.order(orderNo);
        if (o == null) {
            throw new LedgerException("wtcw", "委托" + orderNo + "不存在");
        }
        if (!o.isOpen()) {
            throw new LedgerException("bkc", "委托" + orderNo + o.statusText() + "，不能撤单");
        }
        cancelOpen(a, o);
        return o;
    }

    /** Fills the open orders of every account that the market's prices now reach. */
    public synchronized void matchOpen() {
        for (Account a : accounts.values()) {
            for (Order o : new ArrayList<Order>(a.orders)) {
                if (o.isOpen()) {
                    Stock s = stock(o.code, o.market);
                    if (s != null) {
                        tryFill(a, o, s);
                    }
                }
            }
        }
    }

    private void tryFill(Account a, Order o, Stock s) {
        double last = round2(s.last());
        boolean reached = o.marketOrder || (o.isBuy() ? o.price >= last - 1e-9 : o.price <= last + 1e-9);
        if (reached) {
            fill(a, o, o.volume - o.filled, last);
        }
    }

    /** Fills part (or the rest) of an open order at a price: cash, holding and deal follow. */
    public synchronized Deal fill(Account a, Order o, long volume, double price) {
        if (!o.isOpen() || volume <= 0) {
            return null;
        }
        volume = Math.min(volume, o.volume - o.filled);
        double amount = round2(price * volume);
        double fee = fees(o.side, o.market, amount);
        Position p = a.position(o.code, o.market);
        if (o.isBuy()) {
            // free the frozen cash in proportion to the filled part
            double free = o.filled + volume >= o.volume ? o.frozenCash
                    : round2(o.frozenCash * volume / (double) (o.volume - o.filled));
            o.frozenCash = round2(o.frozenCash - free);
            a.frozen = round2(a.frozen - free);
            a.cash = round2(a.cash - amount - fee);
            if (p == null) {
                p = new Position(o.code, o.market);
                a.positions.add(p);
            }
            p.cost = (p.cost * p.volume + amount + fee) / (p.volume + volume);
            p.volume += volume;
            p.boughtToday += volume;
        } else {
            a.cash = round2(a.cash + amount - fee);
            p.frozen -= volume;
            long rest = p.volume - volume;
            if (rest > 0) {
                p.cost = (p.cost * p.volume - amount + fee) / rest;
            }
            p.volume = rest;
            if (p.volume == 0 && p.frozen == 0) {
                a.positions.remove(p);
            }
        }
        o.filledPrice = (o.filledPrice * o.filled + price * volume) / (o.filled + volume);
        o.filled += volume;
        o.status = o.filled >= o.volume ? FILLED : PARTIAL;
        Deal d = new Deal(a.account, String.valueOf(++lastDealNo), o.orderNo, today(), now(), o.code, o.market,
                o.side, price, volume);
        a.deals.add(d);
        if (orderListener != null) {
            orderListener.filled(a, o, volume, amount, fee);
        }
        market.touch();
        return d;
    }

    private void cancelOpen(Account a, Order o) {
        if (o.isBuy()) {
            a.frozen = round2(a.frozen - o.frozenCash);
            o.frozenCash = 0;
        } else {
            Position p = a.position(o.code, o.market);
            if (p != null) {
                p.frozen -= o.volume - o.filled;
                if (p.volume == 0 && p.frozen == 0) {
                    a.positions.remove(p);
                }
            }
        }
        o.status = CANCELLED;
        if (orderListener != null) {
            orderListener.cancelled(a, o);
        }
        market.touch();
    }

    /* ---------------- lists ---------------- */

    /** Today's orders, latest first. */
    public synchronized List<Order> todayOrders(Account a) {
        return between(a.orders, today(), today());
    }

    /** Today's open orders (the cancel list), latest first. */
    public synchronized List<Order> openOrders(Account a) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : todayOrders(a)) {
            if (o.isOpen()) {
                list.add(o);
            }
        }
        return list;
    }

    /** Orders of the days from .. to (yyyyMMdd, both included), latest first. */
    public synchronized List<Order> orders(Account a, String from, String to) {
        return between(a.orders, from, to);
    }

    public synchronized List<Deal> todayDeals(Account a) {
        return dealsBetween(a, today(), today());
    }

    /** Deals of the days from .. to (yyyyMMdd, both included), latest first. */
    public synchronized List<Deal> dealsBetween(Account a, String from, String to) {
        List<Deal> list = new ArrayList<Deal>();
        for (Deal d : a.deals) {
            if (d.date.compareTo(from) >= 0 && d.date.compareTo(to) <= 0) {
                list.add(d);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private static List<Order> between(List<Order> orders, String from, String to) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders) {
            if (o.date.compareTo(from) >= 0 && o.date.compareTo(to) <= 0) {
                list.add(o);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /* ---------------- holdings and capital ---------------- */

    /** Last price of a holding's stock (its cost when the market lacks it). */
    public double lastPrice(Position p) {
        Stock s = market.find(p.code, p.market);
        return s == null ? p.cost : round2(s.last());
    }

    public double marketValue(Position p) {
        return round2(lastPrice(p) * p.volume);
    }

    /** Floating profit of a holding (浮动盈亏). */
    public double profit(Position p) {
        return round2((lastPrice(p) - p.cost) * p.volume);
    }

    /** Floating profit in percent of the cost (盈亏比例). */
    public double profitPercent(Position p) {
        return p.cost <= 0 ? 0 : (lastPrice(p) / p.cost - 1) * 100;
    }

    /** Market value of all holdings (股票市值). */
    public synchronized double marketValue(Account a) {
        double sum = 0;
        for (Position p : a.positions) {
            sum += marketValue(p);
        }
        return round2(sum);
    }

    /** Total assets (总资产): cash and holdings. */
    public synchronized double totalAssets(Account a) {
        return round2(a.cash + marketValue(a));
    }

    /** Floating profit of all holdings (浮动盈亏). */
    public synchronized double profit(Account a) {
        double sum = 0;
        for (Position p : a.positions) {
            sum += profit(p);
        }
        return round2(sum);
    }

    /**
     * Today's profit (当日盈亏): the day's move of the shares held since the start of the day,
     * the gain of today's buys over their price and of today's sells over the previous close,
     * less today's fees.
     */
    public synchronized double todayProfit(Account a) {
        double sum = 0;
        for (Position p : a.positions) {
            Stock s = market.find(p.code, p.market);
            if (s != null) {
                long held = Math.min(p.startVolume, p.volume);
                sum += (s.last() - s.prevClose()) * held;
            }
        }
        for (Deal d : todayDeals(a)) {
            Stock s = market.find(d.code, d.market);
            if (s == null) {
                continue;
            }
            if (d.isBuy()) {
                sum += (s.last() - d.price) * d.volume;
            } else {
                sum += (d.price - s.prevClose()) * d.volume;
            }
            sum -= fees(d.side, d.market, d.amount());
        }
        return round2(sum);
    }

    /* ---------------- helpers ---------------- */

    /** The trading day (market.properties date, yyyyMMdd). */
    public String today() {
        String date = market.setting("date");
        return date != null ? date : new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    public double rule(String key, double def) {
        return parseDouble(rules.getProperty(key), def);
    }

    public static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String price3(double value) {
        return String.format(Locale.US, "%.3f", value);
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long parseLong(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double parseDouble(String s, double def) {
        try {
            return s == null || s.trim().isEmpty() ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
