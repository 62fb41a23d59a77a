/*
 * Turns a jump name into an action. The login names build an activity or frame action and run it
 * through MiddlewareProxy. Every other name is passed, with the address, to the SdkManagerParent
 * found through ServiceLocator2. The boolean result tells the caller whether the name was handled.
 */
package unnamed;

import android.content.Context;

import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Jumps that need something first, by name: "needHQLogin" (the app's login), "needWTLogin" and
 * "needOnlyPTWTLogin" (a trade login): the login opens, and the user opens the address again
 * after it. Other names (the sdk filters of the home grid) go to the bundled SDKs (SdkManagerParent).
 */
public class PageNavigator2 {

    public static final String NEED_HQ_LOGIN = "needHQLogin";
    public static final String NEED_WT_LOGIN = "needWTLogin";
    public static final String NEED_ONLY_PT_WT_LOGIN = "needOnlyPTWTLogin";

    /** @return true when the name was one this navigator handles */
    public static boolean navigate(String name, String url) {
        if (NEED_HQ_LOGIN.equals(name)) {
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            return true;
        }
        // Both trade-login names open the same login frame. The address is not kept here, so the
        // user reopens it after logging in.
        if (NEED_WT_LOGIN.equals(name) || NEED_ONLY_PT_WT_LOGIN.equals(name)) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, NavigationIds.getLoginPageId()));
            return true;
        }
        // the bundled SDKs' keys (openHCLC, opencrhsdk, opensdk) with the address
        android.os.Bundle bundle = new android.os.Bundle();
        // A null address is replaced, so the bundle always holds a string under "url".
        bundle.putString("url", url == null ? "" : url);
        // For any name that is not a login name, the result is whatever jumpSdk returns for it.
        return ServiceLocator2.get(com.evtanix.android.component.SdkManagerParent.class).jumpSdk(name, bundle);
    }

    /** Opens the page (frame) pageId above the current one. */
    public static void gotoPage(Context context, int pageId) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, pageId));
    }
}
