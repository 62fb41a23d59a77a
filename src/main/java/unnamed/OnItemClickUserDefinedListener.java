/*
 * A click callback that adds the tapped row's stock to the usual AdapterView arguments, so the
 * handler does not have to look up the row itself.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Told of a tap on a row of a trade query table: the row's place in the received page and its
 * stock (code, name, market name).
 */
public interface OnItemClickUserDefinedListener {

    void performOnItemClickUserDefined(AdapterView<?> parent, View view, int position, long id,
                                       StockInfo stockInfo);
}
