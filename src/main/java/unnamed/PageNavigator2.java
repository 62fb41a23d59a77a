package unnamed;

import android.content.Context;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Opens pages by their id.
 */
public class PageNavigator2 {

    /** Opens the page (frame) pageId above the current one. */
    public static void gotoPage(Context context, int pageId) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, pageId));
    }
}
