/*
 * PushData subclass for the app's handlers, adding a parse shortcut, a stock code getter and a
 * short toString.
 */
package unnamed;

/**
 * A push message handed to the app's PushActionHandler: the push's data and the stock it names.
 */
public class PushMessage2 extends PushData {

    /** Reads a message from the push link's JSON text; null when it is no push. */
    public static PushMessage2 parse(String json) {
        return fromJson(json, new PushMessage2());
    }

    public String getStockCode() {
        return stockCode;
    }

    @Override
    public String toString() {
        // Lists only id, title and column.
        return "PushMessage2{id=" + msgId + ", title=" + title + ", column=" + column + "}";
    }
}
