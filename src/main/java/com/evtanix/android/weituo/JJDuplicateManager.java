/*
 * Reads one switch from the function table. It defaults to noneCode and only successCode turns it
 * on, so a missing table or key means off.
 */
package com.evtanix.android.weituo;

import com.evtanix.app.FunctionManager;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * The switch for funds whose code stands in more than one holding row (the same code under
 * several accounts): when it is on, a fund picked from the holdings is sent with its row.
 */
public final class JJDuplicateManager {

    /** Key of the switch in the function table (function.properties); 10000 is on. */
    public static final String KEY_JJ_DUPLICATE = "jj_duplicate_config";

    /**
     * Private constructor; only the static method is used.
     */
    private JJDuplicateManager() {
    }

    public static boolean isJJDupConfigOpen() {
        FunctionManager manager = MiddlewareProxy.getFunctionManager();
        return manager != null && manager.getInt(KEY_JJ_DUPLICATE, FunctionManager.noneCode) == FunctionManager.successCode;
    }
}
