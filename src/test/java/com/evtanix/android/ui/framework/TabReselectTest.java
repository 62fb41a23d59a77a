/*
 * Checks that tapping the bottom tab that is already shown goes back to that tab's first page.
 * Page ids are read through MiddlewareProxy after each click.
 */
package com.evtanix.android.ui.framework;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bottom bar rules of the page framework on the tab bar: the shown tab tapped again. */
@RunWith(RobolectricTestRunner.class)
public class TabReselectTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void tappingTheShownTabGoesBackToItsFirstPage() {
        Hexin hexin = StandIn.startApp();
        ViewGroup tabs = hexin.findViewById(R.id.tabwidget);
        // The tab at index 1 opens page 2201.
        tabs.getChildAt(1).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2201));
        // Moves to page 2205 in the same tab, so the second tap of tab 1 is a reselect that has to
        // go back to 2201.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2205));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2205));
        tabs.getChildAt(1).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2201));
    }
}
