/*
 * Opens the pages that pop-up dialog buttons lead to. Each method builds a go-to-frame action and
 * hands it to MiddlewareProxy.executorAction. The target frame is either a fixed frame id or an id
 * read from the app's integer resources at call time. Some actions carry a page parameter that
 * selects the stock or bond side, or the pushed text.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * What the buttons of the pop-up dialogs open: the new stock subscription (新股申购) page of the
 * trade account (or of the margin account), a push message, the winning lots.
 */
public class DialogActionHelper {

    /** The frame of the winning lots (中签查询). */
    public static final int FRAME_WINNING_LOT = 3854;
    /** The frame of a push message's detail. */
    public static final int FRAME_PUSH_DETAIL = 2103;

    /**
     * Resource integers are read at each call, so a build can change the target page ids without
     * code changes.
     */
    private static int integer(int res) {
        return HexinApplication.getHxApplication().getResources().getInteger(res);
    }

    private static void gotoFrame(int frameId, Object param) {
        EQGotoFrameAction action = new EQGotoFrameAction(1, frameId);
        if (param != null) {
            // The parameter is attached only when there is one; a null param leaves the action
            // without any.
            action.setParam(new RuntimeParam(0, param));
        }
        MiddlewareProxy.executorAction(action);
    }

    /** Today's new stocks: the subscription page. */
    public static void openNewStock() {
        navigateToApply(false);
    }

    /** Today's new bonds: the subscription page on its bond side. */
    public static void openConvertibleBonds() {
        navigateToApply(true);
    }

    /** The subscription page (xgsg_jump_page_id), on its bond side (page param 1) or stock side (0). */
    public static void navigateToApply(boolean isBond) {
        EQGotoFrameAction action = new EQGotoFrameAction(1, integer(R.integer.xgsg_jump_page_id));
        // The second value selects the side of the subscription page: 1 for bonds, 0 for stocks.
        action.setParam(new EQGotoParam(5, isBond ? 1 : 0));
        MiddlewareProxy.executorAction(action);
    }

    /** The same page, as a page link calls it. */
    public static void gotoXgsg() {
        navigateToApply(false);
    }

    /** A push message's detail page with its text. */
    public static void openPushDetail(String body) {
        gotoFrame(FRAME_PUSH_DETAIL, body);
    }

    /** The winning lots: of the margin account on its subscription page, else the winning-lot page. */
    public static void handleAction(boolean isRzrq) {
        if (isRzrq) {
            // The margin account goes to its own subscription page, whose id comes from resources,
            // with no parameter.
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, integer(R.integer.xgsg_xy_jump_page_id)));
        } else {
            // The winning-lot frame id is passed both as the target and as the later argument of
            // the dispatch.
            ActionDispatcher.dispatch(0, FRAME_WINNING_LOT, 5, FRAME_WINNING_LOT);
        }
    }
}
