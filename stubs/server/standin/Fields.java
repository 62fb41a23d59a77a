package server.standin;

import java.util.List;
import java.util.Locale;

/**
 * The one place that says what each data id of the app's tables means and how the stand-in
 * computes it from a stock of the market. The ids and their meaning come from the app: the
 * columns the pages ask for and read, and the names CbasStatistics gives them (zuixin, zhangfu,
 * ...). Texts are formatted as the pages show them (prices with their decimals, percentages with
 * "%", large numbers in 万/亿; positive changes without a sign, the pages add it); colours are
 * ARGB, red for up, green for down, 0 (the page's own colour) for the rest.
 */
public final class Fields {

    public static final int CODE = 4;                 // 代码
    public static final int NAME = 55;                // 名称
    public static final int MARKET = 34338;           // 市场 id
    public static final int MARKET_2 = 2;             // 市场 id (search lists)
    public static final int PREV_CLOSE = 6;           // 昨收 zuoshou
    public static final int OPEN = 7;                 // 开盘 kaipan
    public static final int HIGH = 8;                 // 最高 zuigao
    public static final int LOW = 9;                  // 最低 zuidi
    public static final int LAST = 10;                // 最新 zuixin
    public static final int VOLUME = 13;              // 总手 zongshou
    public static final int AMOUNT = 19;              // 金额 jine
    public static final int PREV_SETTLE = 66;         // 昨结 zuojiesuan
    public static final int TIME = 200;               // 时间 shijian
    public static final int PREMIUM = 2597;           // AH 溢价率 yijialv
    public static final int PE = 34304;               // 市盈(动) shiyingdong
    public static final int PB = 34305;               // 市净率 shijinglv
    public static final int FLOAT_VALUE = 34306;      // 流通市值 liutongshizhi
    public static final int TOTAL_VALUE = 34307;      // 总市值 zongshizhi
    public static final int VOLUME_RATIO = 34311;     // 量比 liangbi
    public static final int TURNOVER = 34312;         // 换手 huanshou
    public static final int CHANGE_PCT_2 = 34313;     // 涨幅 zhangfu
    public static final int BIG_NET = 34370;          // 大单净量 dadanjingliang
    public static final int NET_5D = 34371;           // 五日净量 wurijingliang
    public static final int NET_10D = 34372;          // 十日净量 shirijingliang
    public static final int CHANGE_5D = 34376;        // 五日涨幅 wurizhangfu
    public static final int CHANGE_10D = 34377;       // 十日涨幅 shirizhangfu
    public static final int TURNOVER_2 = 34386;       // 换手 huanshou
    public static final int CHANGE_2 = 34387;         // 涨跌 zhangdie
    public static final int FUND_FLOW = 34391;        // 资金流向: main net inflow
    public static final int CHANGE_PCT = 34818;       // 涨幅 zhangfu
    public static final int AMPLITUDE = 34819;        // 振幅 zhenfu
    public static final int CHANGE = 34821;           // 涨跌 zhangdie
    public static final int CHANGE_3 = 264648;        // 涨跌
    public static final int LEADER = 35284;           // 领涨股 lingzhanggu
    public static final int H_CODE = 35350;           // AH: H 股代码
    public static final int H_LAST = 35351;           // AH: H 股最新
    public static final int H_CHANGE_PCT = 35352;     // AH: H 股涨幅
    public static final int H_MARKET = 35353;         // AH: H 股市场
    public static final int H_NAME = 35354;           // AH: H 股名称
    public static final int PINYIN = 34064;           // 拼音 (search)
    public static final int ROW_NO = 34065;           // 序号 (search)

    public static final int RED = 0xFFE93030;
    public static final int GREEN = 0xFF009A3E;

    /** One cell: its text, colour and the value it sorts by (a Double or a String). */
    public static final class Cell {
        public final String text;
        public final int color;
        public final Comparable<?> sort;

        Cell(String text, int color, Comparable<?> sort) {
            this.text = text;
            this.color = color;
            this.sort = sort;
        }
    }

    private Fields() {
    }

    /** The cell of data id for a stock; "--" for an id the stand-in does not know. */
    public static Cell cell(Market market, Stock s, int id) {
        switch (id) {
            case CODE:
                return text(s.code);
            case NAME:
                return text(s.name);
            case MARKET:
            case MARKET_2:
                return text(s.market);
            case PINYIN:
                return text(s.text("pinyin"));
            case PREV_CLOSE:
            case PREV_SETTLE:
                return price(s, s.prevClose(), 0);
            case OPEN:
                return price(s, s.num("open"), s.num("open") - s.prevClose());
            case HIGH:
                return price(s, s.num("high"), s.num("high") - s.prevClose());
            case LOW:
                return price(s, s.num("low"), s.num("low") - s.prevClose());
            case LAST:
                return price(s, s.last(), s.change());
            case VOLUME:
                return big(s.num("volume"), 0);
            case AMOUNT:
                return big(s.num("amount"), 0);
            case TIME:
                return text(market.setting("time"));
            case CHANGE_PCT:
            case CHANGE_PCT_2:
                return percent(s.changePercent(), s.change());
            case CHANGE:
            case CHANGE_2:
            case CHANGE_3:
                return price(s, s.change(), s.change());
            case AMPLITUDE:
                return percent((s.num("high") - s.num("low")) / s.prevClose() * 100, 0);
            case PE:
                return number(s.last() / s.num("eps"), 2, 0);
            case PB:
                return number(s.last() / s.num("bvps"), 2, 0);
            case FLOAT_VALUE:
                return big(s.last() * s.num("float_shares"), 0);
            case TOTAL_VALUE:
                return big(s.last() * s.num("total_shares"), 0);
            case VOLUME_RATIO:
                return number(s.num("volume") / s.num("avg_volume_5d"), 2, 0);
            case TURNOVER:
            case TURNOVER_2:
                return percent(s.num("volume") / s.num("float_shares") * 100, 0);
            case BIG_NET:
            case FUND_FLOW:
                return big(netInflow(market, s, "big_net"), netInflow(market, s, "big_net"));
            case NET_5D:
                return big(netInflow(market, s, "net_5d"), netInflow(market, s, "net_5d"));
            case NET_10D:
                return big(netInflow(market, s, "net_10d"), netInflow(market, s, "net_10d"));
            case CHANGE_5D: {
                double pct = (s.last() / s.num("close_5d") - 1) * 100;
                return percent(pct, pct);
            }
            case CHANGE_10D: {
                double pct = (s.last() / s.num("close_10d") - 1) * 100;
                return percent(pct, pct);
            }
            case LEADER: {
                Stock leader = leader(market, s);
                return leader == null ? text(null) : new Cell(leader.name, leader.change() > 0 ? RED : 0, leader.name);
            }
            case PREMIUM:
                return premium(market, s);
            case H_CODE:
                return hCell(market, s, CODE);
            case H_LAST:
                return hCell(market, s, LAST);
            case H_CHANGE_PCT:
                return hCell(market, s, CHANGE_PCT);
            case H_MARKET:
                return hCell(market, s, MARKET);
            case H_NAME:
                return hCell(market, s, NAME);
            default:
                return text(s.text(String.valueOf(id)));
        }
    }

    /**
     * Net inflow of a column: the stock's own, or for a sector the sum over its members when the
     * sector row does not give it.
     */
    public static double netInflow(Market market, Stock s, String column) {
        double own = s.num(column);
        if (!Double.isNaN(own) || !"sector".equals(s.type)) {
            return own;
        }
        double sum = 0;
        boolean any = false;
        for (Stock member : market.members(s.code)) {
            double v = member.num(column);
            if (!Double.isNaN(v)) {
                sum += v;
                any = true;
            }
        }
        return any ? sum : Double.NaN;
    }

    /** The member of a sector that rose most today. */
    public static Stock leader(Market market, Stock sector) {
        Stock best = null;
        for (Stock member : market.members(sector.code)) {
            if (best == null || member.changePercent() > best.changePercent()) {
                best = member;
            }
        }
        return best;
    }

    /**
     * AH premium: how much dearer the A share is than its H share, both in yuan:
     * A / (H x HKD rate) - 1, in percent.
     */
    public static Cell premium(Market market, Stock a) {
        Stock h = market.hShareOf(a);
        if (h == null) {
            return text(null);
        }
        double pct = (a.last() / (h.last() * market.setting("hkd_cny", 0.92)) - 1) * 100;
        return percent(pct, pct);
    }

    private static Cell hCell(Market market, Stock a, int id) {
        Stock h = market.hShareOf(a);
        return h == null ? text(null) : cell(market, h, id);
    }

    /** Decimals a price of this stock is shown with (the decimals column, else 2; 3 for funds). */
    public static int decimals(Stock s) {
        double d = s.num("decimals");
        if (!Double.isNaN(d)) {
            return (int) d;
        }
        return "fund".equals(s.type) ? 3 : 2;
    }

    public static int color(double sign) {
        if (Double.isNaN(sign) || sign == 0) {
            return 0;
        }
        return sign > 0 ? RED : GREEN;
    }

    static Cell text(String value) {
        return new Cell(value == null ? "--" : value, 0, value == null ? "" : value);
    }

    static Cell price(Stock s, double value, double sign) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return missing();
        }
        return new Cell(String.format(Locale.US, "%." + decimals(s) + "f", value), color(sign), value);
    }

    static Cell number(double value, int decimals, double sign) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return missing();
        }
        return new Cell(String.format(Locale.US, "%." + decimals + "f", value), color(sign), value);
    }

    static Cell percent(double value, double sign) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return missing();
        }
        return new Cell(String.format(Locale.US, "%.2f%%", value), color(sign), value);
    }

    /** A large number in 万 (1e4) or 亿 (1e8). */
    static Cell big(double value, double sign) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return missing();
        }
        double abs = Math.abs(value);
        String text;
        if (abs >= 1e8) {
            text = String.format(Locale.US, "%.2f亿", value / 1e8);
        } else if (abs >= 1e4) {
            text = String.format(Locale.US, "%.2f万", value / 1e4);
        } else {
            text = String.format(Locale.US, "%.0f", value);
        }
        return new Cell(text, color(sign), value);
    }

    static Cell missing() {
        return new Cell("--", 0, Double.NEGATIVE_INFINITY);
    }

    /** The cells of a list of ids for a stock, in order. */
    public static Cell[] cells(Market market, Stock s, List<Integer> ids) {
        Cell[] cells = new Cell[ids.size()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = cell(market, s, ids.get(i));
        }
        return cells;
    }
}
