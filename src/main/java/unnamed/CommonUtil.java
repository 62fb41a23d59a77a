/*
 * Static helpers for trade pages: underline-styling a disclaimer TextView, putting the current
 * user id into a URL template, and testing whether the last login was a margin account for a given
 * user key.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * Small helpers of the HK/US trade pages: the disclaimer link text and the user's id in a web
 * address.
 */
public class CommonUtil {

    /** The user id placeholder in the addresses of the HK/US web pages. */
    public static final String USER_ID_HOLDER = "{userid}";

    /** Shows the disclaimer (免责声明) link: its text, underlined. */
    public static void setAnnounceText(TextView view) {
        // A null view is ignored, so callers need not check.
        if (view == null) {
            return;
        }
        view.setText(view.getContext().getString(R.string.wt_announce));
        // ORs in the underline bit, keeping any paint flags already set, such as anti-aliasing.
        view.getPaint().setFlags(view.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /** The address with the signed-in user's id in place of {userid}. */
    public static String formatUrl(String url) {
        // A null address stays null rather than throwing in replace.
        if (url == null) {
            return null;
        }
        String userId = MiddlewareProxy.getUserId();
        // Every occurrence is replaced. With no user id the placeholder becomes empty; for
        // example, "a/{userid}/b" gives "a//b", while user id "123" gives "a/123/b".
        return url.replace(USER_ID_HOLDER, userId == null ? "" : userId);
    }

    /** True when the account logged in last, of this key (UserKeyUtil), is a margin account. */
    public static boolean isMarginAccount(String userKey) {
        LoginAccount account = com.evtanix.android.weituo.yyb.WeituoAccountManager.getInstance().getLastLoginAccount();
        // All three must hold: there is a last login account, its nature type is NATURE_RZRQ, and
        // the key matches UserKeyUtil's current key. TextUtils.equals counts two nulls as equal.
        return account != null && account.getAccountNatureType() == LoginAccount.NATURE_RZRQ
                && TextUtils.equals(userKey, UserKeyUtil.getUserKey());
    }
}
