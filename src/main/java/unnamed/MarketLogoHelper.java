/*
 * Maps a market type flag to a short label and shows or hides the mark view to match.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * The small market mark beside a stock name. The type is a market flag: 4 US stocks, 32 HK stocks
 * through the Shanghai connect, 64 HK stocks through the Shenzhen connect; any other type shows no
 * mark.
 */
public class MarketLogoHelper {

    public static final int TYPE_US = 4;
    public static final int TYPE_HK_SH = 32;
    public static final int TYPE_HK_SZ = 64;

    /**
     * Types are compared by exact value, so a combined flag such as 36 (4 | 32) matches no case
     * and hides the mark.
     */
    public static void setMarketLogo(Context context, TextView logoView, int marketType) {
        if (logoView == null) {
            return;
        }
        int textId;
        switch (marketType) {
            case TYPE_US:
                textId = R.string.market_logo_us;
                break;
            case TYPE_HK_SH:
                textId = R.string.market_logo_hk_sh;
                break;
            case TYPE_HK_SZ:
                textId = R.string.market_logo_hk_sz;
                break;
            // Unknown types hide the view and return before the context is used, so the context is
            // only read for the three known types.
            default:
                logoView.setVisibility(View.GONE);
                return;
        }
        logoView.setText(context.getString(textId));
        // Visibility is set back explicitly because an earlier call with an unknown type may have
        // hidden this view.
        logoView.setVisibility(View.VISIBLE);
    }
}
