/*
 * Robolectric tests of the stock search page against the StandIn app. Matches for a typed text are
 * compared, in order, with the StandIn server's own matcher. A pick is followed into the stock
 * page, the search history and the self-selected list. The typed commands "setlog" and "HEXIN" are
 * checked to keep and upload logs and to show app info. The static helpers open, rowOf and shown
 * are reused by other tests.
 */
package com.evtanix.android.component;

import static com.evtanix.plat.android.StandIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
import com.evtanix.android.ui.Page;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.StandIn;
import com.evtanix.plat.android.database.StockListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.StockInfo;
import unnamed.StockSearchItemView;

import server.standin.Stock;
import server.standin.StockSearchHandler;
import server.standin.UploadLogRoute;

import static org.robolectric.Shadows.shadowOf;

/** The stock search page 2299: matches from the stand-in, then from the local stock table. */
@RunWith(RobolectricTestRunner.class)
public class StockSearchTest {

    @After
    public void tearDown() {
        StandIn.stop();
        // Reset because "setlog" turns this static flag on, and it would leak into later tests.
        AppLogger.sLogEnabled = false;
    }

    @Test
    public void typedCodeAndPinyinListServerMatchesThenLocalOnesWithoutServer() {
        StandIn.startApp();
        // The search box of the home title bar opens the search page.
        MiddlewareProxy.getTitleBar().findViewById(com.evtanix.plat.android.R.id.navi_search_layout).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2299));
        StockSearch search = find(((Page) MiddlewareProxy.getUiManager().getCurFocusPage()).getRootView(), StockSearch.class);

        search.editView.setText("600");
        // Expected list: the StandIn's matches for "600", cut to 20 and compared in order with
        // what the adapter shows.
        List<String> expected = codes(StockSearchHandler.match(StandIn.server.market, "600", -1), 20);
        assertTrue(StandIn.waitFor(() -> expected.equals(shown(search.stockListAdapter))));

        search.editView.setText("ZG");
        // "ZG" is matched by the StandIn's own matcher the same way, so letters and digits follow
        // one rule.
        List<String> pinyin = codes(StockSearchHandler.match(StandIn.server.market, "ZG", -1), 20);
        assertTrue(StandIn.waitFor(() -> pinyin.equals(shown(search.stockListAdapter))));

        // Without the server the adapter falls back after 3 s to hx_stocklist (the same stocks).
        StandIn.server.stop();
        // "6005" is new text, so the adapter must answer it from the local table after the server
        // is gone.
        search.editView.setText("6005");
        assertTrue(StandIn.waitFor(() -> shown(search.stockListAdapter).contains("600519")));
        // The name comes from the local table's row for 600519.
        assertEquals("贵州茅台", search.stockListAdapter.getStockName(shown(search.stockListAdapter).indexOf("600519")));
    }

    @Test
    public void pickOpensTheStockAndIsKeptInHistoryAndItsButtonAddsToSelfSelected() {
        StandIn.startApp();
        StockSearch search = open(2299, StockSearch.class);
        // A full code, so its row is the one rowOf looks for.
        search.editView.setText("601318");
        assertTrue(StandIn.waitFor(() -> shown(search.stockListAdapter).contains("601318")));

        // The row's button adds the stock to the self-selected list, kept by the server.
        View row = rowOf(search.listView, "601318");
        ((StockSearchItemView) row).getSelfStockButton().performClick();
        // Both sides are checked: the app's self-selected list and the server's selfCodes.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.isSelfStock("601318", "17")
                && StandIn.server.market.selfCodes.contains(StandIn.server.market.find("601318", "17"))));

        // A tap opens the stock page and records the search.
        search.listView.performItemClick(row, search.listView.getPositionForView(row), 0);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2205));
        // Reopening the page shows the history list, whose first entry must be the stock just
        // opened.
        StockSearch again = open(2299, StockSearch.class);
        assertTrue(StandIn.waitFor(() -> again.searchLogListAdapter.getCount() > 0
                && "601318".equals(again.searchLogListAdapter.getStockCode(0))));

        // The self-selected page lists it.
        HangQingSelfcodeTableLandscape table = open(2201, HangQingSelfcodeTableLandscape.class);
        // The model is null until the table gets data, so it is checked before has reads rows.
        assertTrue(StandIn.waitFor(() -> table.getModel() != null && has(table, "601318")));
    }

    @Test
    public void typedSetlogKeepsTheLogThatHexinsMenuUploadsAndShowsTheVersion() {
        StandIn.startApp();
        StockSearch search = open(2299, StockSearch.class);
        search.editView.setText("setlog");
        // "setlog" is caught as a command, not a search, and turns the logger on.
        assertTrue(StandIn.waitFor(() -> AppLogger.sLogEnabled));
        search.editView.setText("600");
        // This search makes the adapter write the log line checked below.
        assertTrue(StandIn.waitFor(() -> shown(search.stockListAdapter).contains("600519")));

        // HEXIN -> 上传日志: the kept lines reach the stand-in under the user, and the user is told.
        search.editView.setText("HEXIN");
        assertTrue(StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Menu item 1 is 上传日志; item 0, used below, is 应用信息.
        shadowOf(menu).clickOnItem(1);
        UploadLogRoute route = (UploadLogRoute) StandIn.server.httpRoutes.find("/uploadlog");
        String user = MiddlewareProxy.getUserId();
        assertTrue(StandIn.waitFor(() -> "日志上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // The StandIn route keeps the upload per user, so the lines are looked up by the logged-in
        // user's id.
        assertTrue(route.received(user).contains("I/StockListAdapter: StockListAdapter dispatchShowServiceData"));

        // HEXIN -> 应用信息: the manifest's version.
        search.editView.setText("6");
        search.editView.setText("HEXIN");
        assertTrue(StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != menu));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(StandIn.waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith("版本: G037.08.55.1.32\n")));
    }

    @Test
    public void aTypedCodeConfirmedBeforeAnySuggestionIsListedOpensTheStock() {
        StandIn.startApp();
        StockSearch search = open(2299, StockSearch.class);
        // The user types a code and presses the keyboard's search key at once.
        search.editView.setText("600519");
        // Nothing is listed yet, so the search key must open the stock from the typed code alone.
        assertEquals(0, search.stockListAdapter.getCount());
        search.editView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The latest toast is put in the failure message to show why no stock page opened.
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(),
                StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2205));
    }

    private static boolean has(HangQingSelfcodeTableLandscape table, String code) {
        for (int i = 0; i < table.getModel().getRows(); i++) {
            // Column id 4 of each model row is compared with the code; an empty model gives false.
            if (code.equals(table.getModel().getValueById(i, 4))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only rows on screen are searched. A row matches when its self-selected button is tagged with
     * a StockInfo of that code; otherwise an AssertionError names the missing code.
     */
    public static View rowOf(ListView list, String code) {
        assertTrue(StandIn.waitFor(() -> list.getChildCount() > 0));
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            ImageView button = child instanceof StockSearchItemView ? ((StockSearchItemView) child).getSelfStockButton() : null;
            if (button != null && button.getTag() instanceof StockInfo && code.equals(((StockInfo) button.getTag()).mStockCode)) {
                return child;
            }
        }
        throw new AssertionError("no row of " + code);
    }

    /**
     * Jumps to the frame, waits until it is the current page and returns the first view of the
     * type in its tree.
     */
    public static <T> T open(int frameId, Class<T> type) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, frameId));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == frameId));
        Page page = (Page) MiddlewareProxy.getUiManager().getCurFocusPage();
        return find(page.getRootView(), type);
    }


    /**
     * Codes in adapter order, so comparisons check order as well as content.
     */
    public static List<String> shown(StockListAdapter adapter) {
        List<String> codes = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            codes.add(adapter.getStockCode(i));
        }
        return codes;
    }

    /**
     * Cuts the list to the first max entries; a shorter list is returned whole.
     */
    private static List<String> codes(List<Stock> stocks, int max) {
        List<String> codes = new ArrayList<String>();
        for (int i = 0; i < stocks.size() && i < max; i++) {
            codes.add(stocks.get(i).code);
        }
        return codes;
    }
}
