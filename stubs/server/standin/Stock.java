package server.standin;

import java.util.Map;

/**
 * One row of the market (data/stocks.csv): a security with its code, name, market id, type
 * (stock, index, sector, hk, us, global, fund) and the numbers of the day, kept by column name.
 */
public final class Stock {

    public final String code;
    public final String name;
    public final String market;
    public final String type;
    public final Map<String, String> columns;

    public Stock(Map<String, String> columns) {
        this.columns = columns;
        this.code = columns.get("code");
        this.name = columns.get("name");
        this.market = columns.get("market");
        this.type = columns.get("type");
    }

    public String text(String column) {
        String value = columns.get(column);
        return value == null || value.isEmpty() ? null : value;
    }

    /** The column as a number; NaN when it is missing or not a number. */
    public double num(String column) {
        String value = text(column);
        if (value == null) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Sets a column (the market changes as answers such as orders are applied). */
    public synchronized void set(String column, String value) {
        columns.put(column, value);
    }

    public double last() {
        return num("last");
    }

    public double prevClose() {
        return num("prev_close");
    }

    public double change() {
        return last() - prevClose();
    }

    public double changePercent() {
        double prev = prevClose();
        return prev > 0 ? (last() - prev) / prev * 100 : Double.NaN;
    }

    /** "code_market", the key the app keeps stocks under. */
    public String key() {
        return code + "_" + market;
    }

    @Override
    public String toString() {
        return code + " " + name + " (" + market + ")";
    }
}
