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
        StandIn.startServer();
        ActivityController<Hexin> portrait = Robolectric.buildActivity(Hexin.class).setup();
        StandIn.startLink();
        StandIn.waitForAuth();
        Hexin hexin = portrait.get();
        EQGotoFrameAction go = new EQGotoFrameAction(1, 2205);
        go.setParam(new EQGotoParam(1, new StockInfo("贵州茅台", "600519", "17")));
        MiddlewareProxy.executorAction(go);
        // On a page with a landscape twin the screen may follow the device (message 11, after 1 s).
        assertTrue(StandIn.waitFor(() -> hexin.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER));

        RuntimeEnvironment.setQualifiers("+land");
        portrait.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        Intent toLand = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LandscapeActivity.class.getName(), toLand.getComponent().getClassName());
        portrait.pause().stop();
        ActivityController<LandscapeActivity> land = Robolectric.buildActivity(LandscapeActivity.class, toLand).setup();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2215));
        Stock maotai = StandIn.server.market.find("600519", "17");
        TextView high = land.get().findViewById(R.id.col_0);
        assertTrue(StandIn.waitFor(() -> String.format(Locale.US, "%.2f", maotai.num("high")).equals(high.getText().toString())));

        RuntimeEnvironment.setQualifiers("+port");
        land.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(land.get().isFinishing());
        assertEquals(Hexin.class.getName(), back.getComponent().getClassName());
        land.pause().stop().destroy();
        portrait.newIntent(back).restart().resume();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2205));
        Page page = hexin.mUiManager.getCurFocusPage();
        assertTrue(MiddlewareProxy.getUiManager() == hexin.mUiManager && page.getRootView().getParent() == hexin.getPageContainer());
        assertEquals("600519", page.getStockCode());
    }
}
