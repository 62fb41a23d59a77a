/*
 * Reads one function switch on every call to pick the login page style; nothing is cached.
 */
package unnamed;

import com.evtanix.app.FunctionManager;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * The look of the login pages, from the function switches: the DYQH style of the third-party
 * login page (is_dyqh_login_style on).
 */
public class LoginStyleConfig {

    public static boolean isDyqhStyle() {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // A missing function manager gives false; the switch counts as on only when its value
        // equals successCode, and an unset switch reads as 0.
        return functionManager != null && functionManager.getInt("is_dyqh_login_style", 0) == FunctionManager.successCode;
    }
}
