/*
 * Turns client.html?action=... links and component-jump models into in-app navigation. The parsing
 * helpers split a link on the ^ separator and pull values such as webid, url or forum out of its
 * segments. jumpByUrl and handleAction decide what kind of link or command they have and pass
 * parsed MDataModel objects to jumpByModel. jumpByModel maps an action name or numeric frame id to
 * a page, applies login gates and builds one EQAction, which is run through
 * MiddlewareProxy.executorAction. The class keeps no state beyond constants; all mutable state
 * lives in the shared middleware and runtime-data objects it reads and writes.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.NewsColumn;
import com.evtanix.android.component.model.MDataModel;
import com.evtanix.android.component.onlinehall.AdBrowser;
import com.evtanix.android.component.onlinehall.CommonBrowserInteractive;
import com.evtanix.android.component.onlinehall.NetWorkHallNewCustom;
import com.evtanix.android.framework.provider.ui.IHXUiManager;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.GlobalActionUtil;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.JumpToSupportThirdqsControl;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only dispatcher: every method is static and there are no instance fields, so callers
 * never create an instance.
 */
public class ClientHtmlJumper {

    /**
     * Log tag for the warning and error that handleAction writes for unknown protocols or missing
     * apps.
     */
    public static final String TAG = "ClientHtmlJump";


    /**
     * Action names accepted in place of a numeric frame id. mapActionToPageId turns each one into
     * a page id string; for example cjtj and sdmm both become "2205".
     */
    public static final String ACTION_SDMM = "sdmm";
    public static final String ACTION_CJTJ = "cjtj";
    public static final String ACTION_LDBXG = "ldbxg";
    public static final String ACTION_GRZX = "grzx";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_SOUNIU = "souniu";


    /**
     * Equals the id that mapActionToPageId gives for the login action, and that jumpByModel's case
     * 2018 handles by opening the login activity.
     */
    public static final int LOGIN_PAGE_ID = 2018;
    /**
     * KEY_WEBID and KEY_PAGENAVIID serve twice: as the segment keys searched for, and as the keys
     * of the map returned by parseWebIdMap.
     */
    public static final String KEY_WEBID = "webid";
    public static final String KEY_PAGENAVIID = "pagenaviid";
    public static final String KEY_URL = "url";
    public static final String KEY_STOCKCODE = "stockcode";
    /**
     * Fallback stock for the default branch of jumpByModel when the model has no stock code. The
     * three defaults are always used together in one StockParam.
     */
    public static final String DEFAULT_STOCK_NAME = "示例股份";
    public static final String DEFAULT_STOCK_CODE = "300033";
    public static final String DEFAULT_MARKET_ID = "17";
    /**
     * Every client.html parser below requires the link to contain this page name before it splits
     * the link.
     */
    public static final String HTML_PAGE = "client.html";
    /**
     * Key passed with the session id to the URL formatter in jumpByModel's case 2620.
     */
    public static final String SSID_PARAM = "_ssid=";
    /**
     * Fixed action links that jumpByUrl recognises with contains(), so extra query text after them
     * still matches.
     */
    public static final String URL_GOTO_STOCK_POOL = HTML_PAGE + "?action=gotostockpool";
    public static final String URL_GOTO_HDBXG = HTML_PAGE + "?action=gotohdbxg";
    public static final String URL_GOTO_LDBXG = HTML_PAGE + "?action=gotoldbxg";
    public static final String URL_GOTO_ZNXG = HTML_PAGE + "?action=gotoznxg";
    /**
     * A link must contain this prefix before jumpByFilterKeyword compares it with the configured
     * filter list.
     */
    public static final String ACTION_PREFIX = HTML_PAGE + "?action=";
    /**
     * Segment separator. A link such as client.html?action=x^webid=12 splits into
     * "client.html?action=x" and "webid=12".
     */
    public static final String PARAM_SEPARATOR = "^";
    // 跳转时需要回到上次停留tab的页面
    public static final int[] SPECIAL_PAGE_IDS = {2216};


    /**
     * Convenience overload that lets the title follow the loaded page; openCommonBrowser does the
     * actual routing.
     */
    public static boolean openBrowserFrame(String url, String title, int pageID) {
        return openBrowserFrameSimple(url, title, pageID, false);
    }

    /**
     * Returns the value after "forum" in the first ^-separated segment whose lower-cased text
     * mentions forum. Returns null when the link is empty, is not a client.html link or has no
     * such segment. For client.html?action=x^forum=5 the second segment yields "5".
     */
    public static String getForumParam(String url) {
        if (url != null && !"".equals(url)
                && url.contains(HTML_PAGE) && url.indexOf("forum") >= 0) {
            String[] param = HexinUtils.split(url, PARAM_SEPARATOR);
            // A null split result is treated the same as a missing parameter.
            if (param == null) {
                return null;
            }
            for (int i = 0; i < param.length; i++) {
                if (param[i] != null && !"".equals(param[i])
                        && param[i].toLowerCase().contains("forum")) {
                    return extractParamValue("forum", param[i]);
                }
            }
        }
        return null;
    }

    /**
     * Same scan as getForumParam, but for webid. The first matching segment wins, whereas in
     * getWebIdOrDefault the last one does. For client.html?a^webid=7^webid=9 this returns "7".
     */
    public static String getWebIdFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.contains(HTML_PAGE) && url.indexOf("webid") >= 0) {
            String[] param = HexinUtils.split(url, PARAM_SEPARATOR);
            if (param == null) {
                return null;
            }
            for (int i = 0; i < param.length; i++) {
                if (!TextUtils.isEmpty(param[i])
                        && param[i].toLowerCase().contains("webid")) {
                    return extractParamValue("webid", param[i]);
                }
            }
        }
        return null;
    }

    /**
     * 解析pagenaviid与webid的map
     */
    public static Map<String, Integer> parseWebIdMap(String url) {
        // Builds the map only for client.html links that mention webid; for any other input it
        // returns null, not an empty map. Each segment containing pagenaviid or webid is stored
        // under that key as an Integer, and later segments overwrite earlier ones. A non-numeric
        // value becomes 0 through parseIntParam, so ...^pagenaviid=3^webid=x gives {pagenaviid=3,
        // webid=0}.
        Map<String, Integer> webIdMap = null;
        if (!TextUtils.isEmpty(url) && url.contains(HTML_PAGE) && url.indexOf("webid") >= 0) {
            String[] param = HexinUtils.split(url, PARAM_SEPARATOR);
            if (param == null) {
                return null;
            }
            webIdMap = new HashMap<String, Integer>();
            for (int i = 0; i < param.length; i++) {
                if (!TextUtils.isEmpty(param[i])) {
                    // pagenaviid is tested first, so a segment naming both keys is stored only
                    // under pagenaviid.
                    if (param[i].toLowerCase().contains(KEY_PAGENAVIID)) {
                        webIdMap.put(KEY_PAGENAVIID, parseIntParam("pagenaviid", param[i]));
                    } else if (param[i].toLowerCase().contains(KEY_WEBID)) {
                        webIdMap.put(KEY_WEBID, parseIntParam("webid", param[i]));
                    }
                }
            }
        }
        return webIdMap;
    }

    /**
     * Only for client.html links that also mention webid: returns the value after "url" in the
     * first segment whose lower-cased text contains url. Returns null otherwise.
     */
    public static String getUrlParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.contains(HTML_PAGE) && url.contains("webid")) {
            String[] param = HexinUtils.split(url, PARAM_SEPARATOR);
            if (param == null) {
                return null;
            }
            for (int i = 0; i < param.length; i++) {
                if (param[i] != null && !"".equals(param[i])
                        && param[i].toLowerCase().contains("url")) {
                    return extractParamValue("url", param[i]);
                }
            }
        }
        return null;
    }

    /**
     * Behaves like getWebIdFromUrl, with explicit null and empty checks: returns the first webid
     * value or null.
     */
    public static String extractWebId(String weblink) {
        if (weblink != null && !"".equals(weblink)
                && weblink.contains(HTML_PAGE) && weblink.contains("webid")) {
            String[] param = HexinUtils.split(weblink, PARAM_SEPARATOR);
            if (param == null) {
                return null;
            }
            for (int i = 0; i < param.length; i++) {
                if ((param[i] != null) && (!"".equals(param[i]))
                        && param[i].toLowerCase().contains("webid")) {
                    return extractParamValue("webid", param[i]);
                }
            }
        }
        return null;
    }

    /**
     * Decodes the link as UTF-8, parses the text after xinda_xgq= as a JSON object and opens page
     * 2205 for params.stock_code. Returns false when the marker is absent or when the JSON lacks
     * the params object or the stock_code key. If decoding throws, the text stays empty, the
     * marker is not found and the result is false. Returns true once the action has been executed.
     */
    public static boolean jumpToXindaStock(String temp) {
        String tempUrlDecodeString = "";
        String param = "xinda_xgq=";
        try {
            tempUrlDecodeString = URLDecoder.decode(temp, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int position = tempUrlDecodeString.indexOf(param);
        if (position < 0) {
            return false;
        }
        // Everything from just after the marker to the end of the string must form one JSON
        // object.
        tempUrlDecodeString = tempUrlDecodeString.substring(position + param.length());
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(tempUrlDecodeString);
            JSONObject object = jsonObject.getJSONObject("params");
            String code = object.getString("stock_code");
            // Unknown-frame action with no market id; the StockInfo below carries only the code
            // and an empty name.
            EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(
                    1, 2205, (byte) 1,
                    null);
            StockInfo info = new StockInfo("", code);
            EQGotoParam param2 = new EQGotoParam(1, info);
            param2.setUsedForAll();
            action.setParam(param2);
            MiddlewareProxy.executorAction(action);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Translates the named actions into page id strings. Any other value, including numeric ids,
     * null and empty, is returned unchanged. Examples: "souniu" gives "1566", "2708" stays "2708",
     * and "foo" stays "foo" and later fails the numeric check in jumpByModel.
     */
    public static String mapActionToPageId(String actionValue) {
        if (actionValue != null && !"".equals(actionValue)) {
            int frameId = -1;
            if (actionValue.equals(ACTION_CJTJ)) {
                frameId = 2205;
            } else if (actionValue.equals(ACTION_LDBXG)) {
                frameId = 2255;
            } else if (actionValue.equals(ACTION_GRZX)) {
                frameId = 2300;
            } else if (actionValue.equals(ACTION_SDMM)) {
                frameId = 2205;
            } else if (actionValue.equals(ACTION_LOGIN)) {
                frameId = 2018;
            } else if (actionValue.equals(ACTION_SOUNIU)) {
                frameId = 1566;
            }
            if (frameId != -1) {
                actionValue = String.valueOf(frameId);
            }
        }
        return actionValue;
    }

    /**
     * Delegates with a null position id, so the browser entity is built without one.
     */
    public static boolean openBrowserFrameSimple(String url, String title, int pageID, boolean noChangeTitle) {
        String posId = null;
        return openCommonBrowser(url, title, pageID, posId, noChangeTitle);
    }


    /**
     * Returns false for null or blank URLs. Component-jump URLs go to jumpByUrl with no activity
     * and follow the model route. Any other URL opens page pageID with a browser entity built from
     * title, url, posId and noChangeTitle, then returns true.
     */
    public static boolean openCommonBrowser(String url, String title, int pageID, String posId, boolean noChangeTitle) {
        if (url != null && url.trim().length() > 0) {
            if (HxURLIntent.isComponentJumpAction(url)) {
                return jumpByUrl(url, null, null);
            }
            EQAction action = new EQGotoFrameAction(1, pageID);
            EQGotoParam parambrowser = new EQGotoParam(19, CommonBrowserLayout
                    .createCommonBrowserEnity(title, url, posId, null, noChangeTitle));
            action.setParam(parambrowser);
            MiddlewareProxy.executorAction(action);
            return true;
        }
        return false;
    }

    /**
     * Handles two kinds of link. Component-jump URLs become an MDataModel and pass three login
     * gates in order: quote login for temporary users, trade login, then normal capital-account
     * login. After the gates they may be stored as a title label list and a statistics item, then
     * go to jumpByModel, whose result is returned. Other links are matched against the fixed
     * client.html action URLs and the configured filter keywords. Returns false only for empty
     * input, an unparseable model or a failed jumpByModel.
     */
    public static boolean jumpByUrl(String url, String jiuGongGe, Activity activity) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Read before any navigation, so the check uses the page the user is leaving rather than
        // the destination.
        boolean needStatistics = CbasStatistics.needStatistics(MiddlewareProxy.getCurrentPageId());
        if (HxURLIntent.isComponentJumpAction(url)) {
            MDataModel model = MDataModel.fromUri(url, jiuGongGe);
            if (model == null) {
                return false;
            }
            // Each gate sends the original URL to a named login flow and returns, so later gates
            // and the jump run only after every earlier gate has passed.
            if (model.mNeedHQLogin && MiddlewareProxy.isUserInfoTemp()) {
                PageNavigator2.navigate("needHQLogin", url);
                return true;
            }
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (model.mNeedWTLogin && runtimeDataManager != null && !runtimeDataManager.isLoginState()) {
                PageNavigator2.navigate("needWTLogin", url);
                return true;
            }
            if (model.mNeedOnlyPTWTLogin && !HexinUtils.isNormalCapitalAccountLogin()) {
                PageNavigator2.navigate("needOnlyPTWTLogin", url);
                return true;
            }
            // The name and code lists are saved only when both are present; the struct gets no
            // market list and a hidden title.
            if (model.mNameList != null && model.mCodeList != null) {
                TitleLabelListStruct titleLabelListStruct = new TitleLabelListStruct();
                titleLabelListStruct.setNameList(model.mNameList);
                titleLabelListStruct.setCodeList(model.mCodeList);
                titleLabelListStruct.setMarketList(null);
                titleLabelListStruct.setTitleVisible(false);
                MiddlewareProxy.saveTitleLabelListStruct(titleLabelListStruct);
            }
            if (needStatistics) {
                // The statistics item records the resolved page id, so an action name such as
                // ldbxg is logged as "2255".
                String curentId = mapActionToPageId(model.frameid);
                ValueItem valueItem = new ValueItem(curentId, null, null);
                valueItem.setExtra(model.stockCode);
                valueItem.setChecked(true);
                CbasStatistics.setToPageModel(valueItem);
            }
            boolean jump = jumpByModel(model, model.techId, activity);
            return jump;
        }

        String jiuGongGeId = null;
        EQAction action = null;
        // Checks run in this order and use contains(), so a link containing several of these
        // action URLs takes the first match.
        if (url.contains(URL_GOTO_STOCK_POOL)) {
            jiuGongGeId = String.valueOf(2715);
            action = new EQGotoFrameAction(1, 2715);
        } else if (url.contains(URL_GOTO_HDBXG)) {
            jiuGongGeId = String.valueOf(2255);
            // When login is needed, only the login activity opens: action stays null, so neither
            // the frame jump nor statistics follow. This branch and the next both open page 2255
            // and differ only in the number stored under dbxg_page_id.
            if (!gotoLoginPageIfNeeded()) {
                // The preference is written before executorAction runs, so the stored value is
                // already in place when the jump executes.
                SharedPreferencesTools.saveInt(MiddlewareProxy.getActivity(),
                        "_sp_hexin_table", "dbxg_page_id", 1284);
                action = new EQGotoFrameAction(1, 2255);
                // Replaces the current page instead of stacking a new one on top.
                action.setReplaceOld(true);
            }
        } else if (url.contains(URL_GOTO_LDBXG)) {
            jiuGongGeId = String.valueOf(2255);
            if (!gotoLoginPageIfNeeded()) {
                SharedPreferencesTools.saveInt(MiddlewareProxy.getActivity(),
                        "_sp_hexin_table", "dbxg_page_id", 1291);
                action = new EQGotoFrameAction(1, 2255);
                action.setReplaceOld(true);
            }
        } else if (url.contains(URL_GOTO_ZNXG)) {
            jiuGongGeId = String.valueOf(2785);
            action = new EQGotoFrameAction(1, 2785);
        } else if (!jumpByFilterKeyword(url)) {
            return true;
        }
        // Statistics for this route are recorded only when a frame jump is actually executed.
        if (action != null) {
            if (needStatistics) {
                ValueItem valueItem = new ValueItem(jiuGongGeId, null, null);
                valueItem.setChecked(true);
                CbasStatistics.setToPageModel(valueItem);
            }
            MiddlewareProxy.executorAction(action);
        }
        return true;
    }

    /**
     * Opens the login activity and returns true in three cases: no user, a temporary user, or the
     * application reports a pay-for-relogin state. Otherwise it does nothing and returns false, so
     * callers go on with their own jump only on false.
     */
    public static boolean gotoLoginPageIfNeeded() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo == null || userInfo.isTempUser() || HexinApplication.getHxApplication().isPayforRelogin()) {
            EQGotoActivityAction action = new EQGotoActivityAction(1, 0, false);
            MiddlewareProxy.executorAction(action);
            return true;
        }
        return false;
    }

    /**
     * Unlike the other webid parsers, this needs no client.html marker and keeps scanning, so the
     * last webid segment wins. defaultValue is returned for empty input, a null split or no match.
     * Example: "a^webid=4^webid=8" with default "0" gives "8".
     */
    public static String getWebIdOrDefault(String url, String defaultValue) {
        if (TextUtils.isEmpty(url)) {
            return defaultValue;
        }
        String[] params = HexinUtils.split(url, PARAM_SEPARATOR);
        if (params == null) {
            return defaultValue;
        }
        String webId = null;
        for (String param : params){
            if (param != null && !"".equals(param) && param.toLowerCase().contains("webid")) {
                webId = extractParamValue("webid", param);
            }
        }
        return webId != null ? webId : defaultValue;
    }

    /**
     * Takes the text after sub plus one separator character and returns it as an Integer when it
     * is numeric, else 0. With sub "webid", "webid=42" gives 42 and "webid=ab" gives 0.
     */
    public static Integer parseIntParam(String sub, String url) {
        int index = url.indexOf(sub);
        url = url.substring(index + sub.length() + 1);
        if (HexinUtils.isNumerical(url)) {
            return Integer.valueOf(url);
        } else {
            return 0;
        }
    }

    /**
     * Returns false when no runtime data manager exists, otherwise that manager's login state.
     * jumpByModel uses this for every logged-in check.
     */
    public static boolean isLoggedIn() {
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            boolean loginState = MiddlewareProxy.getmRuntimeDataManager().isLoginState();
            return loginState;
        }
        return false;
    }

    /**
     * Applies only to links containing client.html?action=. Filters come from a string-array
     * resource and are tried in array order. The first filter contained in the link is passed,
     * with the link, to PageNavigator2, and true is returned. False means the prefix was absent or
     * no filter matched.
     */
    public static boolean jumpByFilterKeyword(String uri) {
        if (uri.contains(ACTION_PREFIX)) {
            String[] filterArray = HexinApplication.getHxApplication().getResources()
                    .getStringArray(R.array.firstpage_jiugongge_jump_sdk_filters);
            for (String filter : filterArray) {
                if (uri.contains(filter)) {
                    PageNavigator2.navigate(filter, uri);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Main dispatcher for parsed models. It resolves model.frameid to a page id and, when enabled,
     * runs the trade-specific share and bond subscription branches. It then builds one EQAction in
     * the switch, adjusts it for special pages and executes it. Returns false when frameid is
     * neither a configured filter nor a page id, or when a page that needs a link has none. Most
     * other paths return true, even when they only open a login page.
     */
    public static boolean jumpByModel(MDataModel model, String techID, Activity activity) {
        if (model == null) {
            return false;
        }
        // model.url serves as the link for browser-style pages, under the local name webId.
        String webId = model.url;
        String stockCode = model.stockCode;
        String stockName = model.stockName;
        String marketId = model.marketId;
        String title = model.title;
        HashMap<String, String> moreParamList = model.getParams();
        // A non-numeric frame id that exactly equals a configured filter goes to PageNavigator2
        // with the model URL and finishes here. Other non-numeric values continue, since they may
        // still be action names.
        if (!HexinUtils.isNumerical(model.frameid)) {
            String[] filterArrays = HexinApplication.getHxApplication().getResources()
                    .getStringArray(R.array.firstpage_jiugongge_jump_sdk_filters);
            for (String filter : filterArrays) {
                if (filter.equals(model.frameid)) {
                    PageNavigator2.navigate(model.frameid, webId);
                    return true;
                }
            }
        }

        // Read up front because several branches below fall back to this login page.
        int weituoLoginId = HexinApplication.getHxApplication().getResources()
                .getInteger(R.integer.weituo_login_page_id);

        // If the id is still non-numeric after mapping, the model names nothing this method
        // handles, and the method returns false at its end.
        String cateId = mapActionToPageId(model.frameid);
        if (HexinUtils.isNumerical(cateId)) {
            int cateIdValue = Integer.parseInt(cateId);
            // Default passed to createTechStockInfo in the default branch; a numeric techID
            // replaces it.
            int techValue = 7136;
            if (HexinUtils.isNumerical(techID)) {
                techValue = Integer.parseInt(techID);
            }
            EQAction action = null;
            FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
            RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
            // The new trade route runs only when a function manager exists and its wt_use_xgsg_new
            // value is 0. Without a function manager the old route below is taken.
            boolean jiaoyiNewWay = functionManager != null
                    && (functionManager.getInt("wt_use_xgsg_new", 0) == 0);

            if (jiaoyiNewWay) {

                // Gates in order: global login mode without a login opens page 5003; the local tip
                // switch at 10000 calls gotoXgxzPage(false); a page flagged as the new
                // subscription page opens a configured page; everything else takes the third-party
                // route. If there is no activity, control falls through to the switch, where 2633
                // reaches the default case.
                if (cateIdValue == 2633) {// 新股申购
                    if (ActionDispatcher.isGlobalLoginMode() && !isLoggedIn()) {
                        action = new EQGotoFrameAction(1, 5003);
                        MiddlewareProxy.executorAction(action);
                        return true;
                    }

                    if (functionManager.getInt("is_xgxz_tip_from_local", 0) == 10000) {
                        gotoXgxzPage(false);
                        return true;
                    }

                    if (ActionDispatcher.isNewXgsgPage(cateIdValue)) {
                        int dstPageId = HexinApplication.getHxApplication().getResources()
                                .getInteger(R.integer.xgsg_jump_page_id);
                        // Logged-in users without a credit-account login get the ordinary-account
                        // page id instead of the generic one.
                        if (isLoggedIn() && !runtimeData.isRzrqXYLoginState()) {
                            dstPageId = HexinApplication.getHxApplication().getResources()
                                    .getInteger(R.integer.pt_xgsg_jump_page_id);
                        }
                        // Page 3849 opens through the dialog helper; any other id goes through
                        // gotoPage, with the id also passed as the param value.
                        if (dstPageId == 3849) {
                            DialogActionHelper.gotoXgsg();
                        } else {
                            ActionDispatcher.gotoPage(0, dstPageId, 5,
                                    Integer.valueOf(dstPageId));
                        }
                        return true;
                    }
                    // A simulated account only gets the account-switch dialog. Otherwise the jump
                    // goes to the third-party handler with the last ordinary account's trade page
                    // id, or 2602 when no account info exists.
                    if (MiddlewareProxy.getActivity() != null) {
                        LoginAccount loginAccount = WeituoAccountManager
                                .getInstance().getLastLoginPTAccount();
                        int oldXgsgId;
                        if (loginAccount != null && loginAccount.getWeituoYYBInfo() != null) {
                            if (loginAccount.getWeituoYYBInfo().isMoni) {
                                WeituoSwitchAccountManager.getInstance().showSwitchAccountDialog(false,
                                        2, stockCode);
                                return true;
                            }
                            oldXgsgId = NavigationIds.getWeituoPageId();
                        } else {
                            oldXgsgId = 2602;
                        }
                        JumpToSupportThirdqsControl.getInstance().jumpToThirdQs(MiddlewareProxy.getActivity(),
                                3, stockCode, "", oldXgsgId);
                        return true;
                    }
                } else if (cateIdValue == 2635) {// 新股申购查询
                    if (runtimeData != null && runtimeData.isLoginState()) {
                        if (!runtimeData.isRzrqXYLoginState()) {
                            action = new EQGotoFrameAction(0, HexinApplication
                                    .getHxApplication().getResources()
                                    .getInteger(R.integer.xgrl_zqcx_pageid));
                            action.setParam(new RuntimeParam(5,
                                    HexinApplication.getHxApplication().getResources()
                                            .getInteger(R.integer.xgrl_zqcx_pageid)));
                        } else {// 融资融券账户
                            action = new EQGotoFrameAction(0, 3329);
                            action.setParam(new RuntimeParam(5, 3009));
                        }
                    } else {
                        if (ActionDispatcher.isGlobalLoginMode()) {
                            action = new EQGotoFrameAction(1, NavigationIds.getLoginPageId());
                        } else {
                            action = new EQGotoFrameAction(1, weituoLoginId);
                            action.setParam(new EQGotoParam(5, 3005));
                        }
                    }
                    MiddlewareProxy.executorAction(action);
                    return true;
                } else if (cateIdValue == 2682) {// 新债申购

                    // Same first two gates as the 2633 branch, but with isZq true. The bond jump
                    // happens only when menu 3948 is in the configured list; otherwise control
                    // falls through to the switch and its default case.
                    if (ActionDispatcher.isGlobalLoginMode() && !isLoggedIn()) {
                        action = new EQGotoFrameAction(1,
                                NavigationIds.getLoginPageId());
                        MiddlewareProxy.executorAction(action);
                        return true;
                    }
                    if (functionManager.getInt("is_xgxz_tip_from_local", 0) == 10000) {
                        gotoXgxzPage(true);
                        return true;
                    }
                    if (MiddlewareProxy.isContainMenu(3948,
                            HexinApplication.getHxApplication().getResources()
                                    .getStringArray(R.array.xgsg_firstpage_values))) {
                        // 是否有融资融券
                        boolean hasRzrqZqsgPage = MiddlewareProxy.isContainMenu(3949,
                                HexinApplication.getHxApplication().getResources()
                                        .getStringArray(R.array.xgsg_xy_firstpage_values));
                        EQGotoFrameAction localFrameAction;
                        // Logged in with an ordinary account: the configured bond page, with the
                        // stock attached. Credit account: page 3949 with the stock when that menu
                        // exists, otherwise page 2647. Not logged in: the bond login page carrying
                        // the bond page id. When the credit page exists, a follow-up 3949 action
                        // is also stored on runtime data.
                        if (isLoggedIn()) {// 已登录
                            if (!runtimeData.isRzrqXYLoginState()) {
                                int dstPageId = HexinApplication.getHxApplication().getResources()
                                        .getInteger(R.integer.xzsg_jump_page_id);
                                localFrameAction = new EQGotoFrameAction(0, dstPageId);
                                RuntimeParam runtimeParam = new EQGotoParam(5, 3948);
                                runtimeParam.putExtraKeyValue("stock", new StockInfo(stockName, stockCode,
                                        marketId));
                                localFrameAction.setParam(runtimeParam);
                            } else if (hasRzrqZqsgPage) {// 融资融券账户
                                localFrameAction = new EQGotoFrameAction(0, 3949);
                                RuntimeParam runtimeParam = new EQGotoParam(5, 3949);
                                runtimeParam.putExtraKeyValue("stock", new StockInfo(stockName, stockCode,
                                        marketId));
                                localFrameAction.setParam(runtimeParam);
                            } else {// 融资融券账户申购时缺少融资融券申购页面
                                localFrameAction = new EQGotoFrameAction(0, 2647);
                            }
                        } else {
                            // 未登录
                            localFrameAction = new EQGotoFrameAction(1,
                                    NavigationIds.getXzsgLoginPageId());
                            if (hasRzrqZqsgPage && runtimeData != null) {
                                EQAction weituoXzsgAction = new EQGotoFrameAction(0, 3949);
                                weituoXzsgAction.setParam(new EQGotoParam(5, 3949));
                                runtimeData.setWeiTuoJumpPageAction(weituoXzsgAction);
                            }
                            int dstPageId = HexinApplication.getHxApplication().getResources()
                                    .getInteger(R.integer.xzsg_jump_page_id);
                            localFrameAction.setParam(new EQGotoParam(5, dstPageId));
                        }

                        MiddlewareProxy.executorAction(localFrameAction);
                        return true;
                    }
                }
            } else {
                // The old route handles 2633, 2635 and 2664 together; the last two use the query
                // page id. Logged-in credit accounts go to 3849 and ordinary accounts to the
                // chosen page. Logged-out users reach the global login page, or page 2602 with a
                // page-navigation action toward dstPageId attached.
                if (cateIdValue == 2633
                        || cateIdValue == 2635
                        || cateIdValue == 2664) {

                    int dstPageId = HexinApplication.getHxApplication().getResources()
                            .getInteger(R.integer.xgsg_jump_page_id);
                    if (cateIdValue == 2635
                            || cateIdValue == 2664) {
                        dstPageId = HexinApplication.getHxApplication().getResources()
                                .getInteger(R.integer.xgsg_jump_chaxun_page_id);
                    }
                    EQGotoFrameAction localframeAction = null;
                    if (isLoggedIn()) { // 已登录，跳到相应的交易子页面
                        if (!runtimeData.isRzrqXYLoginState()) {
                            localframeAction = new EQGotoFrameAction(0, dstPageId);
                        } else {
                            localframeAction = new EQGotoFrameAction(0, 3849);
                        }
                    } else {// 未登录，跳登录页
                        if (ActionDispatcher.isGlobalLoginMode()) {
                            localframeAction = new EQGotoFrameAction(1,
                                    NavigationIds.getLoginPageId());
                        } else {
                            localframeAction = new EQGotoFrameAction(1, 2602);
                            EQGotoPageNaviAction naviAction = new EQGotoPageNaviAction(0,
                                    3021, dstPageId);
                            localframeAction.setParam(new EQGotoParam(53,
                                    naviAction));
                        }
                    }
                    MiddlewareProxy.executorAction(localframeAction);
                    return true;
                }
            }

            // Each case either returns directly or leaves action set, possibly to null, for the
            // shared execution after the switch.
            switch (cateIdValue) {
                case 1726: {
                    // Inside the login-and-register activity the feedback layout opens directly on
                    // that activity and action stays null, so nothing else runs.
                    if (activity != null
                            && activity instanceof LoginAndRegisterActivity) {
                        ((LoginAndRegisterActivity) activity)
                                .gotoPageWithParam(
                                        R.layout.page_feedback_sendmessage,
                                        model.cate, 0);
                    } else {
                        action = new EQGotoFrameAction(1, cateIdValue);
                        action.setParam(new EQGotoParam(26, model.cate));
                    }
                    break;
                }
                case 1727:
                case 2804:
                case 2998:
                case 3699:
                case 4222:
                case 5002: {
                    // Browser pages need a link, and an empty one returns false. Page 5002
                    // receives the raw link; the others receive a browser entity built from the
                    // model's display options.
                    if (TextUtils.isEmpty(webId)) {
                        return false;
                    }
                    EQGotoFrameAction browserAction;
                    if (cateIdValue == 5002) {
                        browserAction = ActionDispatcher.createFrameAction(1,
                                cateIdValue, 19, webId);
                    } else {
                        browserAction = ActionDispatcher.createFrameAction(1,
                                cateIdValue, 19, CommonBrowserLayout.createCommonBrowserEnity(model.title,
                                        webId, model.fontZoom, model.noChangeTitle, model.alwaysShowClose,
                                        model.browserBackType, model.hidenavbar));
                    }
                    action = browserAction;

                    // A replacing page is also added straight to the stack.
                    if (model.isReplaceOldPage) {
                        browserAction.setReplaceOld(true);
                        browserAction.setAddToStackDirect(true);
                    }
                    // With needLoginFirst, the action goes to GlobalActionUtil to run after login,
                    // with mFistPageJump passed along. The method returns here so the action is
                    // not also run immediately.
                    if (model.needLoginFirst) {
                        GlobalActionUtil.getInstance().executeAfterLogin(action,
                                model.mFistPageJump);
                        return true;
                    }
                    break;
                }
                case 2018: {
                    action = new EQGotoActivityAction(1, 0, false);
                    break;
                }

                case 2200: {
                    action = new EQGotoFrameAction(0, 2200);
                    // Page 2200 always receives an empty string as its param.
                    action.setParam(new EQGotoParam(19, ""));

                    break;
                }
                case 2250: {// 转到我的资产
                    // Records 2790 as the page the capital page was opened from, then leaves the
                    // jump to the foreground helper; no action is executed here.
                    RuntimeDataManager runtimeDataManagerTmep =
                            MiddlewareProxy
                                    .getmRuntimeDataManager();
                    if (runtimeDataManagerTmep != null) {
                        runtimeDataManagerTmep
                                .setGotoMyCaptialPageFromPageId(2790);
                    }
                    ForegroundHelper.gotoMyCapital();
                    return true;
                }
                case 2265:
                case 2725: {
                    // These pages take the raw link as their param; null returns false, but an
                    // empty string is accepted.
                    if (webId == null) {
                        return false;
                    }
                    action = new EQGotoFrameAction(1, cateIdValue);
                    action.setParam(new EQGotoParam(19, webId));
                    break;
                }
                case 2300: {
                    if (webId == null) {
                        return false;
                    }
                    // Opens an activity carrying the link instead of a frame.
                    action = new EQGotoActivityAction(1, 1, false, webId);
                    break;
                }
                case 2620: {
                    if (webId == null) {
                        return false;
                    }
                    // Temporary users are sent to login instead. Otherwise, when a session id
                    // exists, it is appended to the link through formatGphoneURL, and the result
                    // opens in page 2804, replacing the current page.
                    if (MiddlewareProxy.isUserInfoTemp()) {
                        MiddlewareProxy.gotoLoginActivity();
                        return true;
                    }
                    EQGotoFrameAction ssidAction = new EQGotoFrameAction(1, 2804);
                    action = ssidAction;
                    String ssid = HexinUtils.getSSIDInfo();// 取出ssid，并拼接
                    String trueUrl = ssid != null && !"".equals(ssid)
                            ? HexinUtils.formatGphoneURL(webId, SSID_PARAM, ssid) : webId;

                    // 替换原有界面
                    ssidAction.setReplaceOld(true);
                    action.setParam(new EQGotoParam(19, trueUrl));
                    break;
                }
                case 2708: {
                    // The news column param takes url and title straight from the model.
                    NewsColumn.ColumnParam columnParam = new NewsColumn.ColumnParam();
                    columnParam.setUrl(model.url);
                    columnParam.setTitle(model.title);
                    action = new EQGotoFrameAction(0, 2708);
                    action.setParam(new EQGotoParam(19, columnParam));
                    break;
                }
                case 2722:
                    action = new EQGotoFrameAction(1, cateIdValue);
                    break;
                case 2729: {
                    action = new EQGotoFrameAction(1, cateIdValue);
                    // Pages 2729 and 2730 both receive the whole model as the param value.
                    RuntimeParam param = new EQGotoParam(37, null);
                    param.setValue(model);
                    action.setParam(param);
                    break;
                }

                case 2730: {
                    action = new EQGotoFrameAction(1, cateIdValue);
                    RuntimeParam param = new EQGotoParam(37, null);
                    param.setValue(model);
                    action.setParam(param);
                    break;
                }
                case 2732: {
                    action = new EQGotoFrameAction(1, cateIdValue);
                    // The param is attached only when the model has a stock code. A numeric
                    // appName is added as postid to the extra params, creating the map when
                    // getParams returned null; otherwise the runtime data gets a flag instead.
                    if (stockCode != null && stockCode.length() > 0) {
                        StockInfo stockInfo = new StockInfo(stockName, stockCode, marketId);
                        if (HexinUtils.isNumerical(model.appName)) {
                            if (moreParamList == null) {
                                moreParamList = new HashMap<String, String>();
                            }
                            moreParamList.put("postid",
                                    model.appName);
                        } else {
                            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                            if (runtimeDataManager != null) {
                                runtimeDataManager.setLgtAlertFromShouYe(true);
                            }
                        }
                        EQGotoParam picParam = new EQGotoParam(1, stockInfo);
                        stockInfo.setMoreParams(moreParamList);
                        action.setParam(picParam);
                    }
                    break;
                }
                case 3643: {
                    // Logged in: a frame jump carrying the param. Otherwise jumpWithLogin runs its
                    // own actions and action stays null.
                    EQGotoParam param = new EQGotoParam(5, cateIdValue);
                    param.putExtraKeyValue("extra_params", moreParamList);
                    if (isLoggedIn()) {
                        action = new EQGotoFrameAction(1, cateIdValue);
                        action.setParam(param);
                        break;
                    }
                    jumpWithLogin(param);
                    break;
                }
                case 3708: {
                    action = new EQGotoFrameAction(1, cateIdValue);
                    action.setParam(new EQGotoParam(19, AdBrowser.createAdEntity(title, webId)));
                    break;
                }
                case 3894: {
                    // the interactive browser with the link's address (title=no: without a title;
                    // needhq=yes: the user's login first)
                    if (webId == null) {
                        return false;
                    }
                    // If the interactive browser helper handles the link, nothing else runs.
                    // Otherwise page 3894 gets the link as a type-35 param.
                    if (!CommonBrowserInteractive.hanldeCommonBrowserJump(webId)) {
                        action = new EQGotoFrameAction(1, cateIdValue);
                        action.setParam(new EQGotoParam(35, webId));
                    }
                    break;
                }
                case 5041: {
                    if (webId == null) {
                        return false;
                    }
                    // Logged-out users who must log in go to page 2602 with no target attached.
                    if (model.needLoginFirst && !isLoggedIn()) {
                        action = new EQGotoFrameAction(1, 2602);
                    } else {
                        action = new EQGotoFrameAction(1, cateIdValue);
                        action.setParam(new EQGotoParam(19,
                                NetWorkHallNewCustom.createNetWorkHallParam(model.title,
                                        model.url,
                                        model.hidenavbar)));
                    }
                    break;
                }
                default: {

                    // For targets that need login while logged out: in global login mode the
                    // target is deferred until after login, as a page-navigation action when
                    // pageNaviId is numeric. Otherwise the trade login page opens carrying the
                    // target as a page-navigation or page-id param. Either way true is returned at
                    // once.
                    if (model.needLoginFirst && !isLoggedIn()) {
                        if (ActionDispatcher.isGlobalLoginMode()) {
                            if (HexinUtils.isNumerical(model.pageNaviId)) {
                                GlobalActionUtil.getInstance().executeAfterLogin(
                                        new EQGotoPageNaviAction(1, Integer
                                                .valueOf(model.pageNaviId).intValue(),
                                                cateIdValue), false);
                            } else {
                                GlobalActionUtil.getInstance().gotoPageAfterLogin(cateIdValue, false);
                            }
                        } else {
                            action = new EQGotoFrameAction(1, weituoLoginId);
                            if (HexinUtils.isNumerical(model.pageNaviId)) {
                                action.setParam(new RuntimeParam(
                                        53,
                                        new EQGotoPageNaviAction(
                                                1, Integer
                                                        .valueOf(model.pageNaviId).intValue(),
                                                cateIdValue)));
                            } else {
                                action.setParam(new EQGotoParam(5, Integer
                                        .valueOf(cateIdValue)));
                            }
                            MiddlewareProxy.executorAction(action);
                        }
                        return true;
                    }
                    EQGotoFrameAction frameAction = new EQGotoFrameAction(1, cateIdValue);
                    boolean hasStock;
                    StockParam stockParam;
                    // With a stock code, a missing name or page 2205 switches to an unknown-frame
                    // action carrying the market id. Without a code, the default stock fills
                    // StockParam but hasStock stays false.
                    if (stockCode != null && stockCode.length() > 0) {
                        hasStock = true;
                        if (stockName == null || "".equals(stockName.trim())
                                || cateIdValue == 2205) {
                            frameAction = new EQGotoUnknownFrameAction(1, cateIdValue,
                                    (byte) 1, marketId);
                        }
                        stockParam = new StockParam(stockCode, stockName, marketId, 1);
                    } else {
                        stockParam = new StockParam(
                                DEFAULT_STOCK_CODE, DEFAULT_STOCK_NAME, DEFAULT_MARKET_ID, 1);
                        hasStock = false;
                    }
                    action = frameAction;

                    StockInfo stockInfo = HexinUtils.createTechStockInfo(stockParam, techValue);
                    stockInfo.setMoreParams(model.getParams());

                    EQGotoParam picParam = new EQGotoParam(21, stockInfo);
                    // The stock param is attached only for trade or quote frames, or when the
                    // model really has a stock, so other pages never receive the default stock.
                    if (CbasStatistics.isTradeFrame(cateIdValue) || CbasStatistics.isQuoteFrame(cateIdValue) || hasStock) {
                        action.setParam(picParam);
                    }
                    IHXUiManager uiManager = MiddlewareProxy.getUiManager();
                    boolean isTabFrame = MiddlewareProxy.isHxTabUiManager();
                    // In the tab UI, if page 2205 is not yet in the current tab's stack, going
                    // back returns to the last tab. frameAction and action refer to the same
                    // object here.
                    if (cateIdValue == 2205) {
                        if (isTabFrame && uiManager != null && !uiManager.isFrameInCurrentStack(cateIdValue)) {
                            frameAction.isGoback2LastTab = true;// 当前tab栈内没有该页面时，返回上次停留的tab
                        }
                    }
                    break;
                }
            }
            // Pages listed in SPECIAL_PAGE_IDS get the same back-to-last-tab treatment plus
            // isPushNowPage. This applies only to frame actions in the tab UI when the page is not
            // in the current stack.
            if (isSpecialPage(cateIdValue)) {
                if (action instanceof EQGotoFrameAction) {
                    IHXUiManager uiManager = MiddlewareProxy.getUiManager();
                    boolean isTabFrame = MiddlewareProxy.isHxTabUiManager();
                    if (isTabFrame && uiManager != null && !uiManager.isFrameInCurrentStack(cateIdValue)) {
                        EQGotoFrameAction frameAction = (EQGotoFrameAction) action;
                        frameAction.isGoback2LastTab = true;
                        frameAction.isPushNowPage = true;
                    }
                }
            }
            // A null action here means the case already acted on its own, as in the 1726 activity
            // path or 3643 without login.
            if (action != null) {
                MiddlewareProxy.executorAction(action);
            }
            // Every numeric page id reaching this point reports true, whether or not an action was
            // built.
            return true;
        }
        return false;
    }

    /**
     * 跳转新股或新债申购页面，未登录时先进入登录页
     */
    public static void gotoXgxzPage(boolean isZq) {
        // Does nothing without a runtime data manager. Bonds use page 3697 and shares 3691, and
        // the flag is passed as param type 8. In global login mode the jump is deferred until
        // after login; otherwise a logged-out user goes to page 2602 with the jump attached as a
        // type-53 param, and a logged-in user jumps directly.
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager == null) {
            return;
        }

        int pageId = 3691;
        if (isZq) {
            pageId = 3697;
        }
        EQGotoFrameAction actionXgSg = new EQGotoFrameAction(
                1, pageId, false);
        actionXgSg.setParam(new RuntimeParam(8,
                isZq));
        if (ActionDispatcher.isGlobalLoginMode()) {
            GlobalActionUtil.getInstance().executeAfterLogin(actionXgSg, false);
        } else if (!runtimeDataManager.isLoginState()) { // 先去登录页
            EQGotoParam navi = new EQGotoParam(53,
                    actionXgSg);
            EQAction loginAction = new EQGotoFrameAction(1,
                    2602);
            loginAction.setParam(navi);
            MiddlewareProxy.executorAction(loginAction);
        } else {
            MiddlewareProxy.executorAction(actionXgSg);
        }
    }

    /**
     * Dispatches on model.action. "10" goes to jumpByModel when a frame id exists; "30" and "50"
     * open model.url with ACTION_VIEW; "40" starts another app; any other value is logged as
     * invalid. A null model or an empty action does nothing.
     */
    public static void handleAction(MDataModel model) {
        if (null == model) {
            return;
        }
        String action = model.action;
        if (action == null || "".equals(action)) {
            return;
        }
        String actionCmd = model.action;
        Activity activity = MiddlewareProxy.getActivity();
        if ("10".equals(actionCmd)) {
            String frameId = model.frameid;
            if (frameId == null || "".equals(frameId)) {
                return;
            }
            // No tech id or activity is passed, so the default tech value applies and case 1726
            // uses a frame action.
            jumpByModel(model, null, null);
        } else if ("30".equals(actionCmd) || "50".equals(actionCmd)) {
            String action2 = model.url;
            if (action2 != null && !"".equals(action2)) {
                Uri uri = Uri.parse(action2);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The intent starts only from a live, non-finishing activity; otherwise it is
                // dropped without notice.
                if (activity != null && !activity.isFinishing()) {
                    activity.startActivity(intent);
                }
            }
        } else if ("40".equals(actionCmd)) {
            String packageName = model.packageName;
            String className = model.className;
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // A result of 2 starts the named component directly, 1 starts the package's launch
            // intent, and anything else only logs a warning.
            int result = HexinUtils.hasIntentActivity(packageName, className, activity);
            if (result == 2) {
                ComponentName cn = new ComponentName(packageName, className);
                Intent intent = new Intent();
                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivity(intent);
            } else if (result == 1) {
                Intent launchIntent = activity.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivity(launchIntent);
            } else {
                Logger.warn(TAG,
                        "jumpCompentByModel---------------> no install the App!!!!!!!");
            }

        } else {
            Logger.error(TAG,
                    "jumpCompentByModel---------------> invalid protocol!!!!!!!!");
        }

    }

    /**
     * Returns everything after the first case-sensitive occurrence of key, skipping one more
     * character, so both "webid=12" and "webidX12" give "12". The value runs to the end of the
     * segment.
     */
    public static String extractParamValue(String key, String param) {
        int index = param.indexOf(key);
        return param.substring(index + key.length() + 1);
    }

    /**
     * Temporary users are first sent to the login activity with the web-activity flag set. Then,
     * for every caller, a trade page action carrying param is wrapped as a type-53 param and sent
     * to main page 4037. Always returns true.
     */
    public static boolean jumpWithLogin(EQGotoParam param) {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null && userInfo.isTempUser()) {
            gotoWebActivityAfterLogin();
        }

        EQAction action = new EQGotoFrameAction(19,
                NavigationIds.getWeituoPageId());
        action.setParam(param);
        gotoMainPageWithParam(new EQGotoParam(
                53, action));
        return true;
    }

    public static void gotoWebActivityAfterLogin() {
        // The go-to-web-activity flag is set before the login activity is opened; without a
        // runtime data manager only the login activity opens.
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setGotoWebActivity(true);
        }
        EQGotoActivityAction action = new EQGotoActivityAction(
                1, 0, false);
        MiddlewareProxy.executorAction(action);
    }

    public static void gotoMainPageWithParam(RuntimeParam param) {
        // Opens page 4037; a null param leaves the action without one.
        EQAction action = new EQGotoFrameAction(0,
                4037);
        if (param != null) {
            action.setParam(param);
        }
        MiddlewareProxy.executorAction(action);
    }

    public static boolean isSpecialPage(int pageId) {
        // Linear scan of SPECIAL_PAGE_IDS; with the current table only 2216 returns true.
        for (int specialPageId : SPECIAL_PAGE_IDS) {
            if (specialPageId == pageId) {
                return true;
            }
        }
        return false;
    }

}
