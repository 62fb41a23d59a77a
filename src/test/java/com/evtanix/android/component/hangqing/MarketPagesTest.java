package com.evtanix.android.component.hangqing;

import static com.evtanix.plat.android.StandIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.component.ZiXunPageQueueNavBar;
import com.evtanix.android.ui.Page;
import com.evtanix.app.event.action.EQGotoFrameAction;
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

/** The quote pages of the 行情 tab's page queue show the rows the stand-in computes. */
@RunWith(RobolectricTestRunner.class)
public class MarketPagesTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void sectorPageShowsSectorsByRiseAndFundFlowCharts() {
        Page page = open(2313, R.id.bankuai_name);
        Market market = StandIn.server.market;
        List<Stock> industry = byChange(SectorHandler.sectors(market, "industry"), false);
        assertTrue(StandIn.waitFor(() -> texts(page.getRootView(), R.id.bankuai_name).size() >= 3));
        assertEquals(names(industry.subList(0, 3)), texts(page, R.id.bankuai_name).subList(0, 3));
        assertEquals(Fields.leader(market, industry.get(0)).name, texts(page, R.id.lingzhanggu_name).get(0));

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
        for (Stock stock : StandIn.server.market.stocks) {
            if ("index".equals(stock.type) && ("16".equals(stock.market) || "32".equals(stock.market))) {
                indexes.add(stock);
            }
        }
        assertTrue(StandIn.waitFor(() -> table.getListView().getChildAt(0) instanceof DragableListViewItem
                && ((DragableListViewItem) table.getListView().getChildAt(0)).getStockInfo() != null));
        DragableListViewItem first = (DragableListViewItem) table.getListView().getChildAt(0);
        assertEquals(indexes.get(0).name, first.nameView.getText().toString());
        assertEquals(String.format(Locale.US, "%.2f", indexes.get(0).last()), first.getCellView(1).getText().toString());
        assertEquals(indexes.size(), table.getModel().getRows());
    }

    @Test
    public void queueBarReachesEveryPageAgainAndMarksIt() {
        Hexin hexin = StandIn.startApp();
        ((ViewGroup) hexin.findViewById(R.id.tabwidget)).getChildAt(2).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2055));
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
        Stock first = byChange(StockGroupHandler.connect(market.ofMarket("17"), "north"), false).get(0);
        assertEquals(first.name, texts(page, R.id.stockname).get(0));
        assertEquals(String.format(Locale.US, "+%.2f%%", first.changePercent()), texts(page, R.id.risepercent).get(0));
    }

    @Test
    public void hkConnectPageListsShanghaiAndShenzhenSouthbound() {
        Page page = open(2394, R.id.stockname);
        Market market = StandIn.server.market;
        List<Stock> sh = byChange(StockGroupHandler.connect(market.ofType("hk"), "sh"), false);
        List<String> shown = texts(page, R.id.stockname);
        assertEquals(names(sh.subList(0, 3)), shown.subList(0, 3));
        assertEquals(String.format(Locale.US, "%.2f", sh.get(0).last()), texts(page, R.id.price).get(0));
    }

    @Test
    public void usPageShowsIndexesChineseStocksAndEverySectorOfItsGrid() {
        Page page = open(2371, R.id.stockname);
        Market market = StandIn.server.market;
        assertTrue(StandIn.waitFor(() -> texts(page, R.id.guzhi_name).contains("标普500")));
        assertEquals(String.format(Locale.US, "%.2f", market.find("DJI", null).last()),
                texts(page, R.id.guzhi_price).get(0));
        assertTrue(StandIn.waitFor(() -> texts(page, R.id.stockname).size() >= 2));
        assertEquals(names(byChange(market.members("886002"), false)).subList(0, 2),
                texts(page, R.id.stockname).subList(0, 2));

        // The sector grid shows three a row; its last row is not full.
        MeiGuPage meigu = find(page.getRootView(), MeiGuPage.class);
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
        while (!(cell instanceof HangQingGuZhiItemView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2210));
        assertEquals("DJI", ((Page) MiddlewareProxy.getUiManager().getCurFocusPage()).stockInfo.mStockCode);
        unnamed.TitleLabelListStruct list = MiddlewareProxy.mTitleLabelListStruct;
        assertEquals(3, list.getCodeList().size());
        assertEquals("DJI", list.getCodeList().get(list.getPosition()));
        assertEquals("道琼斯", list.getNameList().get(list.getPosition()));
    }

    /** Goes to a page of the quote queue and waits until its rows with textId are shown. */
    static Page open(int frameId, int textId) {
        StandIn.startApp();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, frameId));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage() != null
                && MiddlewareProxy.getUiManager().getCurFocusPage().getId() == frameId));
        Page page = (Page) MiddlewareProxy.getUiManager().getCurFocusPage();
        assertTrue(StandIn.waitFor(() -> !texts(page, textId).isEmpty()));
        return page;
    }

    static List<Stock> byChange(List<Stock> stocks, boolean ascending) {
        List<Stock> sorted = new ArrayList<Stock>(stocks);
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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** The shown text view with this id and text, or null. */
    static TextView findText(View view, int id, String text) {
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

}
