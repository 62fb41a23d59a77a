/*
 * Builds user-behaviour records for the analytics recorder and maps numeric ids (pages, technical
 * indicators, quote fields, chart cycles, tabs) to the short names those records use. Most send
 * methods call buildBehaviorString, which joins a fixed sequence of "|" separated fields: the
 * behaviour key, ids, device and theme state, stock, and page models. The results go to
 * UserBehaviorAnalysis through saveStandardBehavior, or through sendBehaviorWithTime for plain
 * keys. Page-to-page state lives in RuntimeDataManager as three page models (current, last,
 * target) plus a web parameter map. handleAction shifts the current model into the last slot, and
 * sendPageBehaviorWithStock stores the target model that later records read.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.framework.provider.ui.IHXPageInfo;
import com.evtanix.android.framework.provider.ui.IHXUiManager;
import com.evtanix.android.service.CBASConstants;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;

/**
 * 统计工具类
 */
public class CbasStatistics {

    /**
     * Keys for technical indicators, chosen by getTechBehaviorKey and getTechKeyName from the
     * indicator id.
     */
    private static final String CBAS_FSL = "FSL";//分时量
    private static final String CBAS_LIANGBI = "LIANGBI";//量比
    private static final String CBAS_FUNDFIGHT = "FUNDFIGHT";
    private static final String CBAS_ZLJG = "ZLJG";
    private static final String CBAS_DDJL = "DDJL";
    private static final String CBAS_DDJE = "DDJE";
    private static final String CBAS_BBD = "BBD";
    private static final String CBAS_MACDY = "MACDY";
    private static final String CBAS_KDJY = "KDJY";
    private static final String CBAS_WRY = "WRY";
    private static final String CBAS_RSIY = "RSIY";
    private static final String CBAS_XIANFENG = "xianfeng";
    private static final String CBAS_VOL = "VOL";

    /**
     * Field names that getTechFieldName and getTradeFieldName return for numeric quote field ids.
     */
    private static final String FIELD_KAIPAN = "kaipan";
    private static final String FIELD_ZUOJIESUAN = "zuojiesuan";

    private static final String FIELD_ZONGSHOU = "zongshou";
    private static final String FIELD_XIANSHOU = "xianshou";
    private static final String FIELD_JINE = "jine";
    private static final String FIELD_ZUOSHOU = "zuoshou";
    private static final String FIELD_ZUIGAO = "zuigao";
    private static final String FIELD_ZUIDI = "zuidi";
    private static final String FIELD_ZUIXIN = "zuixin";
    private static final String FIELD_SHIYINGDONG = "shiyingdong";
    private static final String FIELD_SHIJINGLV = "shijinglv";
    private static final String FIELD_HUANSHOU = "huanshou";
    private static final String FIELD_LIANGBI = "liangbi";
    private static final String FIELD_LIUTONGSHIZHI = "liutongshizhi";
    private static final String FIELD_ZONGSHIZHI = "zongshizhi";
    private static final String FIELD_WEIBI = "weibi";
    private static final String FIELD_ZHANGFU = "zhangfu";
    private static final String FIELD_DADANJINGLIANG = "dadanjingliang";
    private static final String FIELD_WURIJINGLIANG = "wurijingliang";
    private static final String FIELD_SHIRIJINGLIANG = "shirijingliang";
    private static final String FIELD_YIJIALV = "yijialv";
    private static final String FIELD_LINGZHANGGU = "lingzhanggu";
    private static final String FIELD_WURIZHANGFU = "wurizhangfu";
    private static final String FIELD_SHIRIZHANGFU = "shirizhangfu";

    private static final String FIELD_ZHANGSU = "zhangsu";
    private static final String FIELD_MAIJIA = "maijia";
    private static final String FIELD_SELLPRICE = "sellprice";
    private static final String FIELD_BUYPRICE = "buyprice";
    private static final String FIELD_SHIJIAN = "shijian";
    private static final String FIELD_TIME = "time";
    private static final String FIELD_ZHENFU = "zhenfu";
    private static final String FIELD_ZHANGDIE = "zhangdie";
    private static final String FIELD_QUXIAOPAIXU = "quxiaopaixu";
    private static final String FIELD_JIESUAN = "jiesuan";

    /**
     * Prefixes for the counts in getAccountSummary. Each prefix is written directly before its
     * number, so "sum" with a total of 5 gives "sum5".
     */
    private static final String CBAS_ACCOUNT_SUM = "sum";//账号总数
    private static final String CBAS_ACCOUNT_KJZH = "kj";
    private static final String CBAS_ACCOUNT_LOGIN = "login";//已登录账号数量
    private static final String CBAS_ACCOUNT_SGZH = "sg";
    private static final String CBAS_ACCOUNT_A = "a";
    private static final String CBAS_ACCOUNT_RZRQ = "rzrq";//融资融券账号数
    private static final String CBAS_ACCOUNT_G = "g";
    private static final String CBAS_ACCOUNT_M = "m";
    private static final String CBAS_ACCOUNT_JJ = "jj";

    //通用
    private static final String CBAS_TYPE_HENG = "heng";
    /**
     * Values for the orientation and theme fields of the standard record.
     */
    private static final String CBAS_TYPE_SHU = "shu";
    private static final String CBAS_TYPE_BLACKTHEME = "black"; //夜间模式
    private static final String CBAS_TYPE_WHITETHEME = "white";

    /**
     * 发送用户行为
     *
     * @param behavior
     */
    //send action to cbas
    public static void sendUserBehavior(String behavior) {
        // Prefixes the current user id, so the key reads "<userId>.<behavior>", and records it
        // with type 0 through the plain, non-standard path.
        sendBehaviorWithTime(MiddlewareProxy.getUserId() + "." + behavior, 0);
    }

    /**
     * 统计用的
     *
     * @param behavior
     */
    public static void sendBehaviorWithoutData(String behavior) {
        // Goes through the standard format with the page CBAS id included, action id 0, type 0 and
        // no stock.
        sendStockCodeBehavior(behavior, null);
    }

    /**
     * 统计控件行为
     *
     * @param behavior
     */
    public static void sendTitleBarBehavior(String behavior) {
        // Blank input is dropped here. Nothing is sent when the focused page has no CBAS id, so
        // every key sent from here is scoped to a page.
        if (behavior == null || behavior.trim().length() <= 0) {
            return;
        }
        String id = getCurrentCbasId();
        if (id != null) {
            // For page id "fenshi" and behaviour "back" the key becomes "fenshi.titlebar.back";
            // joinNonEmpty skips any part that is blank.
            sendBehavior(joinNonEmpty(id, "titlebar", behavior));
        }
    }

    //统计某个页面的交互
    public static void sendPageBehavior(String behavior) {
        if (behavior == null || behavior.trim().length() <= 0) {
            return;
        }
        String id = getCurrentCbasId();
        if (id != null) {
            // Sent with type 1 through sendBehavior.
            sendBehavior(joinNonEmpty(id, behavior));
        }
    }

    public static void sendSpecialBehavior(String behavior) {
        if (behavior == null || behavior.trim().length() <= 0) {
            return;
        }
        String id = getCurrentCbasId();
        if (id != null) {
            // Same key shape as sendPageBehavior, but recorded with type 31 instead of 1.
            sendBehaviorWithTime(joinNonEmpty(id, behavior), 31);
        }
    }

    //统计当前页面下由多段拼接的交互
    public static void sendPageBehaviors(Object... params) {
        // The parts are joined first, so a call whose parts are all null or blank sends nothing.
        if (params == null || params.length <= 0) {
            return;
        }
        String behavior = joinNonEmpty(params);
        if (behavior.length() > 0) {
            String id = getCurrentCbasId();
            if (id != null) {
                sendBehavior(joinNonEmpty(id, behavior));
            }
        }
    }

    /**
     * Unlike sendPageBehaviors, the joined key gets no page id, so the caller supplies the full
     * key.
     */
    public static void sendBehaviors(Object... params) {
        if (params == null || params.length < 1) {
            return;
        }
        String behavior = joinNonEmpty(params);
        if (behavior.length() > 0) {
            sendBehavior(behavior);
        }
    }

    //发送普通的用户操作
    public static void sendBehaviorWithFlag(String behavior, boolean withId) {
        // Type 1 with no stock. The action id is the current page model's code, or 0 when there is
        // none.
        sendStockBehaviorNoLabel(1, behavior, null, withId);
    }

    /** A user event on the current page (type 1). */
    public static void sendEvent(String behavior, boolean withId) {
        sendBehaviorWithFlag(behavior, withId);
    }

    /** A tap on a control of the current page, with the stock it concerns, if any. */
    public static void sendClickEvent(int type, String behavior, StockInfo info, boolean withId) {
        // The type is the caller's, and the stock code and market fill their fields in the
        // standard record.
        sendStockBehaviorNoLabel(type, behavior, info, withId);
    }

    /** A jump from the current page to frame toFrameId for a stock; the frame is the action id. */
    public static void sendJumpEvent(String behavior, int toFrameId, String label, boolean withId, String stockCode) {
        // Only the stock code is known here, so the market field of the record stays empty.
        StockInfo info = stockCode == null ? null : new StockInfo(null, stockCode, null);
        // The target frame id goes in the action id field, and the type is fixed at 1.
        String behavStr = buildBehaviorString(behavior, toFrameId, withId, 1, label, info, null);
        if (behavStr != null && behavStr.length() > 0) {
            saveStandardBehavior(1001, behavStr);
        }
    }

    /** The same record as sendJumpEvent. */
    public static void record(String behavior, int toFrameId, String label, boolean withId, String stockCode) {
        sendJumpEvent(behavior, toFrameId, label, withId, stockCode);
    }

    public static void sendBehavior(String behavior) {
        // Type 1 with the caller's key as it stands; no page id is added.
        sendBehaviorWithTime(behavior, 1);
    }

    public static void sendTitleBehavior(int type, String behavior) {
        // The caller chooses the type, and the key is "<cbasId>.<behavior>". Nothing is sent for
        // blank input or when the page has no CBAS id.
        if (behavior == null || behavior.trim().length() <= 0) {
            return;
        }
        String id = getCurrentCbasId();
        if (id != null) {
            sendBehaviorWithTime(joinNonEmpty(id, behavior), type);
        }
    }

    public static void sendNonEmptyBehavior(String behavior, int type) {
        // Blank or null keys are skipped; anything else goes to sendBehaviorWithTime unchanged.
        if (behavior != null && behavior.trim().length() > 0) {
            sendBehaviorWithTime(behavior, type);
        }
    }

    /** sendBehaviorWithTime for a behavior that is not empty. */
    public static void sendBehaviorIfNotBlank(String behavior, int type) {
        if (behavior != null && behavior.trim().length() > 0) {
            sendBehaviorWithTime(behavior, type);
        }
    }

    /**
     * Plain recording path. The key is stored with its type and the recorder's own timestamp. A
     * missing recorder or a null key makes this a silent no-op.
     */
    public static void sendBehaviorWithTime(String behavior, int type) {
        UserBehaviorAnalysis userBehaviorAnalysis = MiddlewareProxy.getUserBehaviorInstance();
        if (userBehaviorAnalysis != null && behavior != null) {
            userBehaviorAnalysis.saveBehavior(behavior, type, UserBehaviorAnalysis.getActimeTime());
        }
    }

    /**
     * Same as the two-argument form, but the caller supplies the timestamp and two extra integer
     * values, which are passed on as they are.
     */
    public static void sendBehaviorWithTime(String behavior, int type, long time, int firstValue, int secondValue) {
        UserBehaviorAnalysis userBehaviorAnalysis = MiddlewareProxy.getUserBehaviorInstance();
        if (userBehaviorAnalysis != null && behavior != null) {
            userBehaviorAnalysis.saveBehavior(behavior, type, time, firstValue, secondValue);
        }
    }

    public static void sendBehaviorWithFlagAndTime(String behavior, int type, boolean withId) {
        // The type does not become the record's type, which stays 1. It is wrapped as a target
        // page model through the ValueItem string constructor.
        sendNamedPageBehaviorFlag(behavior, new ValueItem(type + ""), withId);
    }

    /**
     * 发送普通的用户操作
     *
     * @param behavior 操作code
     */
    //send action to cbas
    public static void sendBehavior(String behavior, int id) {
        // The id becomes a target page model via ValueItem(String), and the record goes out with
        // type 1 and the page id included.
        sendPageModelBehavior(behavior, new ValueItem(id + ""));
    }

    public static void sendBehaviorForId(int id, String behavior) {
        // Records with the given action id, type 0, no stock, and the page id included.
        sendActionStockBehavior(id, behavior, null);
    }

    public static void sendActionStockBehavior(int actionId, String behavior, StockInfo info) {
        // Type 0 and no label. A null valueItem makes the builder fall back to the stored target
        // page model.
        String behavStr = buildBehaviorString(behavior, actionId, true, 0, null, info, null);
        if (behavStr != null && behavStr.length() > 0) {
            saveStandardBehavior(1001, behavStr);
        }
    }

    public static void sendActionStockBehavior(int actionId, String behavior, StockInfo info, boolean withId) {
        // Same as the three-argument form, except that the caller decides whether the page CBAS id
        // is put in front of the key.
        String behavStr = buildBehaviorString(behavior, actionId, withId, 0, null, info, null);
        if (behavStr != null && behavStr.length() > 0) {
            saveStandardBehavior(1001, behavStr);
        }
    }

    public static void sendPageModelBehavior(String behavior, ValueItem model) {
        // These overloads all route to sendPageBehaviorWithLabel and differ only in which of type,
        // withId and label they fix.
        sendPageBehaviorWithLabel(1, behavior, true, null, model);
    }

    public static void sendPageModelBehavior(int type, String behavior, ValueItem model) {
        sendPageBehaviorWithLabel(type, behavior, true, null, model);
    }

    public static void sendPageModelBehaviorFlag(int type, String behavior, ValueItem model, boolean withId) {
        sendPageBehaviorWithLabel(type, behavior, withId, null, model);
    }

    public static void sendNamedPageBehaviorFlag(String behavior, ValueItem model, boolean withId) {
        sendPageBehaviorWithLabel(1, behavior, withId, null, model);
    }

    public static void sendNamedPageBehaviorWithLabel(String behavior, ValueItem model, boolean withId, String label) {
        sendPageBehaviorWithLabel(1, behavior, withId, label, model);
    }

    public static void sendPageBehaviorWithLabel(int type, String behavior, boolean withId, String label, ValueItem model) {
        sendPageBehaviorWithStock(type, behavior, withId, label, null, model);
    }

    public static void sendStockPageBehavior(int type, String behavior, StockInfo info,
                                             boolean withId, boolean isLast, ValueItem toPageModel) {
        // The target model's code becomes the action id. With isLast false, the builder fills the
        // previous-page fields from toPageModel instead of from the stored last page model.
        int currcode = (toPageModel == null ? 0 : toPageModel.code);
        String behavStr = buildBehaviorStringFull(behavior, currcode, withId, type, null, info, null, isLast, toPageModel);
        if (behavStr != null && behavStr.length() > 0) {
            saveStandardBehavior(1001, behavStr);
        }
    }

    public static void sendStockCodeBehavior(String behavior, StockInfo info) {
        // Action id 0, type 0 and no label, with the page id included; only the stock varies.
        String behavStr = buildBehaviorString(behavior, 0, true, 0, null, info, null);
        if (behavStr != null && behavStr.length() > 0) {
            saveStandardBehavior(1001, behavStr);
        }
    }

    public static void sendStockCodeBehaviorFlag(String behavior, StockInfo info, boolean withId) {
        // Same as sendStockCodeBehavior except that the caller decides whether the page id is
        // included.
        String behavStr = buildBehaviorString(behavior, 0, withId,
                0, null, info, null);
        if (behavStr != null && behavStr.length() > 0) {
            saveStandardBehavior(1001, behavStr);
        }
    }

    public static void sendStockBehaviorNoLabel(int type, String behavior, StockInfo info, boolean withId) {
        // The action id comes from the current page model's code, so a page that has set a model
        // gets its code into every record.
        ValueItem model = getCurrPageModel();
        int codeValue = model == null ? 0 : model.code;
        String behavStr = buildBehaviorString(behavior, codeValue, withId, type, null, info, null);
        if (behavStr != null && behavStr.length() > 0) {
            saveStandardBehavior(1001, behavStr);
        }
    }

    public static void sendStockBehavior(int type, String behavior, StockInfo info) {
        // Shorthand that always includes the page id and adds no label.
        sendStockBehaviorNoLabel(type, behavior, info, true);
    }

    public static void sendStockBehaviorWithLabel(String behavior, int type, StockInfo info, boolean withId, String label) {
        // The type is not the record type; it is wrapped into a target page model whose extra
        // field carries the label. In the record the label therefore shows up in the target-page
        // extra slot, not in the label slot.
        ValueItem toPageModel = new ValueItem("" + type);
        toPageModel.setExtra(label);
        sendPageBehaviorWithStock(1, behavior, withId, null, info, toPageModel);
    }

    /** The same record as sendStockBehaviorWithLabel, under the name the US page uses. */
    public static void sendCbasBehavior(String behavior, int type, StockInfo info, boolean withId, String label) {
        // Shares all behaviour with sendStockBehaviorWithLabel.
        sendStockBehaviorWithLabel(behavior, type, info, withId, label);
    }

    public static void sendStockBehaviorWithLabel2(int type, String behavior, StockInfo info, boolean withId, String label) {
        // Unlike sendStockBehaviorWithLabel, the label goes into the record's own label field, and
        // no target model is set.
        ValueItem model = getCurrPageModel();
        int codeValue = ((model == null) ? 0 : model.code);
        String behavStr = buildBehaviorString(behavior, codeValue, withId,
                type, label, info, null);
        if (behavStr != null && behavStr.length() > 0) {
            saveStandardBehavior(1001, behavStr);
        }
    }

    public static void sendBehaviorFlag(String behavior, boolean withId) {
        // Type 2 with no stock.
        sendStockBehaviorNoLabel(2, behavior, null, withId);
    }

    public static void sendPageBehaviorWithStock(int type, String behavior, boolean withId, String label,
                                                 StockInfo stockInfo, ValueItem toPageModel) {
        // The target model is stored before the record is built. Passing null therefore clears any
        // earlier target, and the builder's fallback then also finds none.
        setToPageModel(toPageModel);
        // The current model is read after the target is set, but only its code is used in the
        // record.
        ValueItem currModel = getCurrPageModel();
        int currcode = (currModel == null ? 0 : currModel.code);
        String behavStr = buildBehaviorString(behavior, currcode, withId,
                type, label, stockInfo, toPageModel);

        if (behavStr != null && behavStr.length() > 0) {
            saveStandardBehavior(1001, behavStr);
        }
        // 记录本次行为，作为当前页面模型的value
        if (null != currModel && !TextUtils.isEmpty(behavior)) {
            StringBuilder sb = new StringBuilder();
            if (withId) {
                sb.append("g_").append(getCurrentCbasId()).append(".").append(behavior);
            } else {
                sb.append("g_").append(behavior);
            }
            currModel.setValue(sb.toString());
        }
    }

    public static void saveStandardBehavior(int type, String behavior) {
        UserBehaviorAnalysis userBehaviorAnalysis = MiddlewareProxy.getUserBehaviorInstance();
        // Empty strings are dropped, which matters because the builder returns "" when it has
        // neither a page id nor a behaviour.
        if (userBehaviorAnalysis == null || TextUtils.isEmpty(behavior)) {
            return;
        }
        // The argument order differs from saveBehavior: type first, then the timestamp, then the
        // formatted string.
        userBehaviorAnalysis.saveBehaviorStandard(type,
                UserBehaviorAnalysis.getActimeTime(), behavior);
    }

    /**
     * 根据操作编号、代码来生成标准化数据，各字段以"|"分隔：
     * g_[cbasId.]behavior|actionId|type|qsId|屏幕方向|皮肤|当前页面id|label|股票代码|市场|
     * 上一页面name|value|type|目标页面name|extra|type|[账号统计|]
     */
    public static String buildBehaviorString(String behavior, int actionId, boolean withId,
                                             int type, String label, StockInfo stockInfo,
                                             ValueItem valueItem) {
        // Shorthand for the full builder with isLast true, so the previous-page fields always come
        // from the stored last page model.
        return buildBehaviorStringFull(behavior, actionId, withId, type, label,
                stockInfo, valueItem, true, null);
    }

    public static String buildBehaviorStringFull(String behavior, int actionId, boolean withId,
                                                 int type, String label, StockInfo stockInfo,
                                                 ValueItem valueItem, boolean isLast,
                                                 ValueItem toPageModel) {
        StringBuilder strBuilder = new StringBuilder();
        // The "g_" prefix is always written first; the check below relies on its length of 2.
        strBuilder.append("g_");
        if (withId) {
            String id = getCurrentCbasId();
            if (!TextUtils.isEmpty(id)) {
                strBuilder.append(id);
            }
        }
        if (!TextUtils.isEmpty(behavior)) {
            // The dot is added whenever withId is true, even if no page id was appended above.
            if (withId) {
                strBuilder.append(".");
            }
            strBuilder.append(behavior);
        }
        // Only "g_" was written, meaning no page id and no behaviour. Returning "" makes every
        // send method skip the record.
        if (strBuilder.length() == 2) {
            return "";
        }
        strBuilder.append("|");
        // A value of -1 in either id field is written as 0, so "-1" never appears in the record.
        strBuilder.append(actionId == -1 ? 0 : actionId);
        strBuilder.append("|");
        strBuilder.append(type == -1 ? 0 : type);
        strBuilder.append("|");
        strBuilder.append(getLastLoginQsId());
        strBuilder.append("|");
        strBuilder.append(getScreenOrientation());
        strBuilder.append("|");
        strBuilder.append(getThemeName());
        strBuilder.append("|");

        // Empty when the current page id is -1.
        strBuilder.append(getCurrentPageIdString());
        strBuilder.append("|");

        strBuilder.append((label == null ? "" : label));
        strBuilder.append("|");

        strBuilder.append(getStockCode(stockInfo));
        strBuilder.append("|");

        strBuilder.append(getStockMarket(stockInfo));
        strBuilder.append("|");

        // The previous-page group has three fields: name, then either the model's value or its
        // type, never both. The one not chosen stays empty.
        String lastPageName = "", lastCode = null, lastType = null;
        ValueItem lastModel = getLastPageModel();
        // With isLast true, only the stored last page model is used. When there is none, the group
        // stays empty even if toPageModel is given.
        if (lastModel != null && isLast) {
            lastPageName = lastModel.getName();
            // Checked models and names that are special frame ids report their type; any other
            // model reports its value, e.g. the "g_..." string that sendPageBehaviorWithStock
            // stored.
            if (lastModel.isChecked() || isSpecialDigitalId(lastPageName)) {
                lastType = lastModel.getType();
            } else {
                lastCode = lastModel.getValue();
            }
        } else if (!isLast && toPageModel != null) {
            lastPageName = toPageModel.getName();
            if (toPageModel.isChecked() || isSpecialDigitalId(lastPageName)) {
                lastType = toPageModel.getType();
            } else {
                lastCode = toPageModel.getValue();
            }
        }
        // Null value or type becomes an empty field so the separators stay aligned.
        lastCode = (lastCode == null ? "" : lastCode);
        lastType = (lastType == null ? "" : lastType);

        strBuilder.append(lastPageName);
        strBuilder.append("|");

        strBuilder.append(lastCode);
        strBuilder.append("|");

        strBuilder.append(lastType);
        strBuilder.append("|");

        // With no explicit valueItem, the stored target page model fills the last group of name,
        // extra and type.
        valueItem = (valueItem == null ? getToPageModel() : valueItem);
        String codeStr = "";
        String nameStr = "";
        String typeStr = "";
        if (valueItem != null) {
            nameStr = (valueItem.getName() == null ? "" : valueItem.getName());
            codeStr = (valueItem.getExtra() == null ? "" : valueItem.getExtra());
            typeStr = (valueItem.getType() == null ? "" : valueItem.getType());
        }
        strBuilder.append(nameStr);
        strBuilder.append("|");

        strBuilder.append(codeStr);
        strBuilder.append("|");

        strBuilder.append(typeStr);
        strBuilder.append("|");

        // Only for the account-related pages in isSpecialPage does the record gain an account
        // summary as one more trailing field.
        if (isSpecialPage(-1)) {
            strBuilder.append(getAccountSummary());
            strBuilder.append("|");
        }
        return strBuilder.toString();
    }

    /**
     * 账号数量：sum^kj^login^sg^a^rzrq^g^m^jj
     *
     * @return 字符串
     */
    public static String getAccountSummary() {
        // Each count is read through WeituoAccountManager.getInstance() separately, so the counts
        // can come from different moments if the account list changes meanwhile.
        int sum = WeituoAccountManager.getInstance().getAccounts().size();
        int kj = WeituoAccountManager.getInstance().getBindedAccountCounts();
        int login = WeituoAccountManager.getInstance().getLoginedAccountCounts();
        int jy = WeituoAccountManager.getInstance().getVirtualAccountCounts();
        int a = WeituoAccountManager.getInstance().getHSAccountCountsWithoutRzrq();
        int rzrq = WeituoAccountManager.getInstance().getRzrqAccountCounts();
        int g = WeituoAccountManager.getInstance().getHKAccountCounts();
        int m = WeituoAccountManager.getInstance().getUSAccountCounts();
        int jj = WeituoAccountManager.getInstance().getIFundAccountCounts();
        // The reported sum adds the virtual and fund counts to the account list size. With 3
        // accounts, 1 virtual and 2 fund accounts it reads "sum6", followed by "sg1" and, at the
        // end, "jj2".
        return CBAS_ACCOUNT_SUM + (sum + jy + jj)
                + "^" + CBAS_ACCOUNT_KJZH + kj
                + "^" + CBAS_ACCOUNT_LOGIN + login
                + "^" + CBAS_ACCOUNT_SGZH + jy
                + "^" + CBAS_ACCOUNT_A + a
                + "^" + CBAS_ACCOUNT_RZRQ + rzrq
                + "^" + CBAS_ACCOUNT_G + g
                + "^" + CBAS_ACCOUNT_M + m
                + "^" + CBAS_ACCOUNT_JJ + jj;
    }

    public static String getLastLoginQsId() {
        return MiddlewareProxy.getLastLoginAccountQsId();
    }

    /**
     * Whether a jump from this page records its target page model: only pages with a CBAS id
     * (the page model's source) record one.
     */
    public static boolean needStatistics(int frameId) {
        // Requires a positive frame id and a focused page that has a non-blank CBAS id.
        return frameId > 0 && getCurrentCbasId() != null;
    }

    /**
     * CBAS获取当前页面的id
     *
     * @return 当前页面id
     */
    //get current cbas id
    public static String getCurrentCbasId() {
        IHXUiManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            IHXPageInfo currPage = uiManager.getCurFocusPage();
            // Only the page that has focus in the UI manager counts; a page without a node gives
            // null.
            if (currPage != null && currPage.getNode() != null) {
                // A CBAS id that is blank after trimming is reported as null, so callers test only
                // for null.
                if (currPage.getNode().getCBASId().trim().length() > 0) {
                    return currPage.getNode().getCBASId();
                }
            }
        }
        return null;
    }

    /**
     * @return 横屏还是竖屏：heng：横屏     shu：竖屏
     */
    public static String getScreenOrientation() {
        // Landscape when the land UI manager is active; otherwise portrait.
        return MiddlewareProxy.isHxLandUiManager() ? CBAS_TYPE_HENG : CBAS_TYPE_SHU;
    }

    public static String getThemeName() {
        int theme = ThemeManager.getCurrentTheme();
        // Theme 1 is written as black; every other theme value is written as white.
        return theme == 1 ? CBAS_TYPE_BLACKTHEME : CBAS_TYPE_WHITETHEME;
    }

    public static String getCurrentPageIdString() {
        String currentPageId = "";
        int pageId = MiddlewareProxy.getCurrentPageId();
        // -1 means there is no current page and gives an empty field instead of "-1".
        if (pageId != -1) {
            currentPageId = pageId + "";
        }
        return currentPageId;
    }

    public static void sendDefaultBehavior() {
        // Runs the page-leave bookkeeping of handleAction without a target frame, so no
        // specialJump flag can be set.
        handleAction(null);
    }

    /**
     * 发送行为指标
     *
     * @param firstID  一级菜单的id
     * @param secondID 二级菜单的id
     */
    public static void sendBehaviorIndexes(int firstID, int secondID) {
        StringBuilder strBuilder = new StringBuilder();
        // Key layout "0.<second>" when firstID is 0, otherwise "0.<first>.<second>"; firstID 3 and
        // secondID 12 give "0.3.12". Recorded with type 99.
        if (0 == firstID) {
            strBuilder.append(0);
            strBuilder.append('.');
            strBuilder.append(secondID);
        } else {
            strBuilder.append(0);
            strBuilder.append('.');
            strBuilder.append(firstID);
            strBuilder.append('.');
            strBuilder.append(secondID);
        }
        sendBehaviorWithTime(strBuilder.toString(), 99);
    }

    public static void sendJpjlBehavior(String subTabid, String goodsCode) {
        StringBuilder strBuilder = new StringBuilder();
        String MODULE_ID_JPJL = "jpjl";
        // A null or empty goods code leaves out the last segment: "jpjl.<sub>" instead of
        // "jpjl.<sub>.<code>". Recorded with type 4.
        if (goodsCode == null || goodsCode.equals("")) {
            strBuilder.append(MODULE_ID_JPJL);
            strBuilder.append('.');
            strBuilder.append(subTabid);
        } else {
            strBuilder.append(MODULE_ID_JPJL);
            strBuilder.append('.');
            strBuilder.append(subTabid);
            strBuilder.append('.');
            strBuilder.append(goodsCode);
        }
        sendBehaviorWithTime(strBuilder.toString(), 4);
    }

    /**
     * 判断是不是交易相关的行情页面
     *
     * @param frameid
     * @return
     */
    public static boolean isTradeFrame(int frameid) {
        // Membership test against a fixed set of frame ids. Any id outside the set, -1 included,
        // gives false.
        if (frameid == 2205
                || frameid == 2210
                || frameid == 2215
                || frameid == 2224
                || frameid == 2351
                || frameid == 2354
                || frameid == 2360
                || frameid == 2363
                || frameid == 4003
                || frameid == 4007
                || frameid == 2384
                || frameid == 2385
                || frameid == 2338
                || frameid == 2339
                || frameid == 2340
                || frameid == 2341
                ) {
            return true;
        }
        return false;
    }

    /**
     * 判断是不是行情byid
     *
     * @param frameid
     * @return
     */
    public static boolean isQuoteFrame(int frameid) {
        // Fixed set of frame ids, checked by isDigitalPageId after a page name has been parsed as
        // a number.
        if (frameid == 2216
                || frameid == 2217
                || frameid == 2225
                || frameid == 2226
                || frameid == 2342
                || frameid == 2343
                || frameid == 2344
                || frameid == 2345
                || frameid == 2352
                || frameid == 2355
                || frameid == 2361
                || frameid == 2364
                || frameid == 4004
                || frameid == 4008
                || frameid == 2386
                || frameid == 2387
                ) {
            return true;
        }
        return false;
    }

    public static boolean isSpecialFrame(int frameid) {
        // Fixed set of frame ids. These decide specialJump in handleAction, the checked flag in
        // setBackPageModel, and whether page models report their type instead of their value.
        if (frameid == 1569
                || frameid == 1721
                || frameid == 1727
                || frameid == 2209
                || frameid == 2704
                || frameid == 2729
                || frameid == 2799
                || frameid == 2804
                || frameid == 2805
                ) {
            return true;
        }
        return false;
    }

    private static final String CBAS_KLINE_PAGEID_DAY = "day";// 日线
    private static final String CBAS_KLINE_PAGEID_WEEK = "week";// 周线
    private static final String CBAS_KLINE_PAGEID_MON = "month";// 月线
    private static final String CBAS_KLINE_PAGEID_MIN1 = "min1"; // 1分
    private static final String CBAS_KLINE_PAGEID_MIN5 = "min5"; // 5分
    private static final String CBAS_KLINE_PAGEID_MIN15 = "min15"; // 15分
    private static final String CBAS_KLINE_PAGEID_MIN30 = "min30"; // 30分
    private static final String CBAS_KLINE_PAGEID_MIN60 = "min60"; // 1小时
    private static final String CBAS_KLINE_PAGEID_MIN120 = "min120";// 2小时
    private static final String CBAS_KLINE_PAGEID_MIN240 = "min240";// 4小时

    private static final String TAB_TYPE_HQ = "hangqing";
    private static final String TAB_TYPE_ZX = "zixun";
    private static final String TAB_TYPE_JY = "jiaoyi";
    private static final String TAB_TYPE_ZS = "zixuan";
    private static final String TAB_TYPE_SY = "shouye";

    public static void logCbasType(int techId, String code, CBASConstants.CbasType type) {
        switch (type) {
            case STOCK_SEARCH:
            case DYNAMIC_GROUP:
            default:
                break;
        }
    }

    public static boolean isFlagEnabled(String tab) {
        return true;
    }

    public static String getTechBehaviorKey(int techId) {
        // The default is MACDY, so the explicit 7136 branch gives the same result as falling
        // through.
        String code = CBAS_MACDY;
        if (techId == 7136) {
            code = CBAS_MACDY;
        } else if (techId == 7137) {
            code = CBAS_KDJY;
        } else if (techId == 7138) {
            code = CBAS_WRY;
        } else if (techId == 7139) {
            code = CBAS_RSIY;
        } else if (techId == 7003) {
            code = CBAS_FSL;
        } else if (techId == 7006) {
            code = CBAS_FUNDFIGHT;
        } else if (techId == 7005) {
            code = CBAS_LIANGBI;
        } else if (techId == 7032) {
            code = CBAS_DDJE;
        } else if (techId == 7033) {
            code = CBAS_ZLJG;
        } else if (techId == 7031) {
            code = CBAS_DDJL;
        } else if (techId == 7030) {
            code = CBAS_BBD;
        } else if (techId == 7101) {
            code = CBAS_XIANFENG;
        } else {
            // Ids not listed above are looked up in the user's indicator map by name; an id
            // missing from that map is reported as VOL.
            MyTechDataManager mTechMgr = MyTechDataManager.getInstance();
            MyTechDataManager.TechItem techName = (MyTechDataManager.TechItem) mTechMgr.getTechIdNameMap().get(techId);
            if (techName != null) {
                code = techName.getName();
            } else {
                code = CBAS_VOL;
            }
        }
        return code;
    }

    public static String getPdtPmsCode(int techid) {
        // Only seven indicator ids have a code; any other id returns null, so callers must check
        // for it.
        String code = null;
        if (techid == 7136) {
            code = "pdt_pms_167";
        } else if (techid == 7137) {
            code = "pdt_pms_168";
        } else if (techid == 7138) {
            code = "pdt_pms_170";
        } else if (techid == 7139) {
            code = "pdt_pms_169";
        } else if (techid == 7101) {
            code = "pdt_pms_163_xianfeng";
        } else if (techid == 7131) {
            code = "pdt_pms_163_ddjl";
        } else if (techid == 7140) {
            code = "pdt_pms_163_radar";
        }
        return code;
    }

    public static void handleAction(EQAction action) {
        // Marks that the current page is being left. The page name falls back to the numeric
        // current page id when the model has no name.
        ValueItem currModel = getCurrPageModel();
        String name = null;
        if (currModel != null) {
            name = currModel.getName();
        }
        if (TextUtils.isEmpty(name)) {
            name = "" + MiddlewareProxy.getCurrentPageId();
        }

        // A page that never built a model gets a fresh one here, with the value "g_<cbasId>" when
        // the page has a CBAS id, so the next page still sees a previous-page value.
        if (currModel == null) {
            currModel = new ValueItem();
            currModel.setName(name == null ? "" : name);
            IHXPageInfo hxPage = MiddlewareProxy.getCurrentPage();
            if (hxPage != null && hxPage.getNode() != null) {
                String cbasId = hxPage.getNode().getCBASId();
                if (!TextUtils.isEmpty(cbasId)) {
                    currModel.setValue("g_" + cbasId);
                }
            }
        }

        ValueItem toPageModel = getToPageModel();
        if (toPageModel != null) {
            // When the pending target is checked or this page is a special frame, the page's type
            // comes from the web parameter "id", and only if it has none yet. Otherwise any type
            // is cleared, so the builder reports the value instead.
            if (toPageModel.isChecked() || isSpecialDigitalId(name)) {
                if (TextUtils.isEmpty(currModel.getType())) {
                    String _type = getWebCbasValue("id");
                    _type = (_type == null ? "" : _type);
                    currModel.setType(_type);
                }
            } else {
                currModel.setType(null);
            }
        } else {
            // Without a pending target an empty one is stored, so later getToPageModel calls see a
            // model instead of null.
            toPageModel = new ValueItem();
            setToPageModel(toPageModel);
        }

        if (action instanceof EQGotoFrameAction) {
            EQGotoFrameAction frameAction = (EQGotoFrameAction) action;
            // A goto toward a special frame marks the target model as a special jump, unless this
            // page's name is itself a special frame id.
            if (!isSpecialDigitalId(name)) {
                if (action != null && isSpecialFrame(frameAction.getGotoFrameId())) {
                    toPageModel.specialJump = true;
                }
            }
        }
        // This order matters: the current model becomes the last one, and the current slot is
        // cleared so the next page starts without a model.
        setLastPageModel(currModel);
        setCurrPageModel(null);
    }

    // 返回上一页面时设置目标页面模型
    public static void setBackPageModel(int code) {
        // Coming back gives a fresh target model carrying the code. It is checked when the page
        // now showing is a special frame.
        ValueItem toPageModel = new ValueItem();
        toPageModel.code = code;
        toPageModel.setChecked(isSpecialFrame(MiddlewareProxy.getCurrentPageId()));
        setToPageModel(toPageModel);
        // The web parameter map is dropped unless the current page is a special frame. Then
        // "is_fanhui" is stored with the code, which recreates the map if it was dropped.
        if (!isSpecialFrame(MiddlewareProxy.getCurrentPageId())) {
            setWebCbasData(null);
        }
        putWebCbasValue("is_fanhui", String.valueOf(code));
        ValueItem currModel = getCurrPageModel();
        // Clears a specialJump flag that handleAction may have set on the current model.
        if (currModel != null && currModel.specialJump) {
            currModel.specialJump = false;
        }
    }

    public static boolean isCfqSettingOn() {
        // The setting is on only when the stored integer is exactly 1; a missing entry reads as 0.
        int cfgSetting = PrefsHelper.getInt(HexinApplication.getHxApplication(), "sp_cfq_setting", "sp_kgap_setting", 0);
        if (cfgSetting == 1) {
            return true;
        }
        return false;
    }

    public static boolean isDkSettingOn() {
        UserInfo mUserInfo = null;
        String def_qsid = null;
        // A temporary user info counts as having no broker id, and then the setting is off.
        if (!MiddlewareProxy.isUserInfoTemp()) {
            mUserInfo = MiddlewareProxy.getUserInfo();
        }
        if (mUserInfo != null) {
            def_qsid = mUserInfo.getQsid();
        }
        if (TextUtils.isEmpty(def_qsid)) {
            return false;
        }
        // The preference key is per broker id, so each broker has its own switch in the same
        // preference file.
        String key_dk_settting = "sp_key_kline_dk_setting_" + def_qsid;
        int itemStyle = PrefsHelper.getInt(HexinApplication.getHxApplication(), "sp_cfq_setting", key_dk_settting, 0);
        if (itemStyle == 1) {
            return true;
        }
        return false;
    }

    public static boolean isDigitalPageId(String pageName) {
        // The name must pass the digit check. A digit string that still fails to parse, such as
        // one too large for an int, stays at -1, which is in no frame list, so the result is
        // false.
        if (TextUtils.isEmpty(pageName) || !HexinUtils.isDigital(pageName)) {
            return false;
        }
        int pageId = -1;
        try {
            pageId = Integer.parseInt(pageName);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return isQuoteFrame(pageId);
    }

    public static boolean isDigitalTradePage(String pageName) {
        // Same parse-and-check steps as isDigitalPageId, but against the trade frame list.
        if (TextUtils.isEmpty(pageName) || !HexinUtils.isDigital(pageName)) {
            return false;
        }
        int pageId = -1;
        try {
            pageId = Integer.parseInt(pageName);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return isTradeFrame(pageId);
    }

    public static boolean isSpecialDigitalId(String pageName) {
        // Same parse-and-check steps, against the special frame list. handleAction and the record
        // builder use this on page names.
        if (TextUtils.isEmpty(pageName) || !HexinUtils.isDigital(pageName)) {
            return false;
        }
        int pageId = -1;
        try {
            pageId = Integer.parseInt(pageName);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return isSpecialFrame(pageId);
    }

    public static boolean isSpecialPage(int pageId) {
        // -1 means use the current page id. If reading it throws, the id stays -1 and the result
        // is false.
        if (pageId == -1) {
            try {
                pageId = MiddlewareProxy.getCurrentPageId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pageId == 2012
                || pageId == 2015
                || pageId == 2612
                || pageId == 2620
                || pageId == 2933
                || pageId == 12940
                || pageId == 2601
                || pageId == 2602) {
            return true;
        }
        return false;
    }

    public static boolean isKlineAverageOpen() {
        // Defaults to true when the preference has never been written.
        boolean tmp = PrefsHelper.getBoolean(HexinApplication.getHxApplication(), "sp_kline_average_open", "sp_key_kline_average_open", true);
        return tmp;
    }

    public static String getStockMarket(StockInfo stockInfo) {
        // Null info or an empty market gives "", so the market field of the record stays empty
        // instead of being left out.
        return (stockInfo == null || TextUtils.isEmpty(stockInfo.mMarket)) ? "" : stockInfo.mMarket;
    }

    public static String getStockCode(StockInfo stockInfo) {
        return (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) ? "" : stockInfo.mStockCode;
    }

    public static void sendFocusPageBehavior(int action) {
        IHXUiManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            IHXPageInfo currPage = uiManager.getCurFocusPage();
            if (currPage != null) {
                int id = currPage.getId();
                // Key "<action>.<pageId>" with type 5. It uses the focused page's numeric id, not
                // its CBAS id.
                sendBehaviorWithTime(action + "." + id, 5);
            }
        }
    }

    public static String getTabName(int tab) {
        String tabname = "";
        // Tabs 0 to 4 have names; any other index gives "".
        switch (tab) {
            case 0:
                tabname = TAB_TYPE_SY;
                break;
            case 1:
                tabname = TAB_TYPE_HQ;
                break;
            case 2:
                tabname = TAB_TYPE_ZS;
                break;
            case 3:
                tabname = TAB_TYPE_JY;
                break;
            case 4:
                tabname = TAB_TYPE_ZX;
                break;
        }
        return tabname;
    }

    public static String joinNonEmpty(Object... params) {
        StringBuffer buffer = new StringBuffer();
        // Null parts and parts that are blank after trimming are skipped, and non-blank parts are
        // appended untrimmed, each followed by a dot. ("a", null, " ", 3) gives "a.3".
        for (int i = 0, len = params.length; i < len; i++) {
            if (params[i] != null && params[i].toString().trim().length() > 0) {
                buffer.append(params[i]).append(".");
            }
        }
        // Removes the trailing dot. Any non-empty result is at least two characters long, so the
        // dot is always removed, and no parts give "".
        if (buffer.length() > 1) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    public static ValueItem getCurrPageModel() {
        // All page-model getters return null, and all setters do nothing, when the runtime data
        // manager is missing.
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (null != manager) {
            return manager.getmCurrPageModel();
        }
        return null;
    }

    public static ValueItem getToPageModel() {
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (null != manager) {
            return manager.getmToPageModel();
        }
        return null;
    }

    public static ValueItem getLastPageModel() {
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (null != manager) {
            return manager.getmLastPageModel();
        }
        return null;
    }

    public static void setCurrPageModel(ValueItem model) {
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (null != manager) {
            manager.setmCurrPageModel(model);
        }
    }

    /**
     * Passing null clears the target model; sendPageBehaviorWithStock depends on this when it has
     * no target.
     */
    public static void setToPageModel(ValueItem model) {
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (null != manager) {
            manager.setmToPageModel(model);
        }
    }

    public static void setLastPageModel(ValueItem model) {
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (null != manager) {
            manager.setmLastPageModel(model);
        }
    }

    public static HashMap<String, String> getWebCbasData() {
        // The map is returned as the runtime manager holds it, so callers that change it change
        // the shared state.
        HashMap<String, String> tmp = null;
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (null != manager) {
            tmp = manager.getmWebCbasData();
        }
        return tmp;
    }

    public static void setWebCbasData(HashMap<String, String> data) {
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (null != manager) {
            manager.setmWebCbasData(data);
        }
    }

    /**
     * 读取网页cbas参数
     *
     * @param key
     * @return
     */
    public static String getWebCbasValue(String key) {
        // Returns null when there is no manager, no map, or no entry for the key.
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (null != manager) {
            HashMap<String, String> tmp = manager.getmWebCbasData();
            if (null != tmp) {
                return tmp.get(key);
            }
        }
        return null;
    }

    public static void putWebCbasValue(String key, String value) {
        // Adds to the shared map if one exists; otherwise creates a new map and hands it to the
        // manager.
        HashMap<String, String> tmp = getWebCbasData();
        if (null != tmp) {
            tmp.put(key, value);
        } else {
            tmp = new HashMap<String, String>();
            tmp.put(key, value);
            setWebCbasData(tmp);
        }
    }

    public static void removeWebCbasData(String key) {
        // Removes only the key; the map stays even when it becomes empty.
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (null != manager) {
            HashMap<String, String> tmp = manager.getmWebCbasData();
            if (null != tmp) {
                tmp.remove(key);
            }
        }
    }

    public static int getCurveRuntimeValue(){
        CurveRuntimeDataStruct curveData = MiddlewareProxy.getmRuntimeDataManager().getCurveRuntimeDataStruct();
        // Returns 0 when the runtime manager holds no curve data.
        return (null == curveData)?0:curveData.getRuntimeValue();
    }

    public static String getTradeFieldName(int fid) {
        String fieldname;
        // Six ids have trade names. Any other id comes back as its own decimal string, so 12345
        // gives "12345".
        switch (fid) {
            case 20:
                fieldname = FIELD_BUYPRICE;
                break;
            case 21:
                fieldname = FIELD_SELLPRICE;
                break;
            case 66:
                fieldname = FIELD_JIESUAN;
                break;
            case 200:
                fieldname = FIELD_TIME;
                break;
            case 34818:
                fieldname = FIELD_ZHANGFU;
                break;
            case 34821:
                fieldname = FIELD_ZHANGDIE;
                break;
            default:
                fieldname = String.valueOf(fid);
                break;
        }
        return fieldname;
    }

    public static String getTechFieldName(int fid) {
        String fieldname = "";
        switch (fid) {
            case 6:
                fieldname = FIELD_ZUOSHOU;
                break;
            case 7:
                fieldname = FIELD_KAIPAN;
                break;
            case 8:
                fieldname = FIELD_ZUIGAO;
                break;
            case 9:
                fieldname = FIELD_ZUIDI;
                break;
            case 10:
                fieldname = FIELD_ZUIXIN;
                break;
            case 13:
                fieldname = FIELD_ZONGSHOU;
                break;
            case 19:
                fieldname = FIELD_JINE;
                break;
            // Both 20 and 21 give the same name here, while getTradeFieldName tells them apart as
            // buy and sell price.
            case 20:
            case 21:
                fieldname = FIELD_MAIJIA;
                break;
            case 48:
            case 34325:
                fieldname = FIELD_ZHANGSU;
                break;
            case 49:
                fieldname = FIELD_XIANSHOU;
                break;
            case 53:
                fieldname = FIELD_WEIBI;
                break;
            case 55:
                fieldname = FIELD_QUXIAOPAIXU;
                break;
            case 66:
                fieldname = FIELD_ZUOJIESUAN;
                break;
            case 200:
                fieldname = FIELD_SHIJIAN;
                break;
            case 2597:
                fieldname = FIELD_YIJIALV;
                break;
            case 34304:
                fieldname = FIELD_SHIYINGDONG;
                break;
            case 34305:
                fieldname = FIELD_SHIJINGLV;
                break;
            case 34306:
                fieldname = FIELD_LIUTONGSHIZHI;
                break;
            case 34307://总市值
                fieldname = FIELD_ZONGSHIZHI;
                break;
            case 34311:
                fieldname = FIELD_LIANGBI;
                break;
            case 34312:
            case 34386:
                fieldname = FIELD_HUANSHOU;
                break;
            case 34313:
            case 34818:
                fieldname = FIELD_ZHANGFU;
                break;
            case 34370:
                fieldname = FIELD_DADANJINGLIANG;
                break;
            case 34371:
                fieldname = FIELD_WURIJINGLIANG;
                break;
            case 34372:
                fieldname = FIELD_SHIRIJINGLIANG;
                break;
            case 34376:
                fieldname = FIELD_WURIZHANGFU;
                break;
            case 34377:
                fieldname = FIELD_SHIRIZHANGFU;
                break;
            case 34387:
            case 34821:
                fieldname = FIELD_ZHANGDIE;
                break;
            case 34819:
                fieldname = FIELD_ZHENFU;
                break;
            case 35284:
                fieldname = FIELD_LINGZHANGGU;
                break;
            // Unmapped ids come back as their decimal string, the same rule as in
            // getTradeFieldName.
            default:
                fieldname = String.valueOf(fid);
                break;
        }
        return fieldname;
    }

    public static String getTechKeyName(int techId) {
        String techName = "";
        if (techId == 7005) {
            techName = CBAS_LIANGBI;
        } else if (techId == 7003) {
            techName = CBAS_FSL;
        } else if (techId == 7030) {
            techName = CBAS_BBD;
        } else if (techId == 7031) {
            techName = CBAS_DDJL;
        } else if (techId == 7032) {
            techName = CBAS_DDJE;
        } else if (techId == 7033) {
            techName = CBAS_ZLJG;
        } else if (techId == 7006) {
            techName = CBAS_FUNDFIGHT;
        } else {
            // Ids not listed above use the indicator key from MyTechDataManager. When that key is
            // missing or blank, the id itself, e.g. "7200", becomes the name.
            MyTechDataManager mTechMgr = MyTechDataManager.getInstance();
            techName = mTechMgr.getTechKey(techId);
            if (techName == null || techName.trim().length() <= 0) {
                techName = techId + "";
            }

        }
        return techName;
    }

    public static String getKlineCycleName(int refreshId) {
        String cycleName = "";
        // Refresh ids 8 and 9, and any id outside 0 to 7, 10 and 11, give "".
        switch (refreshId) {
            case 0:
                cycleName = CBAS_KLINE_PAGEID_MIN1;
                break;
            case 1:
                cycleName = CBAS_KLINE_PAGEID_MIN5;
                break;
            case 2:
                cycleName = CBAS_KLINE_PAGEID_MIN15;
                break;
            case 3:
                cycleName = CBAS_KLINE_PAGEID_MIN30;
                break;
            case 4:
                cycleName = CBAS_KLINE_PAGEID_MIN60;
                break;
            case 5:
                cycleName = CBAS_KLINE_PAGEID_DAY;
                break;
            case 6:
                cycleName = CBAS_KLINE_PAGEID_WEEK;
                break;
            case 7:
                cycleName = CBAS_KLINE_PAGEID_MON;
                break;
            case 10:
                cycleName = CBAS_KLINE_PAGEID_MIN120;
                break;
            case 11:
                cycleName = CBAS_KLINE_PAGEID_MIN240;
                break;
        }
        return cycleName;
    }
}
