/*
 * Starts the Hexin activity in Robolectric without the StandIn server and checks the page shell.
 * Home is expected to be page 2790 inside the page container with five visible tabs, a goto to
 * 2602 has to land in the same container, and back on home has to ask to exit and finish on OK.
 * start() and countGone are public static so other tests can reuse them. After each step the main
 * looper is idled, so that posted UI work runs before anything is checked.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.ui.Page;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HexinStartTest {

    /**
     * Starts Hexin as a phone does, in touch mode (Robolectric's default is a keyboard device's: a
     * list taking the focus would select a row and scroll to it).
     */
    public static Hexin start() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        // Idling the main looper runs work the activity posted during setup, so the first page is
        // in place when start returns.
        shadowOf(Looper.getMainLooper()).idle();
        return hexin;
    }

    @Test
    public void startShowsHomeInsideTabBarAndTradeTabShowsItsRoot() {
        Hexin hexin = start();
        Page home = (Page) MiddlewareProxy.getUiManager().getCurFocusPage();
        assertEquals(2790, home.getId());
        // The page's root view has to be a direct child of the activity's page container.
        assertTrue(home.getRootView().getParent() == hexin.getPageContainer());
        View tabBar = hexin.findViewById(R.id.tabwidget);
        assertTrue(tabBar.getLayoutParams().height > 0);
        // Five tabs stay visible once the gone ones are subtracted from all children.
        assertEquals(5, ((ViewGroup) tabBar).getChildCount() - countGone((ViewGroup) tabBar));

        // The goto is executed through MiddlewareProxy, and the looper is idled for the page
        // switch to happen.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2602));
        shadowOf(Looper.getMainLooper()).idle();
        Page trade = (Page) MiddlewareProxy.getUiManager().getCurFocusPage();
        assertNotNull(trade);
        assertEquals(2602, trade.getId());
        assertTrue(trade.getRootView().getParent() == hexin.getPageContainer());
    }

    @Test
    public void backOnHomeAsksToExitAndOkFinishes() {
        Hexin hexin = start();
        // The back key goes straight to onKeyDown, bypassing key dispatch.
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The prompt text must match the dialog_exit_info string resource.
        assertEquals(hexin.getString(R.string.dialog_exit_info),
                ((TextView) dialog.findViewById(R.id.prompt_content)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hexin.isFinishing());
    }

    /**
     * Counts only the direct children that are GONE; INVISIBLE ones count as shown, and an empty
     * group gives 0.
     */
    public static int countGone(ViewGroup group) {
        int gone = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.GONE) {
                gone++;
            }
        }
        return gone;
    }
}
