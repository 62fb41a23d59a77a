package com.evtanix.android.component.hangqing;

import static com.evtanix.plat.android.StandIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.component.StockBottom;
import com.evtanix.android.ui.Page;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

import server.standin.Market;
import server.standin.Stock;

/** AH, global markets, the self-selected list's edit menu and the stock page, answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarketPagesPart2Test {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void selfListDeletesAndMovesThroughTheLongPressMenu() {
        Hexin hexin = StandIn.startApp();
        List<Stock> self = StandIn.server.market.selfCodes;
        ((ViewGroup) hexin.findViewById(R.id.tabwidget)).getChildAt(1).performClick();
        HangQingSelfcodeTableLandscape table = open(2201, HangQingSelfcodeTableLandscape.class);
        assertTrue(StandIn.waitFor(() -> rows(table) == self.size() && MiddlewareProxy.getSelfStockInfoList().size() == self.size()));
        // The list shows from its first row.
        assertEquals(0, table.getListView().getFirstVisiblePosition());
        assertEquals(0, table.getListView().getChildAt(0).getTop());

        menu(table, "300033", R.id.selfcode_edit_delete);
        assertTrue(StandIn.waitFor(() -> self.size() == 3 && rows(table) == 3 && "000001".equals(code(table, 1))));
        menu(table, "00700", R.id.selfcode_edit_totop);
        assertTrue(StandIn.waitFor(() -> "00700".equals(self.get(0).code) && "00700".equals(code(table, 0))));
        menu(table, "00700", R.id.selfcode_edit_tobottom);
        assertTrue(StandIn.waitFor(() -> "00700".equals(self.get(2).code) && "00700".equals(code(table, 2))));

        // A tap opens the stock page, whose StockBottom shows the day's high from the market.
        View maotaiRow = row(table, "600519");
        table.getListView().performItemClick(maotaiRow, table.getListView().getPositionForView(maotaiRow), 0);
        StockBottom bottom = open(2205, StockBottom.class);
        Stock maotai = StandIn.server.market.find("600519", "17");
        assertTrue(StandIn.waitFor(() -> String.format(Locale.US, "%.2f", maotai.num("high"))
                .equals(((TextView) bottom.findViewById(R.id.col_0)).getText().toString())));
    }

    @Test
    public void ahListShowsThePairsByPremium() {
        StandIn.startApp();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2337));
        HangQingAHTable table = open(2337, HangQingAHTable.class);
        Market market = StandIn.server.market;
        assertTrue(StandIn.waitFor(() -> rows(table) == market.ahPairs.size()));
        String top = table.getModel().getValueById(0, 4);
        for (String a : market.ahPairs.keySet()) {
            assertTrue(premium(market, a) <= premium(market, top) + 1e-9);
        }
        HangQingAHListItemView first = (HangQingAHListItemView) table.getListView().getChildAt(0);
        assertEquals(market.find(top, null).name, first.mStockNameViewA.getText().toString());
        assertEquals(market.ahPairs.get(top), first.mStockCodeViewH.getText().toString());
    }

    @Test
    public void globalForeignFuturesAreGroupedByExchange() {
        StandIn.startApp();
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2274);
        EQGotoParam param = new EQGotoParam(40, 4077);
        param.mUsedPageId = 2274;
        action.setParam(param);
        // The quote queue at the tab's root holds 2274 and passes on no ctrl id; a new one does.
        action.mReplaceOld = true;
        MiddlewareProxy.executorAction(action);
        HangQingGlobalTable table = open(2274, HangQingGlobalTable.class);
        // 5 futures of 3 exchanges: a title row before each group.
        assertTrue(StandIn.waitFor(() -> rows(table) == 8));
        assertEquals("COMEX", table.getModel().getValueById(0, 59));
        assertTrue(!table.isListItemEnable(0) && table.isListItemEnable(1));
        Stock gold = StandIn.server.market.find("GC", "81");
        assertEquals("COMEX黄金", table.getModel().getValueById(1, 59));
        assertEquals(String.format(Locale.US, "%.1f", gold.change()), table.getModel().getValueById(1, 34820));

        // The stock list handed to the stock page names codes as codes and names as names.
        table.getListView().performItemClick(table.getListView().getChildAt(1), 1, 1);
        assertEquals("GC", MiddlewareProxy.mTitleLabelListStruct.getCodeList().get(0));
        assertEquals("COMEX黄金", MiddlewareProxy.mTitleLabelListStruct.getNameList().get(0));
    }

    private static double premium(Market market, String aCode) {
        Stock a = market.find(aCode, null);
        return a.last() / (market.find(market.ahPairs.get(aCode), null).last() * market.setting("hkd_cny", 0.92));
    }

    /** Waits for the frame to be in front and returns its view of the given type. */
    private static <T> T open(int frameId, Class<T> type) {
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == frameId));
        Page page = (Page) MiddlewareProxy.getUiManager().getCurFocusPage();
        return find(page.getRootView(), type);
    }

    private static int rows(com.evtanix.android.component.ColumnDragableTable table) {
        return table.getModel() == null ? -1 : table.getModel().getRows();
    }

    private static String code(com.evtanix.android.component.ColumnDragableTable table, int row) {
        return table.getModel().getValueById(row, 4);
    }

    /** The shown row of a stock, or null. */
    private static View row(HangQingSelfcodeTableLandscape table, String code) {
        for (int i = 0; i < table.getListView().getChildCount(); i++) {
            View item = table.getListView().getChildAt(i);
            if (item instanceof DragableListViewItem && ((DragableListViewItem) item).getStockInfo() != null
                    && code.equals(((DragableListViewItem) item).getStockInfo().mStockCode)) {
                return item;
            }
        }
        return null;
    }

    /** Long-presses the row of a stock and taps an entry of the edit menu. */
    private static void menu(HangQingSelfcodeTableLandscape table, String code, int entry) {
        assertTrue(StandIn.waitFor(() -> row(table, code) != null));
        View item = row(table, code);
        int position = table.getListView().getPositionForView(item);
        assertTrue(table.getListView().getOnItemLongClickListener().onItemLongClick(table.getListView(), item, position, position));
        table.mEditCodePopupWindow.getContentView().findViewById(entry).performClick();
    }

}
