package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;

/**
 * The frames of the trade entry: the trade home of ordinary accounts (its "总入口", 2602) and the
 * trade login page (4037).
 */
public class NavigationIds {

    public static final int WEITUO_FIRSTPAGE = 2602;
    public static final int WEITUO_LOGIN = 4037;

    /** The trade home. */
    public static int getWeituoPageId() {
        return WEITUO_FIRSTPAGE;
    }

    /** The trade login page. */
    public static int getLoginPageId() {
        return WEITUO_LOGIN;
    }

    /** A jump to the trade home with this param (none when null). */
    public static EQGotoFrameAction buildGotoAction(RuntimeParam param) {
        EQGotoFrameAction action = new EQGotoFrameAction(1, WEITUO_FIRSTPAGE);
        if (param != null) {
            action.setParam(param);
        }
        return action;
    }
}
