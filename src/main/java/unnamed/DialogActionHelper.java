package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.GlobalActionUtil;

/**
 * Actions of the new-share notices and jumps: opening the new-share subscription (frame 3849,
 * after a trade login).
 */
public class DialogActionHelper {

    /** The one-key new-share subscription page. */
    public static final int FRAME_XGSG = 3849;

    public static void gotoXgsg() {
        GlobalActionUtil.getInstance().executeAfterLogin(new EQGotoFrameAction(0, FRAME_XGSG), false);
    }
}
