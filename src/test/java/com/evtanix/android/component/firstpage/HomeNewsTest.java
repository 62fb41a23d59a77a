package com.evtanix.android.component.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.DatacenterNodeQsJh;
import com.evtanix.android.component.firstpage.qs.NewsFlipperNodeQs;
import com.evtanix.android.component.firstpage.qs.NewsRdywNodeQs;
import com.evtanix.android.ui.Page;
import com.evtanix.plat.android.R;
import com.evtanix.android.component.HomePopupDialog;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.standin.NewsRoutes;

import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Builds the row through the adapter with a null convertView instead of reading a laid-out
     * child, so a title can be read whether or not that row is on screen.
     */
    static String row(NewsRdyw list, int i) {
        View item = list.getAdapter().getView(i, null, list);
        return ((TextView) item.findViewById(R.id.view_newsgroup_item_title)).getText().toString();
    }

    @Test
    public void theHotNewsNodeShowsAColumnATabAndOpensAnArticle() {
        NewsRdywNodeQs node = FirstPageTest.home().findNode(NewsRdywNodeQs.class);
        NewsRdyw list = node.newsList;
        // column yw, five newest; with pictures shown the list keeps rows 2 to 4
        assertTrue(StandIn.waitFor(() -> list.rdywAdapter.getCount() == 3));
        assertEquals("外资机构看好A股", row(list, 0));
        // The picture file is named from the list's filePath and the article's seq, so its
        // existence shows the picture was downloaded and stored for the first row.
        assertTrue(new java.io.File(list.filePath + "news_9105.img").exists());  // its picture is kept
        assertEquals(View.VISIBLE, node.moreView.getVisibility());

        node.toolBar.itemList.get(1).performClick();  // 公司
        // Both conditions are polled together, so this holds only once the adapter has been
        // refilled from the second tab and not while it still shows the three rows of the first.
        assertTrue(StandIn.waitFor(() -> list.rdywAdapter.getCount() == 2 && "某券商获准设立子公司".equals(row(list, 0))));
        assertTrue(node.toolBar.itemList.get(1).isSelected());

        // Taps the first laid-out row at adapter position 0 with id 0, as the ListView would
        // report a user's tap.
        list.performItemClick(list.getChildAt(0), 0, 0);
        String url = FirstPageTest.loadedUrlOf(FirstPageTest.browserPage(2805));
        assertTrue(url, url.endsWith("/news/zixun/article?seq=9202"));
    }

    @Test
    public void theNewsFlipperShowsItsItemsAndOpensTheArticleTapped() {
        NewsFlipperNodeQs node = FirstPageTest.home().findNode(NewsFlipperNodeQs.class);
        assertEquals("要闻播报", node.binding().tvTitle.getText().toString());
        assertEquals(2, node.binding().tvFlipperNews.getChildCount());
        View second = node.binding().tvFlipperNews.getChildAt(1);
        assertEquals("北向资金半日净流入", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        second.performClick();
        String url = FirstPageTest.loadedUrlOf(FirstPageTest.browserPage(2804));
        assertTrue(url, url.endsWith("/news/article?seq=9004"));
    }

    @Test
    public void aPublishedPopupShowsOnceWhenTheHomePageComesBackAndOpensItsPage() {
        FirstPageTest.home();
        ((NewsRoutes.Pops) StandIn.server.httpRoutes.find("/firstpage/pops")).publish("1");
        // The app leaves the home page for 2201 and then returns to 2790, because the popup is
        // expected to show when the home page comes back rather than on its first opening.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2201));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2201));
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2790));
        // The dialog must also contain btn_right, so another dialog that happens to be showing
        // does not satisfy the wait.
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新股申购提醒", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // shown once: its record is kept
        assertTrue(PrefsHelper.getDefaultBoolean(HomePopupDialog.SP_FILE_NAME, "recording_0_1", false));
        dialog.findViewById(R.id.btn_right).performClick();
        String url = FirstPageTest.loadedUrlOf(FirstPageTest.browserPage(2804));
        assertTrue(url, url.endsWith("/news/article?seq=9001"));
    }

    @Test
    public void aScannedLinkOpensInTheBrowser() {
        FirstPageTest.home();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 5039));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 5039));
        // The focused Page wraps the scanner, and its root view is cast to QrCodeScanPage to reach
        // qrCodeScanView.
        QrCodeScanPage page = (QrCodeScanPage) ((Page) MiddlewareProxy.getUiManager().getCurFocusPage()).getRootView();
        // the camera reads a code with a link of the stand-in
        page.qrCodeScanView.onCodeSeen("http://127.0.0.1:17082/news/article?seq=9002");
        String url = FirstPageTest.loadedUrlOf(FirstPageTest.browserPage(2804));
        assertTrue(url, url.endsWith("/news/article?seq=9002"));
        // back leaves the result for the home page, not for the scanner
        MiddlewareProxy.getUiManager().navigateBack();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2790));
    }

    @Test
    public void theDataCentreShowsItsEntriesAndOpensOne() {
        DatacenterNodeQsJh node = FirstPageTest.home().findNode(DatacenterNodeQsJh.class);
        assertEquals(3, node.itemsLayout.getChildCount());
        View second = node.itemsLayout.getChildAt(1);
        assertEquals("北向资金", ((TextView) second.findViewById(R.id.title)).getText().toString());
        // an entry without a subtitle hides it
        assertEquals(View.GONE, node.itemsLayout.getChildAt(2).findViewById(R.id.sub_title).getVisibility());
        second.performClick();
        String url = FirstPageTest.loadedUrlOf(FirstPageTest.browserPage(2804));
        assertTrue(url, url.endsWith("/news/article?seq=9004"));
    }
}
