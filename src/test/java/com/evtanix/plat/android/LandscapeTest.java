/*
 * Turns a stock page and an index page to their landscape twins and back. Each run opens the page,
 * waits until the activity follows the device orientation, switches the qualifiers to land and
 * expects LandscapeActivity to be started showing the twin with the stock's high. It then switches
 * back to port, delivers the returned intent to the same Hexin, and expects the original page back
 * in its container.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.evtanix.android.ui.Page;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import server.standin.Stock;
import unnamed.StockInfo;

/** The stock page turns to its landscape twin (EQScreenManager's table) and back. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void stockPageTurnsToLandscapeTwinAndBack() {
        // 600519 under "17" on page 2205 has twin 2215.
        turnAndBack(2205, new StockInfo("贵州茅台", "600519", "17"), 2215);
    }

    @Test
    public void indexPageTurnsToLandscapeTwinAndBack() {
        turnAndBack(2210, new StockInfo("上证指数", "1A0001", "16"), 2224);
    }

    /** Opens the page for the stock, turns the device to the twin (its high shown) and back. */
    private static void turnAndBack(int frameId, StockInfo stock, int twinId) {
        // The server is started before the activity is built and the link after setup, and the
        // test waits for authentication before any page asks for data.
        StandIn.startServer();
        ActivityController<Hexin> portrait = Robolectric.buildActivity(Hexin.class).setup();
        StandIn.startLink();
        StandIn.waitForAuth();
        Hexin hexin = portrait.get();
        EQGotoFrameAction go = new EQGotoFrameAction(1, frameId);
        go.setParam(new EQGotoParam(1, stock));
        MiddlewareProxy.executorAction(go);
        // On a page with a landscape twin the screen may follow the device (message 11, after 1 s).
        assertTrue(StandIn.waitFor(() -> hexin.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER));

        // A new land qualifier alone does nothing; configurationChange has to deliver it to the
        // activity.
        RuntimeEnvironment.setQualifiers("+land");
        portrait.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // The twin arrives as a started LandscapeActivity, not as a rotated Hexin.
        Intent toLand = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LandscapeActivity.class.getName(), toLand.getComponent().getClassName());
        // Portrait is paused and stopped as the system would do when the new activity covers it.
        portrait.pause().stop();
        ActivityController<LandscapeActivity> land = Robolectric.buildActivity(LandscapeActivity.class, toLand).setup();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == twinId));
        Stock shown = StandIn.server.market.find(stock.mStockCode, stock.mMarket);
        TextView high = land.get().findViewById(R.id.col_0);
        // The high is formatted with two decimals in the US locale, so the decimal separator is a
        // dot and matches the cell.
        assertTrue(StandIn.waitFor(() -> String.format(Locale.US, "%.2f", shown.num("high")).equals(high.getText().toString())));

        RuntimeEnvironment.setQualifiers("+port");
        land.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Turning back finishes LandscapeActivity and starts Hexin with an intent.
        assertTrue(land.get().isFinishing());
        assertEquals(Hexin.class.getName(), back.getComponent().getClassName());
        land.pause().stop().destroy();
        // The intent goes to the existing portrait controller, so the same Hexin instance, with
        // its UI manager, must show the page again.
        portrait.newIntent(back).restart().resume();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == frameId));
        Page page = hexin.mUiManager.getCurFocusPage();
        assertTrue(MiddlewareProxy.getUiManager() == hexin.mUiManager && page.getRootView().getParent() == hexin.getPageContainer());
        // The restored page still holds the stock it was opened with.
        assertEquals(stock.mStockCode, page.getStockCode());
    }
}
