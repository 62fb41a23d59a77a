package unnamed;

import android.widget.ImageView;

import com.evtanix.app.event.struct.SearchStockInfo;

/**
 * A row of the stock search lists: shows one found stock and may offer a button that adds it to
 * or removes it from the self-selected list.
 */
public interface StockSearchItemView {

    /**
     * Shows the stock of row position; style 1 hides the row's icons.
     */
    void setStockInfo(SearchStockInfo stockInfo, int position, int style);

    /** The add/remove self-stock button, or null when the row has none. */
    ImageView getSelfStockButton();
}
