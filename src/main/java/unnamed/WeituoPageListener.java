package unnamed;

/** A trade page that can go on to the order form (buy or sell) of the stock it works on. */
public interface WeituoPageListener {
    /** Opens the buy (isBuy) or sell page; multipleID names the kind of order to preselect. */
    void goToTransactionPage(boolean isBuy, String multipleID);
}
