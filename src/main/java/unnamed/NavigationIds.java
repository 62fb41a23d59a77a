package unnamed;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * The frames jumps lead to when a trade login comes first: the trade login page (settings
 * R.integer.weituo_login_page_id, xzsg_login_page_id) and the trade tab's first page.
 */
public class NavigationIds {

    /** The trade tab's first page. */
    public static final int WEITUO_FIRST_PAGE = 2602;

    private static int integer(int id, int def) {
        HexinApplication app = HexinApplication.getHxApplication();
        return app == null ? def : app.getResources().getInteger(id);
    }

    /** The trade login page. */
    public static int getLoginPageId() {
        return integer(R.integer.weituo_login_page_id, WEITUO_FIRST_PAGE);
    }

    /** The login page a jump opens when the target needs a trade login (the same page). */
    public static int getLoginFrameId() {
        return getLoginPageId();
    }

    /** The trade tab's first page, where trade jumps start. */
    public static int getWeituoPageId() {
        return WEITUO_FIRST_PAGE;
    }

    /** The login page before the new bond subscription. */
    public static int getXzsgLoginPageId() {
        return integer(R.integer.xzsg_login_page_id, getLoginPageId());
    }
}
