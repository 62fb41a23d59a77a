package server.standin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The products of the trade side beside the A-share ledger, one store per market, read from the
 * data folder the first time: on-exchange funds (funds.csv) and their holdings
 * (fund_positions.csv). Money moves through the ledger's accounts (Ledger.Account.cash). A request
 * that waits for the user's confirmation is kept per user (pending) until the confirm request.
 */
public final class Products {

    private static final Map<Market, Products> STORES = new IdentityHashMap<Market, Products>();

    public final Market market;
    public final Ledger ledger;
    public final Map<String, Fund> funds = new LinkedHashMap<String, Fund>();
    /** Fund holdings by account. */
    public final Map<String, List<FundHolding>> fundHoldings = new LinkedHashMap<String, List<FundHolding>>();
    /** Reverse repo products by code, and the loans made on them by account. */
    public final Map<String, Repo> repos = new LinkedHashMap<String, Repo>();
    public final Map<String, List<RepoLoan>> repoLoans = new LinkedHashMap<String, List<RepoLoan>>();
    /** NEEQ securities, accounts' NEEQ standing (rows of neeq_accounts.csv) and NEEQ orders. */
    public final Map<String, Map<String, String>> neeq = new LinkedHashMap<String, Map<String, String>>();
    /** The NEEQ securities as the stock search lists them (type "neeq"). */
    public final List<Stock> neeqStocks = new ArrayList<Stock>();
    public final Map<String, Map<String, String>> neeqAccounts = new LinkedHashMap<String, Map<String, String>>();
    public final List<NeeqOrder> neeqOrders = new ArrayList<NeeqOrder>();
    /** NEEQ shares by "account|code". */
    public final Map<String, Long> neeqShares = new LinkedHashMap<String, Long>();
    /** NEEQ one-key inquiries and applications (NeeqOneKeyHandler). */
    public final List<NeeqBid> neeqBids = new ArrayList<NeeqBid>();
    /** ETFs (etf.csv) and the ETF shares of each account ("account|code"). */
    public final Map<String, Map<String, String>> etfs = new LinkedHashMap<String, Map<String, String>>();
    public final Map<String, Long> etfShares = new LinkedHashMap<String, Long>();
    /** What each user was last asked to confirm, by kind ("fund", ...). */
    private final Map<String, Object> pending = new LinkedHashMap<String, Object>();
    private long lastNo = 7000;

    /** An on-exchange fund. */
    public static final class Fund {
        public final String code;
        public final String name;
        public final String market;
        /** "sg" open for purchase, "rg" in its subscription period. */
        public final String status;
        public final double nav;
        public final double minAmount;
        public final double feeRate;
        public final double redeemRate;
        public final String risk;

        Fund(Map<String, String> row) {
            code = row.get("code");
            name = row.get("name");
            market = row.get("market");
            status = row.get("status");
            nav = Ledger.parseDouble(row.get("nav"), 1);
            minAmount = Ledger.parseDouble(row.get("min_amount"), 0);
            feeRate = Ledger.parseDouble(row.get("fee_rate"), 0);
            redeemRate = Ledger.parseDouble(row.get("redeem_rate"), 0);
            risk = row.get("risk");
        }
    }

    /** Shares of a fund one account holds. */
    public static final class FundHolding {
        public final String code;
        public double shares;
        /** Shares waiting for a confirmed redemption. */
        public double frozen;
        public double cost;

        FundHolding(String code) {
            this.code = code;
        }

        public double available() {
            return shares - frozen;
        }
    }

    /** A treasury reverse repo product: the money is lent for days at the rate (annual %). */
    public static final class Repo {
        public final String code;
        public final String name;
        public final String market;
        public final int days;
        public final double rate;
        public final double feeRate;

        Repo(Map<String, String> row) {
            code = row.get("code");
            name = row.get("name");
            market = row.get("market");
            days = Ledger.parseInt(row.get("days"), 1);
            rate = Ledger.parseDouble(row.get("rate"), 0);
            feeRate = Ledger.parseDouble(row.get("fee_rate"), 0);
        }

        /** Shanghai lends in lots of 1000 张 (100,000 yuan), Shenzhen in lots of 10 张 (1,000 yuan). */
        public long lot() {
            return "17".equals(market) ? 1000 : 10;
        }

        /** The interest of amount lent at rate (annual %) for the product's days. */
        public double interest(double amount, double rate) {
            return amount * rate / 100 * days / 365;
        }
    }

    /** A NEEQ order of today. */
    public static final class NeeqOrder {
        public String account;
        public String no;
        public String time;
        public String code;
        public boolean buy;
        public double price;
        public long volume;
        public long filled;
        public boolean cancelled;
        /** Cash (a buy) or shares (a sale) the open order holds back. */
        public double frozen;

        public boolean isOpen() {
            return !cancelled && filled < volume;
        }
    }

    /** Money lent on a repo until its end date. */
    /** A NEEQ one-key inquiry (inquiry true) or application; an application's cash is frozen. */
    public static final class NeeqBid {
        public String account;
        public String no;
        public String code;
        public boolean inquiry;
        public double price;
        public long volume;
        public double frozen;
    }

    public static final class RepoLoan {
        public String no;
        public Repo repo;
        public long units;
        public double amount;
        public double rate;
        public double interest;
        public String date;
        public String end;
    }

    public static Products of(Market market) {
        synchronized (STORES) {
            Products p = STORES.get(market);
            if (p == null) {
                try {
                    p = new Products(market);
                } catch (IOException e) {
                    throw new IllegalStateException("product data of " + market.dir + ": " + e, e);
                }
                STORES.put(market, p);
            }
            return p;
        }
    }

    private Products(Market market) throws IOException {
        this.market = market;
        this.ledger = Ledger.of(market);
        File dir = market.dir;
        for (Map<String, String> row : Market.readCsv(new File(dir, "funds.csv"))) {
            Fund f = new Fund(row);
            funds.put(f.code, f);
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "fund_positions.csv"))) {
            FundHolding h = fundHolding(row.get("account"), row.get("code"), true);
            h.shares = Ledger.parseDouble(row.get("shares"), 0);
            h.cost = Ledger.parseDouble(row.get("cost"), 0);
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "etf.csv"))) {
            etfs.put(row.get("code"), row);
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "etf_positions.csv"))) {
            etfShares.put(row.get("account") + "|" + row.get("code"), Ledger.parseLong(row.get("shares"), 0));
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "neeq.csv"))) {
            neeq.put(row.get("code"), row);
            Map<String, String> columns = new LinkedHashMap<String, String>(row);
            columns.put("type", "neeq");
            neeqStocks.add(new Stock(columns));
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "neeq_accounts.csv"))) {
            neeqAccounts.put(row.get("account"), row);
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "neeq_orders.csv"))) {
            NeeqOrder o = new NeeqOrder();
            o.account = row.get("account");
            o.no = row.get("order_no");
            o.time = row.get("time");
            o.code = row.get("code");
            o.buy = Ledger.BUY.equals(row.get("side"));
            o.price = Ledger.parseDouble(row.get("price"), 0);
            o.volume = Ledger.parseLong(row.get("volume"), 0);
            o.filled = Ledger.parseLong(row.get("filled"), 0);
            neeqOrders.add(o);
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "neeq_positions.csv"))) {
            neeqShares.put(row.get("account") + "|" + row.get("code"), Ledger.parseLong(row.get("volume"), 0));
        }
        for (Map<String, String> row : Market.readCsv(new File(dir, "repo.csv"))) {
            Repo r = new Repo(row);
            repos.put(r.code, r);
        }
    }

    public synchronized List<RepoLoan> repoLoans(String account) {
        List<RepoLoan> list = repoLoans.get(account);
        if (list == null) {
            list = new ArrayList<RepoLoan>();
            repoLoans.put(account, list);
        }
        return list;
    }

    public synchronized List<FundHolding> fundHoldings(String account) {
        List<FundHolding> list = fundHoldings.get(account);
        if (list == null) {
            list = new ArrayList<FundHolding>();
            fundHoldings.put(account, list);
        }
        return list;
    }

    /** The account's holding of the fund; made when create is true and there is none. */
    public synchronized FundHolding fundHolding(String account, String code, boolean create) {
        for (FundHolding h : fundHoldings(account)) {
            if (h.code.equals(code)) {
                return h;
            }
        }
        if (!create) {
            return null;
        }
        FundHolding h = new FundHolding(code);
        fundHoldings(account).add(h);
        return h;
    }

    /** The account's NEEQ order of this number, or null. */
    public synchronized NeeqOrder neeqOrder(String account, String no) {
        for (NeeqOrder o : neeqOrders) {
            if (o.account.equals(account) && o.no.equals(no)) {
                return o;
            }
        }
        return null;
    }

    public synchronized String nextNo() {
        return String.valueOf(++lastNo);
    }

    public synchronized void setPending(String userId, String kind, Object value) {
        pending.put(userId + "|" + kind, value);
    }

    /** The user's waiting request of this kind, taken away. */
    public synchronized Object takePending(String userId, String kind) {
        return pending.remove(userId + "|" + kind);
    }

    public static String shares(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }
}
