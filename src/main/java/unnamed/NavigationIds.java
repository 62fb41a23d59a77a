/*
 * Gathers the fixed frame ids of the trade entry and a few helpers around them. Most getters
 * return one of the two constants, so changing a constant moves every getter built on it; only the
 * bond-subscription login reads a resource.
 */
package unnamed;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

/**
 * The frames of the trade entry: the trade home of ordinary accounts (its "总入口", 2602) and the
 * trade login page (4037).
 */
public class NavigationIds {

    public static final int WEITUO_FIRSTPAGE = 2602;
    public static final int WEITUO_LOGIN = 4037;

    /**
     * The title of a trade page for the trade navigation: a back button on the left when the page
     * has none (the page node's title shows when the struct has no title).
     */
    public static TitleStruct wrap(TitleStruct titleStruct) {
        // The struct is left as it is when it is null, already has a left view, or the application
        // is not up.
        if (titleStruct != null && titleStruct.getLeftView() == null && HexinApplication.getHxApplication() != null) {
            // Builds the back button with the current Hexin object when there is one, and with the
            // application otherwise.
            titleStruct.setLeftView(TitleBarViewBuilder.createLeftView(MiddlewareProxy.getHexin() != null
                    ? MiddlewareProxy.getHexin() : HexinApplication.getHxApplication()));
        }
        return titleStruct;
    }

    /** The trade home. */
    public static int getWeituoPageId() {
        return WEITUO_FIRSTPAGE;
    }

    /** The trade login page. */
    public static int getLoginPageId() {
        return WEITUO_LOGIN;
    }

    /** The login page a jump opens when the target needs a trade login (the same page). */
    public static int getLoginFrameId() {
        // Delegates instead of repeating the constant, so it always follows getLoginPageId.
        return getLoginPageId();
    }

    /** The login page before the new bond subscription (setting xzsg_login_page_id). */
    public static int getXzsgLoginPageId() {
        HexinApplication app = HexinApplication.getHxApplication();
        // Without an application the resource cannot be read, so the plain trade login id is
        // returned.
        return app == null ? WEITUO_LOGIN : app.getResources().getInteger(com.evtanix.plat.android.R.integer.xzsg_login_page_id);
    }

    /** A jump to the trade home with this param (none when null). */
    public static EQGotoFrameAction buildGotoAction(RuntimeParam param) {
        // Always targets the trade home; the param is attached only when one is given.
        EQGotoFrameAction action = new EQGotoFrameAction(1, WEITUO_FIRSTPAGE);
        if (param != null) {
            action.setParam(param);
        }
        return action;
    }

    /** The frame of the trade navigation (the trade home). */
    public static int getFrameId() {
        return WEITUO_FIRSTPAGE;
    }

    /** The page a trade action needs first when no account is logged in: the trade login. */
    public static int getPageId() {
        return WEITUO_LOGIN;
    }
}
