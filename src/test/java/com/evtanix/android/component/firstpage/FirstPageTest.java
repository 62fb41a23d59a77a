/*
 * Robolectric tests of the home page and the pages it opens, run against the StandIn app. Helpers
 * start the app and wait for the node list, and fetch the browser page of a frame together with
 * its last loaded address. The tests check node content filled from the server, taps that open
 * articles, the web hall and bundled modules, the JS bridge reply, and the title bar after login
 * and on a theme switch. The tests also cover the prompt shown when notifications are off. Each
 * helper waits before reading, since pages and data arrive asynchronously.
 */
package com.evtanix.android.component.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.app.NotificationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.FirstPageNaviBarQs;
import com.evtanix.android.component.LoginQSNew;
import com.evtanix.android.component.firstpage.qs.FirstpageAdsLevitationQs;
import com.evtanix.android.component.firstpage.qs.FirstpageBottomView;
import com.evtanix.android.component.firstpage.qs.FirstpageNodeListQs;
import com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs;
import com.evtanix.android.component.firstpage.qs.MarketDjNodeQS;
import com.evtanix.android.component.firstpage.qs.NewsSlideNodeQs;
import com.evtanix.android.component.firstpage.qs.TwoEntryNodeQs;
import com.evtanix.android.component.firstpage.qs.VIPEntryNodeQsYunYing;
import com.evtanix.android.component.firstpage.qs.WenCaiXuanGuNodeQS;
import com.evtanix.android.component.onlinehall.CommonBrowserInteractive;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Page;
import com.evtanix.android.view.LevitationView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.LoginTest;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    static FirstpageNodeListQs nodeList() {
        // Null until the home page is built; callers wait for it rather than assume it.
        return MiddlewareProxy.getHexin().getPageContainer().findViewById(R.id.firstpage_node_list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Starts the app and waits until the home page shows its nodes. */
    static FirstpageNodeListQs home() {
        StandIn.startApp();
        // The bottom node is used as the sign that all nodes are added.
        assertTrue(StandIn.waitFor(() -> nodeList() != null && nodeList().findNode(FirstpageBottomView.class) != null));
        return nodeList();
    }

    /** Waits for the frame and gives its browser page. */
    static CommonBrowserLayout browserPage(int frameId) {
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == frameId));
        Page page = (Page) MiddlewareProxy.getUiManager().getCurFocusPage();
        // The cast holds only for frames whose root view is a CommonBrowserLayout; other frames
        // throw ClassCastException.
        return (CommonBrowserLayout) page.getRootView();
    }

    static String loadedUrl(CommonBrowserLayout page) {
        // Null until the browser is asked to load; loadedUrlOf waits for it.
        return shadowOf(page.browser).getLastLoadedUrl();
    }

    @Test
    public void homeShowsItsTitleBarAndNodesFilledFromTheServer() {
        FirstpageNodeListQs nodes = home();
        assertNotNull(MiddlewareProxy.getTitleBar().findViewById(R.id.navi_search_layout));
        FirstpageSlideNoticeQs notices = nodes.findNode(FirstpageSlideNoticeQs.class);
        NewsSlideNodeQs news = nodes.findNode(NewsSlideNodeQs.class);
        MarketDjNodeQS market = nodes.findNode(MarketDjNodeQS.class);
        WenCaiXuanGuNodeQS picks = nodes.findNode(WenCaiXuanGuNodeQS.class);
        // notices.csv newest first; news.csv's three newest; the node's own items; the sectors
        // that rise most, computed by the stand-in from its market
        assertTrue(StandIn.waitFor(() -> notices.msgList != null && news.mItems != null && picks.rdxgAdapter.getCount() == 3));
        assertEquals("系统升级维护通知", text(notices.textFlipper.getChildAt(0), R.id.tv_content));
        assertEquals("14:40 半导体板块尾盘回落", text(news.mTextViewFlipper.getChildAt(0), R.id.content_tv));
        assertEquals(2, market.newsScdj.getChildCount());
        assertEquals("北向资金半日净流入", text(market.newsScdj.getChildAt(1), R.id.tv_item_title));
        assertEquals(2, nodes.findNode(TwoEntryNodeQs.class).mContainerLayout.getChildCount());
        assertEquals("网上营业厅", nodes.findNode(VIPEntryNodeQsYunYing.class).mTitleTextView.getText().toString());
        // The concepts come from rises the StandIn computes, so only a non-empty value is checked.
        assertTrue(((String) picks.rdxgAdapter.listItems.get(0).concept).length() > 0);
    }

    @Test
    public void tappingAHeadlineOpensTheArticle() {
        NewsSlideNodeQs news = home().findNode(NewsSlideNodeQs.class);
        assertTrue(StandIn.waitFor(() -> news.mItems != null));
        // A tap on the flipper opens the headline it shows, the first one.
        news.mTextViewFlipper.performClick();
        CommonBrowserLayout article = browserPage(2805);
        assertTrue(StandIn.waitFor(() -> loadedUrl(article) != null));
        assertTrue(loadedUrl(article).endsWith("/news/article?seq=9005"));
    }

    @Test
    public void tappingAnEntryOpensItsWebPageWhoseJsBridgeAnswers() {
        TwoEntryNodeQs entries = home().findNode(TwoEntryNodeQs.class);
        entries.mContainerLayout.getChildAt(0).performClick();
        CommonBrowserLayout page = browserPage(2804);
        assertTrue(StandIn.waitFor(() -> loadedUrl(page) != null));
        assertTrue(loadedUrl(page).endsWith("/news/article?seq=9001"));
        // the page's script calls the app's handler through window.android, as WebViewJavascriptBridge.js does
        page.jsBridge.onActionEvent("[{\"handlerName\":\"getAppInfo\",\"callbackId\":\"cb_1\",\"data\":{}}]");
        // The reply is JavaScript run in the browser that carries the callback id, so cb_1 shows
        // the handler answered.
        assertTrue(StandIn.waitFor(() -> shadowOf(page.browser).getLastEvaluatedJavascript() != null
                && shadowOf(page.browser).getLastEvaluatedJavascript().contains("cb_1")));
        assertTrue(shadowOf(page.browser).getLastEvaluatedJavascript().contains("\"platform\":\"gphone\""));
    }

    @Test
    public void theFloatingAdAndTheOperationsEntryOpenTheirPages() {
        FirstpageNodeListQs nodes = home();
        FirstpageAdsLevitationQs ad = nodes.findNode(FirstpageAdsLevitationQs.class);
        // The ad loads late, so a longer wait (20000) is given until it has its jump address and
        // is the floating view's listener.
        assertTrue(StandIn.waitFor(() -> ad.jumpUrl != null && LevitationView.getInstance().listener == ad, 20000));
        // The listener is called directly with the floating view, as a tap on it would.
        LevitationView.getInstance().listener.onClick(LevitationView.getInstance());
        assertTrue(loadedUrlOf(browserPage(2804)).endsWith("/news/article?seq=9001"));

        // The VIP entry is reached from frame 2790, whose page holds a node list with that entry.
        MiddlewareProxy.executorAction(new com.evtanix.app.event.action.EQGotoFrameAction(1, 2790));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2790));
        // a page jump of the client (client.html?action=ymtz^webid=5041^url=...) to the business hall
        nodeList().findNode(VIPEntryNodeQsYunYing.class).layout.performClick();
        // The entry's client jump carries webid 5041, so the hall opens in that frame.
        assertTrue(loadedUrlOf(browserPage(5041)).endsWith("/firstpage/hall"));
    }

    /** A login from the title bar's 登录 changes the bar to the user's icon when the login ends. */
    @Test
    public void theTitleBarFollowsALogin() {
        home();
        FirstPageNaviBarQs bar = StandIn.find(MiddlewareProxy.getTitleBar(), FirstPageNaviBarQs.class);
        assertEquals("登录", bar.userTextView.getText().toString());
        assertEquals(View.VISIBLE, bar.userTextView.getVisibility());
        bar.naviTitleNameLayout.performClick();
        // LoginTest.startedLogin gives the login screen the tap opened, with its fields.
        LoginQSNew login = LoginTest.startedLogin(MiddlewareProxy.getHexin());
        login.userEdit.setText("13800138000");
        login.passEdit.setText("abc123");
        login.loginButton.performClick();
        // The login activity finishing shows the login was accepted.
        assertTrue(StandIn.waitFor(() -> login.activity.isFinishing()));
        // Waited for because the bar changes only when the login ends; the text label must then be
        // gone.
        assertTrue(StandIn.waitFor(() -> bar.userIv.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, bar.userTextView.getVisibility());
    }

    /** The online hall (frame 5041, the home's 网上营业厅): the links its page lists, by title. */
    static Map<String, String> openHall(CommonBrowserLayout[] hall) throws IOException {
        home().findNode(VIPEntryNodeQsYunYing.class).layout.performClick();
        hall[0] = browserPage(5041);
        String url = loadedUrlOf(hall[0]);
        // The hall's HTML is fetched from its address directly, since the shadowed browser does
        // not render it.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> links = new HashMap<String, String>();
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(html);
        while (link.find()) {
            // Each anchor's href has &amp; turned back into &, as the browser would read it.
            String href = link.group(1).replace("&amp;", "&");
            // a relative address, as the web view resolves it against the page's
            links.put(link.group(2), href.startsWith("http") ? href : url.substring(0, url.lastIndexOf('/') + 1) + href);
        }
        return links;
    }

    /** A tap on a link of the page: the browser's client gets the address first. */
    static void tap(CommonBrowserLayout page, String href) {
        // Goes through the page's WebViewClient, so the app's own address routing decides what
        // opens.
        shadowOf(page.browser).getWebViewClient().shouldOverrideUrlLoading(page.browser, href);
    }

    @Test
    public void theOnlineHallsLinksOpenTheBundledModules() throws IOException {
        CommonBrowserLayout[] hall = new CommonBrowserLayout[1];
        Map<String, String> links = openHall(hall);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        tap(hall[0], links.get("在线开户"));
        Intent opening = app.getNextStartedActivity();
        // 在线开户 starts the account-opening activity with type 0.
        assertEquals(com.torvora.app.sjkh.MainActivity.class.getName(), opening.getComponent().getClassName());
        assertEquals(0, opening.getIntExtra("type", -1));
        tap(hall[0], links.get("理财商城"));
        // 理财商城 starts JHWebActivity; only the class is checked.
        assertEquals(com.solneria.core.JHWebActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkToTheInteractiveBrowserOpensItsAddress() throws IOException {
        CommonBrowserLayout[] hall = new CommonBrowserLayout[1];
        String link = openHall(hall).get("新股申购规则");
        tap(hall[0], link);
        // A link to the interactive browser opens frame 3894, whose root view is
        // CommonBrowserInteractive.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3894));
        CommonBrowserInteractive page = (CommonBrowserInteractive) ((Page) MiddlewareProxy.getUiManager().getCurFocusPage()).getRootView();
        assertTrue(StandIn.waitFor(() -> shadowOf(page.browser).getLastLoadedUrl() != null));
        // its address without the title=no that the page takes as "no title"
        assertTrue(shadowOf(page.browser).getLastLoadedUrl().endsWith("/news/article?seq=9001"));
    }

    @Test
    public void theDayNightSwitchShowsAndTurnsTheAppToNight() {
        home();
        FirstPageNaviBarQs bar = StandIn.find(MiddlewareProxy.getTitleBar(), FirstPageNaviBarQs.class);
        assertEquals(View.VISIBLE, bar.switch_day_night.getVisibility());
        try {
            bar.switch_day_night.performClick();
            assertEquals(ThemeManager.THEME_NIGHT, ThemeManager.getCurrentTheme());
        } finally {
            // The day theme is put back even when an assert fails, so later tests start in day
            // mode.
            ThemeManager.setCurrentTheme(RuntimeEnvironment.getApplication(), ThemeManager.THEME_DAY);
        }
    }

    @Test
    public void afterAnUpdateWithNotificationsOffTheHomePageOffersToTurnThemOn() {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Set before home() so the check made while the home page opens sees notifications off.
        shadowOf(notifications).setNotificationsEnabled(false);
        home();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip != null && tip.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.jh_system_notification_unopen_tips),
                ((TextView) tip.findViewById(R.id.prompt_content)).getText().toString());
        // OK sends the user to the app details settings screen, checked by the started intent's
        // action.
        tip.findViewById(R.id.ok_btn).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    static String loadedUrlOf(CommonBrowserLayout page) {
        // Waits until the browser was asked to load, then gives that address.
        assertTrue(StandIn.waitFor(() -> loadedUrl(page) != null));
        return loadedUrl(page);
    }
}
