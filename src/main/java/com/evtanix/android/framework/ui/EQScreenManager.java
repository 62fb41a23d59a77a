/*
 * Chooses the screen orientation for each page the app jumps to. The instance registers itself
 * with a PageJumpManager; onPageJump filters repeat jumps and special cases, then
 * changeDeviceOritation picks portrait or landscape. That choice depends on the current device
 * orientation and three static tables: the portrait/landscape pairs in turnScreenRecord, the
 * double-click lists (used only when the hq_land_show_style flag is on) and the portrait first
 * pages. Requests go through the IHXUiManager set by setHXUiManager. Until that manager is set, no
 * orientation is requested and the device is assumed to be portrait.
 */
package com.evtanix.android.framework.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.evtanix.android.framework.provider.ui.IHXUiManager;
import com.evtanix.app.FunctionManager;

import unnamed.PageJumpManager;
import unnamed.StockInfo;
import unnamed.ConfigFunHandler;

/**
 * 横竖屏管理Router切换 提供路由从竖屏到横屏状态转换信息，可在某些条件下实现自动横竖屏。
 */

public class EQScreenManager implements PageJumpManager.PageJumpListener {
    /**
     * 竖屏页面映射对应表索引
     */
    public final static byte SCREEN_RECORD_INDEX_PORTRAIT = 0;

    /**
     * 横屏页面映射对应表索引
     */
    public final static byte SCREEN_RECORD_INDEX_LANDSCAPE = 1;
    public boolean mIsClickToChange = false;
    public IHXUiManager mHXUiManager;
    /**
     * Holds the id of the last page whose orientation was decided on a deduplicated path; 0 means
     * none, so the next jump is always evaluated.
     */
    public int mCurPageId = 0;
    /**
     * 横竖屏页面对应表，每项为{竖屏页面id, 横屏页面id}
     */
    public static int[][] turnScreenRecord = {
            {2205, 2215},
            {2216, 2217},
            {2210, 2224},
            {2225, 2226},
            {2338, 2339},
            {2342, 2343},
            {2340, 2341},
            {2344, 2345},
            {2357, 2358},
            {2246, 2248},
            {2247, 2244},
            {2245, 2249},
            {2266, 2267},
            {2201, 2238},
            {2202, 2239},
            {2203, 2240},
            {2368, 2241},
            {2366, 2331},
            {2367, 2332},
            {2469, 2330},
            {2255, 2258},
            {2780, 2780},
            {2369, 2369},
            {1719, 1719},
            {1720, 1720},
            {2350, 2356},
            {2360, 2363},
            {2361, 2364},
            {4003, 4007},
            {4004, 4008},
            {2384, 2385},
            {2386, 2387},
            {2995, 2996},
            {2269, 2270},
            {2829, 2828},
            {2829, 2828},
            {2233, 2234},
            {2205, 2410},
            {2351, 2411},
            {2210, 2412},
            {2338, 2413},
            {2360, 2414},
            {2340, 2415},
            {2384, 2416},
            {4003, 2417},
            {2233, 2418},
            {2205, 2421},
            {2555, 2556}
    };

    /**
     * 双击横竖屏切换的页面，第一组为竖屏页面，第二组为横屏页面
     */
    public static int[][] DOUBLE_CLICK_PAGES = {
            {2205, 2216, 2210, 2225, 2338, 2342, 2340, 2344, 2351, 2352, 2360, 2361, 4003, 4004, 2384, 2386, 2233},
            {2215, 2217, 2224, 2226, 2339, 2343, 2341, 2345, 2354, 2355, 2363, 2364, 4007, 4008, 2385, 2387, 2234}
    };

    /**
     * 竖屏第一页面
     */
    public static int[] portraitScreenFirstPage = {2055, 2781, 2056, 2301, 2054, 2003, 2711, 2101, 2787,
            2788, 2791, 2789, 1721};

    public static ConfigFunHandler sConfigHandler;

    /**
     * 竖屏进入，需要监听PageJump并且判断横竖屏转换
     *
     * @param pageJumpManager 用于注册PageJumpListener
     */
    public EQScreenManager(PageJumpManager pageJumpManager) {
        // With a null manager nothing is registered, so page jumps do not reach onPageJump.
        if (pageJumpManager == null) {
            return;
        }
        pageJumpManager.addPageJumpListener(this);
    }

    private void changeDeviceOritation(int pageid) {
        // In portrait, the double-click lists win over the pair table. A page found in the
        // portrait column asks for landscape after the one-second delay; for example, 2205 maps to
        // 2215, so a delayed landscape request is made. An unmapped page on a type 2 manager is
        // set back to portrait at once.
        if (getDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            if (isDoubleClickLandscapePage(pageid)) {
                setDeviceOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, false);
            } else if (isDoubleClickPortraitPage(pageid)) {
                setDeviceOrientation(Configuration.ORIENTATION_PORTRAIT, false);
            } else {
                if (getScreenMappingPage(pageid, SCREEN_RECORD_INDEX_PORTRAIT) != 0) {
                    setDeviceOrientation(Configuration.ORIENTATION_LANDSCAPE, true);
                } else {
                    if (mHXUiManager != null && mHXUiManager.getType() == 2) {
                        setDeviceOrientation(Configuration.ORIENTATION_PORTRAIT, false);
                    }
                }
            }
        } else if (getDeviceOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the portrait list is checked first. A page that exists only in portrait
            // is sent back to portrait; since such a page is not in the table, the lookup that
            // follows returns 0 and does not also request landscape.
            if (isDoubleClickPortraitPage(pageid)) {
                setDeviceOrientation(Configuration.ORIENTATION_PORTRAIT, false);
            } else if (isDoubleClickLandscapePage(pageid)) {
                setDeviceOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, false);
            } else {
                if (isOnlyPortraitPage(pageid)) {
                    setDeviceOrientation(Configuration.ORIENTATION_PORTRAIT, false);
                }
                if (getScreenMappingPage(pageid, SCREEN_RECORD_INDEX_LANDSCAPE) != 0) {
                    setDeviceOrientation(Configuration.ORIENTATION_LANDSCAPE, true);
                }
            }
        }
    }

    private void clearCurrentPage() {
        mCurPageId = 0;
    }

    private int getDeviceOrientation() {
        if (mHXUiManager != null && mHXUiManager.getActivity() != null) {
            // Reads the activity's current configuration, and falls back to portrait when there is
            // no manager or no activity.
            return mHXUiManager.getActivity().getResources().getConfiguration().orientation;
        } else {
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    /**
     * 输入竖屏或者横屏页面，返回对应的横屏或者竖屏页面，不存在返回0
     *
     * @param pageid      输入页面id
     * @param orientation 页面id在对应表中所在的列 <p>
     *                    {@link #SCREEN_RECORD_INDEX_PORTRAIT}
     *                    {@link #SCREEN_RECORD_INDEX_LANDSCAPE}
     */
    public static int getScreenMappingPage(int pageid, int orientation) {
        // Any orientation other than the two column indexes leaves source and target both at
        // column 0, so a found page maps to itself: getScreenMappingPage(2205, 5) returns 2205.
        int source = SCREEN_RECORD_INDEX_PORTRAIT;
        int target = SCREEN_RECORD_INDEX_PORTRAIT;
        if (orientation == SCREEN_RECORD_INDEX_PORTRAIT) {
            source = SCREEN_RECORD_INDEX_PORTRAIT;
            target = SCREEN_RECORD_INDEX_LANDSCAPE;
        } else if (orientation == SCREEN_RECORD_INDEX_LANDSCAPE) {
            source = SCREEN_RECORD_INDEX_LANDSCAPE;
            target = SCREEN_RECORD_INDEX_PORTRAIT;
        }

        // Stays 0 when no row matches, and 0 is never remapped, so unknown pages return 0.
        int targetPageId = 0;
        // Rows are scanned in order and the first match wins, so a page listed in several rows
        // maps to its first partner: getScreenMappingPage(2205, 0) returns 2215.
        for (int i = 0, length = turnScreenRecord.length; i < length; i++) {
            if (turnScreenRecord[i][source] == pageid) {
                targetPageId = turnScreenRecord[i][target];
                break;
            }
        }

        // 部分页面统一映射到同一页面
        if (targetPageId == 2246 || targetPageId == 2245 || targetPageId == 2247 || targetPageId == 2357) {
            // The redirect applies to the found id, so lookups from the landscape column are
            // affected: getScreenMappingPage(2248, 1) finds row {2246, 2248}, gets 2246 and
            // returns 2309.
            targetPageId = 2309;
        }
        if (targetPageId == 2368 || targetPageId == 2366 || targetPageId == 2367 || targetPageId == 2469) {
            // Likewise, getScreenMappingPage(2241, 1) finds 2368 and returns 2334.
            targetPageId = 2334;
        }
        return targetPageId;
    }

    /**
     * 是否为双击切换中需要横屏显示的页面
     */
    public static boolean isDoubleClickLandscapePage(int pageId) {
        // With the hq_land_show_style flag off, both double-click checks return false, so
        // orientation comes from the pair table alone.
        if (!isNewLandStyle()) {
            return false;
        }

        boolean isDoubleClickPage = false;
        for (int i = 0; i < DOUBLE_CLICK_PAGES[1].length; i++) {
            if (DOUBLE_CLICK_PAGES[1][i] == pageId) {
                isDoubleClickPage = true;
                break;
            }
        }
        return isDoubleClickPage;
    }

    /**
     * 是否为双击切换中需要竖屏显示的页面
     */
    public static boolean isDoubleClickPortraitPage(int pageId) {
        if (!isNewLandStyle()) {
            return false;
        }
        boolean isDoubleClickPage = false;
        for (int i = 0; i < DOUBLE_CLICK_PAGES[0].length; i++) {
            if (DOUBLE_CLICK_PAGES[0][i] == pageId) {
                isDoubleClickPage = true;
                break;
            }
        }
        return isDoubleClickPage;
    }

    /**
     * 是否为强制竖屏
     */
    private boolean isForcePortrait(StockInfo stock, int pageid) {
        // Forced portrait needs all of the following: page 2210, the
        // is_support_sanban_static_zhishu flag, a non-null stock and handler, and the handler's
        // check on the stock's code and market.
        return (pageid == 2210 && isSupportXSBStaticZhishu() && stock != null && sConfigHandler != null &&
                sConfigHandler.isXinSanBanStaticZhiShu(stock.mStockCode, stock.mMarket));
    }

    public static boolean isNewLandStyle() {
        return FunctionManager.getBoolean("hq", "hq_land_show_style", false);
    }

    /**
     * 是否只有竖屏的页面，即不在对应表中且不是竖屏第一页面
     */
    public static boolean isOnlyPortraitPage(int pageId) {
        // For example, 2205 is in the table and 2055 is a portrait first page, so both give false,
        // while an id found in neither gives true.
        boolean ret = true;
        for (int i = 0, length = turnScreenRecord.length; i < length; i++) {
            if (turnScreenRecord[i][0] == pageId || turnScreenRecord[i][1] == pageId) {
                ret = false;
                break;
            }
        }
        return ret ? !isPortraitFristPage(pageId) : ret;
    }

    /**
     * 是否是竖屏第一页面
     */
    public static boolean isPortraitFristPage(int pageId) {
        boolean isPortraitFristPage = false;
        for (int i = 0, length = portraitScreenFirstPage.length; i < length; i++) {
            if (portraitScreenFirstPage[i] == pageId) {
                isPortraitFristPage = true;
                break;
            }
        }
        return isPortraitFristPage;
    }

    public static boolean isSupportXSBStaticZhishu() {
        return FunctionManager.getBoolean("hq", "is_support_sanban_static_zhishu", false);
    }

    public static void setConfigHandler(ConfigFunHandler configHandler) {
        sConfigHandler = configHandler;
    }

    private void setDeviceOrientation(int orientation, boolean delayed) {
        if (mHXUiManager != null) {
            mHXUiManager.setDeviceOrientation(orientation, delayed);
        }
    }

    /**
     * 重置当前页面id
     */
    public void notifyScreenOnResume() {
        // Clearing the id lets the next jump to the same page re-evaluate orientation after a
        // resume.
        mCurPageId = 0;
    }

    @Override
    public void onPageJump(StockInfo stockinfo, int id) {
        if (id == 0) { // 页面id为0时重置当前页面id
            clearCurrentPage();
            return;
        }
        // A forced-portrait page requests portrait immediately and becomes the remembered page.
        if (isForcePortrait(stockinfo, id)) {
            setDeviceOrientation(Configuration.ORIENTATION_PORTRAIT, false);
            mCurPageId = id;
        } else if (stockinfo == null || sConfigHandler == null || sConfigHandler.isXinSanBanStaticZhiShu(stockinfo.mStockCode, stockinfo.mMarket)) {
            if (mCurPageId == id) {
                return;
            }
            changeDeviceOritation(id);
            mCurPageId = id;
        } else {
            changeDeviceOritation(id);
        }
    }

    public void setHXUiManager(IHXUiManager hxUiManager) {
        mHXUiManager = hxUiManager;
    }

    public void setIsClickToChange(boolean clickToChange) {
        mIsClickToChange = clickToChange;
    }
}
