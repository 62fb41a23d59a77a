package unnamed;

/**
 * Told when the self-selected stock list changes.
 */
public interface SelfStockChangeListener {

    /**
     * A stock was added to or removed from the self-selected list.
     *
     * @param isAdd true when added, false when removed
     * @param stockCode the code of the stock
     */
    void selfStockChange(boolean isAdd, String stockCode);

    /** The self-selected list was synchronised with the server. */
    void syncSelfStockSuccess();
}
