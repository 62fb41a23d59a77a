/*
 * Reacts after each edit of the ETF code field: text exactly six characters long goes to
 * ETFKskjSg.sendRequest for the watched page, and any other length empties that page's code view.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.etf.ETFKskjSg;

/** The ETF form's code field: six digits ask for the ETF (its name, unit and limit). */
public class EtfPriceInputWatcher implements TextWatcher {

    public final ETFKskjSg page;

    public EtfPriceInputWatcher(ETFKskjSg page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        // Only the length is tested, not the characters: typing the sixth character sends the
        // code, and deleting one clears the view again.
        if (code.length() == 6) {
            ETFKskjSg.sendRequest(page, code);
        } else {
            ETFKskjSg.getCodeView(page).setText("");
        }
    }
}
