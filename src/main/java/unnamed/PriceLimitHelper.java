/*
 * Keeps a reference price per stock in a shared singleton map and derives from it narrow order
 * limits. savePrice stores or clears the reference, and the two getCankao methods apply the 2%
 * band and then clamp it to the day's limit they are given. All map access is synchronized on the
 * singleton, so prices can be saved and limits read from different threads. Without a stored
 * positive reference, the day's limit passes through untouched.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.plat.android.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * The reference price limits of boards that take orders only near the current price (STAR and
 * ChiNext): a buy may be at most 2% above the reference price and a sale at most 2% below it,
 * and never beyond the day's limits. The reference price of a stock is the last price the order
 * form received for it (savePrice).
 */
public class PriceLimitHelper {

    public static final PriceLimitHelper instance = new PriceLimitHelper();

    /** 2% above or below the reference price. */
    public static final BigDecimal RATE = new BigDecimal("0.02");

    /**
     * Maps stock code to trimmed reference price text; only texts that parse to a positive number
     * are kept.
     */
    private final Map<String, String> prices = new HashMap<String, String>();

    private PriceLimitHelper() {
    }

    /** Keeps the reference price of a stock, as the order form shows it. */
    public synchronized void savePrice(String stockCode, String price) {
        if (stockCode == null) {
            return;
        }
        // A blank, non-numeric, zero or negative price removes the entry, so an older reference
        // does not stay after an unusable quote.
        if (isPrice(price)) {
            prices.put(stockCode, price.trim());
        } else {
            prices.remove(stockCode);
        }
    }

    /**
     * The reference upper limit: reference x 1.02, but not above the up limit. Without a reference
     * price the up limit is returned as it is.
     */
    public synchronized String getCankaoMaxPrice(String stockCode, String maxPrice) {
        String ref = stockCode == null ? null : prices.get(stockCode);
        if (!isPrice(ref)) {
            return maxPrice;
        }
        BigDecimal price = new BigDecimal(ref);
        // Rounding down keeps the buy limit inside the band. Example: reference "10.00" and up
        // limit "11.00" give 10 + 0.2 = 10.2000, cut to two decimals 10.20, which is below 11.00
        // and returned.
        BigDecimal limit = price.add(price.multiply(RATE)).setScale(scale(ref, maxPrice), RoundingMode.DOWN);
        // An unusable up limit skips the clamp, and the band value is returned.
        if (isPrice(maxPrice) && limit.compareTo(new BigDecimal(maxPrice.trim())) > 0) {
            return maxPrice;
        }
        return limit.toPlainString();
    }

    /**
     * The reference lower limit: reference x 0.98, but not below the down limit. Without a
     * reference price the down limit is returned as it is.
     */
    public synchronized String getCankaoMinPrice(String stockCode, String minPrice) {
        String ref = stockCode == null ? null : prices.get(stockCode);
        if (!isPrice(ref)) {
            return minPrice;
        }
        BigDecimal price = new BigDecimal(ref);
        // Rounding up keeps the sell limit inside the band. Example: reference "10.01" and down
        // limit "9.00" give 10.01 - 0.2002 = 9.8098, rounded up to 9.81.
        BigDecimal limit = price.subtract(price.multiply(RATE)).setScale(scale(ref, minPrice), RoundingMode.UP);
        if (isPrice(minPrice) && limit.compareTo(new BigDecimal(minPrice.trim())) < 0) {
            return minPrice;
        }
        return limit.toPlainString();
    }

    /** Explains the reference limits in a one-button dialog. */
    public void showTips(Context context) {
        if (context == null) {
            return;
        }
        // A null context, a null dialog or a missing OK button each end the method early; only the
        // button found by id is wired to dismiss.
        final Dialog dialog = DialogFactory.createDialog(context,
                context.getString(R.string.pricelimit_tips_title),
                context.getString(R.string.pricelimit_tips_content), null,
                context.getString(R.string.button_ok));
        if (dialog == null) {
            return;
        }
        View ok = dialog.findViewById(R.id.ok_btn);
        if (ok != null) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    // The decimals of the limit: those of the day's limit when it has some, else the reference's
    private static int scale(String ref, String limit) {
        // Example: limit "11.0" gives 1 decimal; with no usable limit and reference "10" there is
        // no dot, so 2 decimals are used.
        String s = isPrice(limit) ? limit.trim() : ref.trim();
        int dot = s.indexOf('.');
        return dot < 0 ? 2 : s.length() - dot - 1;
    }

    private static boolean isPrice(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            // Trimming first lets padded texts count; anything BigDecimal cannot read fails with
            // NumberFormatException and counts as no price.
            return new BigDecimal(s.trim()).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
