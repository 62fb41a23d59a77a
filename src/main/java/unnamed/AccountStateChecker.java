/*
 * Reads two sign-in states from MiddlewareProxy, each a null-checked read with no state of its
 * own: app sign-in from the user info, and trade login from the runtime data manager's login
 * state.
 */
package unnamed;

import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Whether the user is signed in to the app (quote account) and whether a trade account is
 * logged in.
 */
public class AccountStateChecker {

    /** A user has signed in to the app (not the temporary user). */
    public static boolean isLoggedIn() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        return userInfo != null && !userInfo.isTemporaryUser();
    }

    /** A trade account is logged in. */
    public static boolean isAccountReady() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        return runtimeDataManager != null && runtimeDataManager.isLoginState();
    }
}
