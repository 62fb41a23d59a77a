/*
 * Holds the shared steps of the trade tests. login starts the app and goes through the trade login
 * page; open jumps to a frame id, waits until that page is in front, and finds its view of a type;
 * typeCode enters a code on the order form's own keyboard. Every wait goes through
 * StandIn.waitFor, so each helper returns only once the page it expects is current.
 */
package com.evtanix.android.weituo;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.ui.Page;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.StandIn;

/** Test steps of the trade pages: log a trade account in, open a page, find its views. */
public final class Trade {

    /**
     * This class only holds static helpers.
     */
    private Trade() {
    }

    /** Starts the app and logs the account in on the trade login page (4037). */
    public static void login(String account, String password) {
        // Without a landing frame, the login is expected to end on page 2602.
        login(account, password, 2602);
    }

    /** As login(account, password), landing on the frame (a HK/US account's home or form). */
    public static void login(String account, String password, int landing) {
        StandIn.startApp();
        loginAccount(account, password, landing);
    }

    /** Logs the account in on the trade login page (4037) of the running app, landing on the frame. */
    public static void loginAccount(String account, String password, int landing) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, WeituoLogin.FRAME_ID));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == WeituoLogin.FRAME_ID));
        WeituoLogin login = find(WeituoLogin.class);
        // The form is filled only after the spinner has entries, so the click does not go to a
        // half-loaded login page.
        assertTrue(StandIn.waitFor(() -> login.mYybSpinner.getCount() > 0));
        login.mAccountEdit.setText(account);
        login.mPasswordEdit.setText(password);
        login.mLoginButton.performClick();
        // The login counts as done when the given landing page id is the current page.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == landing));
    }

    /**
     * Types the code on the app's keyboard of the order form, waits for its suggestions (OK takes
     * the first one; before they come OK finds none), then presses OK.
     */
    public static void typeCode(com.evtanix.android.weituo.component.Transaction page, String... keys) {
        page.mAutoStockCodeEditView.performClick();
        for (String key : keys) {
            WeituoLoginTest.findKey(page.getRootView(), key).performClick();
        }
        // OK is pressed when the suggestion list is hidden or already has rows, so it is never
        // pressed while suggestions are still loading into a showing list.
        assertTrue(StandIn.waitFor(() -> page.mStockListView.getVisibility() != View.VISIBLE
                || page.mStockListView.getAdapter() != null && page.mStockListView.getAdapter().getCount() > 0));
        WeituoLoginTest.findKey(page.getRootView(), "确定").performClick();
    }

    /** Opens a frame and returns its view of the type. */
    public static <T> T open(int frameId, Class<T> type) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, frameId));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == frameId));
        return find(type);
    }

    /** The view of the type on the page in front. */
    public static <T> T find(Class<T> type) {
        // The page in front is cast to Page, and its root view is searched for the first view of
        // the type.
        return StandIn.find(((Page) MiddlewareProxy.getUiManager().getCurFocusPage()).getRootView(), type);
    }

}
