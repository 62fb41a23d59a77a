package com.evtanix.android.component.hangqing;

import static com.evtanix.plat.android.StandIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.component.StockBottom;
import com.evtanix.android.component.ZiXunPageQueueNavBar;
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import server.standin.Fields;
import server.standin.Market;
import server.standin.SectorHandler;
import server.standin.Stock;
import server.standin.StockGroupHandler;

/**
 * The quote pages of the 行情 tab's page queue, AH, global markets, the self-selected list's edit
 * menu and the stock page show the rows the stand-in computes.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketPagesTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void sectorPageShowsSectorsByRiseAndFundFlowCharts() {
        // open() waits until at least one sector name is shown, but the next wait still needs
        // three names before the first three can be compared.
        Page page = open(2313, R.id.bankuai_name);
        Market market = StandIn.server.market;
        // Passing false sorts by descending change percent, which is the order the industry rows
        // are expected to take.
        List<Stock> industry = byChange(SectorHandler.sectors(market, "industry"), false);
        assertTrue(StandIn.waitFor(() -> texts(page.getRootView(), R.id.bankuai_name).size() >= 3));
        assertEquals(names(industry.subList(0, 3)), texts(page, R.id.bankuai_name).subList(0, 3));
        assertEquals(Fields.leader(market, industry.get(0)).name, texts(page, R.id.lingzhanggu_name).get(0));

        // Sorting by the negated big_net inflow puts the largest inflows first, so the chart's six
        // names are the top three followed by the bottom three; with 10 sectors that is subList(0,
        // 3) then subList(7, 10).
        List<Stock> flow = new ArrayList<Stock>(SectorHandler.sectors(market, "industry"));
        flow.sort(Comparator.comparingDouble((Stock s) -> -Fields.netInflow(market, s, "big_net")));
        List<String> expected = names(flow.subList(0, 3));
        expected.addAll(names(flow.subList(flow.size() - 3, flow.size())));
        BankuaiPage bankuai = find(page.getRootView(), BankuaiPage.class);
        assertTrue(StandIn.waitFor(() -> texts(bankuai.mHangYeCoponent, R.id.fund_flow_name).size() == 6));
        assertEquals(expected, texts(bankuai.mHangYeCoponent, R.id.fund_flow_name));

        // A tap on a sector opens its page 2210.
        View cell = (View) findText(page.getRootView(), R.id.bankuai_name, industry.get(0).name).getParent();
        cell.performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2210));
        Page sectorPage = (Page) MiddlewareProxy.getUiManager().getCurFocusPage();
        assertEquals(industry.get(0).code, sectorPage.stockInfo.mStockCode);
    }

    @Test
    public void quoteTabOpensOnTheDomesticIndexes() {
        Hexin hexin = StandIn.startApp();
        ((ViewGroup) hexin.findViewById(R.id.tabwidget)).getChildAt(2).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2055));
        Page page = (Page) MiddlewareProxy.getUiManager().getCurFocusPage();
        HangQingGuZhiTable table = find(page.getRootView(), HangQingGuZhiTable.class);
        List<Stock> indexes = new ArrayList<Stock>();
        // Keeps only index stocks of markets "16" and "32", in the market's own order, which is
        // the order and the number of rows the table should have.
        for (Stock stock : StandIn.server.market.stocks) {
            if ("index".equals(stock.type) && ("16".equals(stock.market) || "32".equals(stock.market))) {
                indexes.add(stock);
            }
        }
        // Polls until the first child is a bound row with stock info, so the name and cell reads
        // below act on data and not on an empty row.
        assertTrue(StandIn.waitFor(() -> table.getListView().getChildAt(0) instanceof DragableListViewItem
                && ((DragableListViewItem) table.getListView().getChildAt(0)).getStockInfo() != null));
        DragableListViewItem first = (DragableListViewItem) table.getListView().getChildAt(0);
        assertEquals(indexes.get(0).name, first.nameView.getText().toString());
        // Locale.US fixes the decimal point as '.', whatever the default locale of the test
        // machine.
        assertEquals(String.format(Locale.US, "%.2f", indexes.get(0).last()), first.getCellView(1).getText().toString());
        assertEquals(indexes.size(), table.getModel().getRows());
    }

    @Test
    public void queueBarReachesEveryPageAgainAndMarksIt() {
        Hexin hexin = StandIn.startApp();
        ((ViewGroup) hexin.findViewById(R.id.tabwidget)).getChildAt(2).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2055));
        // The queue bar's children 0 and 1 lead to 2055 and 2313, and each tap must move the
        // selected mark to the tapped child.
        ZiXunPageQueueNavBar bar = hexin.findViewById(R.id.navi_bar);
        bar.getChildAt(1).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2313));
        assertTrue(bar.getChildAt(1).isSelected() && !bar.getChildAt(0).isSelected());
        bar.getChildAt(0).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2055));
        assertTrue(bar.getChildAt(0).isSelected());
    }

    @Test
    public void shanghaiConnectPageListsNorthboundStocksByRise() {
        Page page = open(2323, R.id.stockname);
        Market market = StandIn.server.market;
        // Northbound connect stocks are taken from market "17" only, and the expected first row is
        // the one with the largest rise.
        Stock first = byChange(StockGroupHandler.connect(market.ofMarket("17"), "north"), false).get(0);
        assertEquals(first.name, texts(page, R.id.stockname).get(0));
        // The expected text carries a plus sign and a percent sign, for example a change of 1.234
        // gives "+1.23%".
        assertEquals(String.format(Locale.US, "+%.2f%%", first.changePercent()), texts(page, R.id.risepercent).get(0));
    }

    @Test
    public void hkConnectPageListsShanghaiAndShenzhenSouthbound() {
        Page page = open(2394, R.id.stockname);
        Market market = StandIn.server.market;
        // The first three southbound stocks under "sh", taken from the hk stocks and ordered by
        // rise, must head the list, and the first price is shown with two decimals.
        List<Stock> sh = byChange(StockGroupHandler.connect(market.ofType("hk"), "sh"), false);
        List<String> shown = texts(page, R.id.stockname);
        assertEquals(names(sh.subList(0, 3)), shown.subList(0, 3));
        assertEquals(String.format(Locale.US, "%.2f", sh.get(0).last()), texts(page, R.id.price).get(0));
    }

    @Test
    public void usPageShowsIndexesChineseStocksAndEverySectorOfItsGrid() {
        Page page = open(2371, R.id.stockname);
        Market market = StandIn.server.market;
        // The index header is filled separately from the stock rows, so the wait is for 标普500 to
        // appear before DJI's price is read from the first header cell.
        assertTrue(StandIn.waitFor(() -> texts(page, R.id.guzhi_name).contains("标普500")));
        assertEquals(String.format(Locale.US, "%.2f", market.find("DJI", null).last()),
                texts(page, R.id.guzhi_price).get(0));
        assertTrue(StandIn.waitFor(() -> texts(page, R.id.stockname).size() >= 2));
        // The first two stock names must be the members of 886002 with the largest rises.
        assertEquals(names(byChange(market.members("886002"), false)).subList(0, 2),
                texts(page, R.id.stockname).subList(0, 2));

        // The sector grid shows three a row; its last row is not full.
        MeiGuPage meigu = find(page.getRootView(), MeiGuPage.class);
        // collect() skips views that are not visible, so collapsing group 1 and expanding group 0
        // leaves exactly the sector cells to be counted against the us sectors.
        meigu.pinnedHeaderExpandableListView.collapseGroup(1);
        meigu.pinnedHeaderExpandableListView.expandGroup(0);
        List<Stock> usSectors = SectorHandler.sectors(market, "us");
        assertTrue(StandIn.waitFor(() -> texts(page, R.id.bankuai_name).size() == usSectors.size()));
        assertEquals(names(byChange(usSectors, false)), texts(page, R.id.bankuai_name));
    }

    @Test
    public void tappingAUsIndexHandsItsStockPageTheIndexesWithTheTappedOneSelected() {
        Page page = open(2371, R.id.stockname);
        assertTrue(StandIn.waitFor(() -> texts(page, R.id.guzhi_name).contains("道琼斯")));
        // the user taps the 道琼斯 cell of the index header
        View cell = findText(page.getRootView(), R.id.guzhi_name, "道琼斯");
        // Climbs from the label to the enclosing HangQingGuZhiItemView, which is the view the tap
        // is sent to.
        while (!(cell instanceof HangQingGuZhiItemView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2210));
        assertEquals("DJI", ((Page) MiddlewareProxy.getUiManager().getCurFocusPage()).stockInfo.mStockCode);
        // The stock page gets a list of three index codes, with its position pointing at the
        // tapped DJI, so the codes and names at that position must both belong to DJI.
        unnamed.TitleLabelListStruct list = MiddlewareProxy.mTitleLabelListStruct;
        assertEquals(3, list.getCodeList().size());
        assertEquals("DJI", list.getCodeList().get(list.getPosition()));
        assertEquals("道琼斯", list.getNameList().get(list.getPosition()));
    }

    @Test
    public void selfListDeletesAndMovesThroughTheLongPressMenu() {
        Hexin hexin = StandIn.startApp();
        List<Stock> self = StandIn.server.market.selfCodes;
        ((ViewGroup) hexin.findViewById(R.id.tabwidget)).getChildAt(1).performClick();
        HangQingSelfcodeTableLandscape table = open(2201, HangQingSelfcodeTableLandscape.class);
        // Waits until the table rows and the middleware's self-stock list both match the server,
        // so the menu edits start from a fully loaded list.
        assertTrue(StandIn.waitFor(() -> rows(table) == self.size() && MiddlewareProxy.getSelfStockInfoList().size() == self.size()));
        // The list shows from its first row.
        assertEquals(0, table.getListView().getFirstVisiblePosition());
        assertEquals(0, table.getListView().getChildAt(0).getTop());

        // After 300033 is deleted three rows are left, with 000001 moved up to row 1.
        menu(table, "300033", R.id.selfcode_edit_delete);
        assertTrue(StandIn.waitFor(() -> self.size() == 3 && rows(table) == 3 && "000001".equals(code(table, 1))));
        // Moving 00700 to the top puts it at index 0, and moving it to the bottom puts it at index
        // 2, the last of the three rows, both on the server and in the table.
        menu(table, "00700", R.id.selfcode_edit_totop);
        assertTrue(StandIn.waitFor(() -> "00700".equals(self.get(0).code) && "00700".equals(code(table, 0))));
        menu(table, "00700", R.id.selfcode_edit_tobottom);
        assertTrue(StandIn.waitFor(() -> "00700".equals(self.get(2).code) && "00700".equals(code(table, 2))));

        // A tap opens the stock page, whose StockBottom shows the day's high from the market.
        View maotaiRow = row(table, "600519");
        // getPositionForView maps the laid-out row back to its adapter position, so the click
        // carries the same position a real tap would.
        table.getListView().performItemClick(maotaiRow, table.getListView().getPositionForView(maotaiRow), 0);
        StockBottom bottom = open(2205, StockBottom.class);
        Stock maotai = StandIn.server.market.find("600519", "17");
        // The day's high is formatted with two decimals and compared with col_0 of the
        // StockBottom, polling until the quote has arrived.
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
        // Column id 4 holds the stock code, the same id code() reads, so top is the A code of the
        // first row.
        String top = table.getModel().getValueById(0, 4);
        for (String a : market.ahPairs.keySet()) {
            // Every pair's premium must be at most the first row's, plus a 1e-9 margin for
            // rounding, which shows the list is sorted with the largest premium first.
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
        // The param names 2274 as the page it is meant for, and mReplaceOld replaces the frame
        // that is already in the queue.
        param.mUsedPageId = 2274;
        action.setParam(param);
        // The quote queue at the tab's root holds 2274 and passes on no ctrl id; a new one does.
        action.mReplaceOld = true;
        MiddlewareProxy.executorAction(action);
        HangQingGlobalTable table = open(2274, HangQingGlobalTable.class);
        // 5 futures of 3 exchanges: a title row before each group.
        assertTrue(StandIn.waitFor(() -> rows(table) == 8));
        // The title row carries the exchange name in column 59 and cannot be selected, while the
        // future under it can be.
        assertEquals("COMEX", table.getModel().getValueById(0, 59));
        assertTrue(!table.isListItemEnable(0) && table.isListItemEnable(1));
        Stock gold = StandIn.server.market.find("GC", "81");
        assertEquals("COMEX黄金", table.getModel().getValueById(1, 59));
        // Column 34820 holds GC's change, shown with one decimal.
        assertEquals(String.format(Locale.US, "%.1f", gold.change()), table.getModel().getValueById(1, 34820));

        // The stock list handed to the stock page names codes as codes and names as names.
        table.getListView().performItemClick(table.getListView().getChildAt(1), 1, 1);
        // GC sits at index 0 of the list handed on although it is table row 1, so the title rows
        // are left out of that list.
        assertEquals("GC", MiddlewareProxy.mTitleLabelListStruct.getCodeList().get(0));
        assertEquals("COMEX黄金", MiddlewareProxy.mTitleLabelListStruct.getNameList().get(0));
    }

    /** Goes to a page of the quote queue and waits until its rows with textId are shown. */
    static Page open(int frameId, int textId) {
        StandIn.startApp();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, frameId));
        // Both checks are needed: the focused page can be null while the frame change is still
        // running.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage() != null
                && MiddlewareProxy.getUiManager().getCurFocusPage().getId() == frameId));
        Page page = (Page) MiddlewareProxy.getUiManager().getCurFocusPage();
        assertTrue(StandIn.waitFor(() -> !texts(page, textId).isEmpty()));
        return page;
    }

    static List<Stock> byChange(List<Stock> stocks, boolean ascending) {
        List<Stock> sorted = new ArrayList<Stock>(stocks);
        // List.sort is stable, so stocks with equal change keep their market order; negating the
        // key gives descending order, for example 2.0, -1.0, 5.0 becomes 5.0, 2.0, -1.0.
        sorted.sort(Comparator.comparingDouble(s -> ascending ? s.changePercent() : -s.changePercent()));
        return sorted;
    }

    static List<String> names(List<Stock> stocks) {
        List<String> names = new ArrayList<String>();
        for (Stock stock : stocks) {
            names.add(stock.name);
        }
        return names;
    }

    /** The texts of the shown views with this id, in screen order. */
    static List<String> texts(Page page, int id) {
        return texts(page.getRootView(), id);
    }

    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<String>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // An invisible view hides its whole subtree, so the descendants of a GONE or INVISIBLE
        // view are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so a cell that has not been filled yet does not count toward a
        // wait on the number of rows.
        if (view.getId() == id && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in child order, which gives the order of the list.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** The shown text view with this id and text, or null. */
    static TextView findText(View view, int id, String text) {
        // Returns the first match in depth-first child order; the tests use it for a text that
        // should appear only once.
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static double premium(Market market, String aCode) {
        Stock a = market.find(aCode, null);
        // The A price divided by the H price converted with the hkd_cny setting; for example A
        // 10.0, H 8.0 and a rate of 0.92 give 10 / 7.36 ≈ 1.359.
        return a.last() / (market.find(market.ahPairs.get(aCode), null).last() * market.setting("hkd_cny", 0.92));
    }

    /** Waits for the frame to be in front and returns its view of the given type. */
    private static <T> T open(int frameId, Class<T> type) {
        // Waits only for the page id and does not wait for rows, so callers poll for the contents
        // they need afterwards.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == frameId));
        Page page = (Page) MiddlewareProxy.getUiManager().getCurFocusPage();
        return find(page.getRootView(), type);
    }

    private static int rows(com.evtanix.android.component.ColumnDragableTable table) {
        // Gives -1 while the model is null, so a wait for a row count stays false until the model
        // exists.
        return table.getModel() == null ? -1 : table.getModel().getRows();
    }

    private static String code(com.evtanix.android.component.ColumnDragableTable table, int row) {
        return table.getModel().getValueById(row, 4);
    }

    /** The shown row of a stock, or null. */
    private static View row(HangQingSelfcodeTableLandscape table, String code) {
        // Only laid-out children are searched, so a stock whose row is scrolled off gives null.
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
        // Waits for the row to be laid out, then calls the long-click listener directly with the
        // position as both position and id, and asserts that the listener consumed the press
        // before tapping the popup entry.
        assertTrue(StandIn.waitFor(() -> row(table, code) != null));
        View item = row(table, code);
        int position = table.getListView().getPositionForView(item);
        assertTrue(table.getListView().getOnItemLongClickListener().onItemLongClick(table.getListView(), item, position, position));
        table.mEditCodePopupWindow.getContentView().findViewById(entry).performClick();
    }
}
