/*
 * Checks that giving the stock search field the focus shows the soft keyboard, and that the app's
 * InputMethodHelper, looked up through ServiceLocator2, then hides it. Visibility is read from
 * Robolectric's shadow of the system InputMethodManager.
 */
package com.evtanix.android.inputmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.component.StockSearch;
import com.evtanix.android.component.StockSearchTest;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.InputMethodHelper;
import unnamed.ServiceLocator2;

/**
 * The search page's keyboard shows when its field gets the focus (KeyboardBindViewFocusChangeListener),
 * and the app's keyboard service hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardFocusTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void theSearchKeyboardShowsWithTheFieldsFocusAndTheKeyboardServiceHidesIt() {
        StandIn.startApp();
        StockSearch search = StockSearchTest.open(2299, StockSearch.class);
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Clearing the focus first makes requestFocus a real focus change, so the focus listener
        // fires even if the field already had the focus.
        search.editView.clearFocus();
        search.editView.requestFocus();
        assertTrue(StandIn.waitFor(() -> shadowOf(imm).isSoftInputVisible()));
        // The app's keyboard service knows the keyboard showing and hides it.
        assertTrue(ServiceLocator2.get(InputMethodHelper.class).hide());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
