/*
 * Requests pass through two session pending slots. "neeq_lookup" keeps the last NEEQ code looked
 * up, so a 4492 quantity request, which carries no code, can reuse it. "neeq_order" holds a
 * checked order until a buy or sell confirm page places it. A code not in neeq.csv clears these
 * slots as needed and goes to the next handler. Limits are the previous close plus or minus 50%,
 * rounded to cents, so 10.00 gives 15.00 and 5.00. Buyable volume is available cash over price in
 * whole lots of 100, and sellable volume is holdings less unfilled open sells. Placing a buy
 * rechecks cash under the ledger lock before freezing it.
 */
package server.standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * NEEQ (股转) orders on the A-share order form (Transaction on the NEEQ buy 3302 and sale 3301
 * pages, which ask as the buy and sale pages do): a NEEQ code's lookup (name, limits of 50% of the
 * previous close, what the account can buy or sell), the quantity at a price (4492), the order
 * (4507/4530, lots of 100, price within the limits; confirm text 3016) and its confirm, which
 * reports the order (已报) and holds back the cash or shares until it is cancelled on the NEEQ
 * cancel page. Any other code goes on to the handler this one stands before.
 */
public final class NeeqOrderHandler implements Handler {

    public static final double LIMIT = 0.5;

    private final Handler next;

    public NeeqOrderHandler(Handler next) {
        this.next = next;
    }

    /** An order waiting for its confirm. */
    static final class Pending {
        String code;
        boolean buy;
        double price;
        long volume;
    }

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        Products products = Products.of(session.market);
        boolean confirm = request.pageId == TradeFields.PAGE_BUY_CONFIRM || request.pageId == TradeFields.PAGE_SELL_CONFIRM;
        if (confirm) {
            Object o = products.takePending(session.userId, "neeq_order");
            return o instanceof Pending ? place(products, a, (Pending) o) : next.handle(request, session);
        }
        String code = request.ctrl(TradeFields.CTRL_CODE);
        String reqctrl = request.get("reqctrl");
        if ("4492".equals(reqctrl)) {
            code = (String) products.takePending(session.userId, "neeq_lookup");
            if (code != null) {
                products.setPending(session.userId, "neeq_lookup", code);
            }
        }
        Map<String, String> s = code == null ? null : products.neeq.get(code);
        if (s == null) {
            if ("4507".equals(reqctrl) || "4530".equals(reqctrl)) {
                products.takePending(session.userId, "neeq_order");   // an A-share order waits now
            }
            if (!"4492".equals(reqctrl)) {
                products.takePending(session.userId, "neeq_lookup");
            }
            return next.handle(request, session);
        }
        boolean buy = request.pageId == TradeFields.PAGE_BUY;
        double prev = Ledger.parseDouble(s.get("prev_close"), 0);
        double up = Math.round(prev * (1 + LIMIT) * 100) / 100.0;
        double down = Math.round(prev * (1 - LIMIT) * 100) / 100.0;
        if ("4507".equals(reqctrl) || "4530".equals(reqctrl)) {
            return order(products, a, session, request, s, buy, up, down);
        }
        double last = Ledger.parseDouble(s.get("last"), 0);
        if ("4492".equals(reqctrl)) {
            double price = Ledger.parseDouble(request.ctrl(TradeFields.CTRL_PRICE), last);
            return Reply.ctrls().put(TradeFields.CTRL_COULD, "可买\n" + buyable(a, price) + "\n股").reply();
        }
        products.setPending(session.userId, "neeq_lookup", code);
        String could = buy ? "可买\n" + buyable(a, last) + "\n股" : "可卖\n" + sellable(products, a, code) + "\n股";
        return Reply.ctrls()
                .put(TradeFields.CTRL_NAME, "证券名称\n" + s.get("name"))
                .put(TradeFields.CTRL_TRADE_MARKET, "交易市场\n股转")
                .put(TradeFields.CTRL_COULD, could)
                .put(TradeFields.CTRL_PRICE, "委托价格\n" + Ledger.money(last))
                .put(TradeFields.CTRL_UP_LIMIT, "涨停价\n" + Ledger.money(up))
                .put(TradeFields.CTRL_DOWN_LIMIT, "跌停价\n" + Ledger.money(down))
                .reply();
    }

    private static long buyable(Ledger.Account a, double price) {
        return price <= 0 ? 0 : (long) (a.available() / (price * 100)) * 100;
    }

    /** Shares held less those open sale orders hold back. */
    private static long sellable(Products products, Ledger.Account a, String code) {
        Long held = products.neeqShares.get(a.account + "|" + code);
        long can = held == null ? 0 : held;
        for (Products.NeeqOrder o : products.neeqOrders) {
            if (o.account.equals(a.account) && o.code.equals(code) && !o.buy && o.isOpen()) {
                can -= o.volume - o.filled;
            }
        }
        return Math.max(0, can);
    }

    private static Reply order(Products products, Ledger.Account a, Session session, Request request,
                               Map<String, String> s, boolean buy, double up, double down) {
        long volume = Ledger.parseLong(request.ctrl(buy ? TradeFields.CTRL_BUY_VOLUME : TradeFields.CTRL_SELL_VOLUME), 0);
        double price = Ledger.parseDouble(request.ctrl(TradeFields.CTRL_PRICE), 0);
        if (volume <= 0 || volume % 100 != 0) {
            return TradeOrderHandler.refuse("委托数量须为100股的整数倍");
        }
        if (price < down - 1e-9 || price > up + 1e-9) {
            return TradeOrderHandler.refuse(String.format(Locale.US, "委托价格超出范围(%.2f-%.2f)", down, up));
        }
        if (buy && price * volume > a.available()) {
            return TradeOrderHandler.refuse("可用资金不足，可用" + Ledger.money(a.available()) + "元");
        }
        if (!buy && volume > sellable(products, a, s.get("code"))) {
            return TradeOrderHandler.refuse("可卖数量不足，可卖" + sellable(products, a, s.get("code")) + "股");
        }
        Pending p = new Pending();
        p.code = s.get("code");
        p.buy = buy;
        p.price = price;
        p.volume = volume;
        products.setPending(session.userId, "neeq_order", p);
        String content = "证券代码：" + p.code
                + "\n证券名称：" + s.get("name")
                + "\n价格：" + Ledger.money(price)
                + "\n数量：" + volume + "股"
                + "\n\n您是否确认以上" + (buy ? "买入" : "卖出") + "委托？";
        return Reply.text(3016, buy ? "买入确认" : "卖出确认", content);
    }

    private static Reply place(Products products, Ledger.Account a, Pending p) {
        Products.NeeqOrder o = new Products.NeeqOrder();
        o.account = a.account;
        o.no = "N" + products.nextNo();
        o.time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        o.code = p.code;
        o.buy = p.buy;
        o.price = p.price;
        o.volume = p.volume;
        if (p.buy) {
            synchronized (products.ledger) {
                if (p.price * p.volume > a.available()) {
                    return TradeOrderHandler.refuse("可用资金不足，可用" + Ledger.money(a.available()) + "元");
                }
                o.frozen = p.price * p.volume;
                a.frozen += o.frozen;
            }
        }
        synchronized (products) {
            products.neeqOrders.add(0, o);
        }
        return Reply.text(3004, "委托成功", "您的" + (p.buy ? "买入" : "卖出") + "委托已提交，合同编号：" + o.no);
    }
}
