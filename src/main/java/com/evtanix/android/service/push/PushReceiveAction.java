/*
 * Handles incoming push messages: it drops duplicates, converts each message into a PushItem,
 * stores it in the PushService database and then shows a dialog, a conditional-order notification,
 * or nothing. process is the entry point. It keys each message by its id plus the channel tag,
 * marks that key in MessageArrivalTracker, and falls back to BackupArrivalTracker when the first
 * tracker path throws. processSan acts only when the function setting qs_type is 10000. It updates
 * the badge, saves the message, and shows UI only while the app is in the foreground. Stored
 * messages are compact JSON built by transformMessage with short keys: id, ct, ext, and cn holding
 * tl, cv, cn, it and fm.
 */
package com.evtanix.android.service.push;

import android.text.TextUtils;

import com.evtanix.android.component.model.MDataModel;
import com.evtanix.android.component.push.PushBadgeHelper;
import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.android.weituo.IPOManager;
import com.evtanix.android.weituo.autoOrder.AutoOrderManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.net.URLDecoder;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackupArrivalTracker;
import unnamed.ConditionModelResolver;
import unnamed.Logger3;
import unnamed.MessageArrivalTracker;
import unnamed.PushActionHandler;
import unnamed.PushData;
import unnamed.PushMessage2;
import unnamed.PushNotifier;

public class PushReceiveAction implements PushActionHandler {
    public static final PushReceiveAction ourInstance = new PushReceiveAction();

    public final static String TAG = HexinApplication.class.getSimpleName();
    public static final String CONDI_ACTION = "conditionalOrder";
    /**
     * checkReceivedPush returns this for a message not yet stored. savePushToDB returns it when
     * the message was already stored.
     */
    public static final int INVALID_ID = -1;

    public static PushReceiveAction getInstance() {
        return ourInstance;
    }

    private boolean processSan(PushMessage2 message) {
        // 只有是10000是的接收接收
        FunctionManager fm;
        int qstype;
        // When the middleware has no FunctionManager yet, a fresh one is built and reloaded so
        // qs_type can still be read. The default of 10000 lets a missing key pass.
        if (MiddlewareProxy.getFunctionManager() == null) {
            fm = new FunctionManager(HexinApplication.getHxApplication());
            fm.reload();
        } else {
            fm = MiddlewareProxy.getFunctionManager();
        }
        qstype = fm.getInt("qs_type", 10000);

        if (qstype != 10000) {
            return false;
        }

        PushMessageList.PushItem pmpush = pushJsonResolver(message);
        if (pmpush == null) {
            return false;
        }
        // A message whose column equals push_forbidden_forum is reported as handled before it is
        // badged, stored or shown.
        if (HexinApplication.getHxApplication().getResources().getString(R.string.push_forbidden_forum).equals(pmpush.getColumn())) {
            // 禁止论坛推送、不保存、也不通知
            return true;
        }

        PushBadgeHelper.getInstance().updateBadge(pmpush, true);

        String oText = "";
        String extension = "";
        String showType = "";
        String countType = "";
        String btnName = "查看";
        String ROI = "";
        String actionType = "";

        // The extension is URL-decoded as GBK and parsed as JSON: grade goes to countType, zhlx to
        // ROI, msgtype to showType and btnname to btnName. optString gives "" for a missing key,
        // so a missing btnname replaces the default button text with "". If decoding or parsing
        // fails, countType becomes "b".
        if (!TextUtils.isEmpty(pmpush.getExtension())) {
            extension = pmpush.getExtension();
            try {
                extension = URLDecoder.decode(extension, "GBK");
                JSONObject msgObject = new JSONObject(extension);
                countType = msgObject.optString("grade");
                ROI = msgObject.optString("zhlx");
                showType = msgObject.optString("msgtype");
                btnName = msgObject.optString("btnname");
            } catch (Exception e) {
                // 解析失败时按 b 级处理
                countType = "b";
            }
        }

        // Dialog text is the first non-empty of description, title and content. For example, an
        // empty description and title "T" give "T". With none of them the method returns false
        // before saving, although the badge was already updated.
        if (!TextUtils.isEmpty(pmpush.getDescription())) {
            oText = pmpush.getDescription();
        } else if (!TextUtils.isEmpty(pmpush.getTitle())) {
            oText = pmpush.getTitle();
        } else if (!TextUtils.isEmpty(pmpush.getContent())) {
            oText = pmpush.getContent();
        }
        if (TextUtils.isEmpty(oText)) {
            return false;
        }

        if (!TextUtils.isEmpty(pmpush.getTitle())) {
            actionType = pmpush.getTitle();
        } else {
            actionType = "提示";// 默认为提示
        }

        PushService.setPushMessageVisable();
        PushService tempService = PushService.getInstance();
        // Saving happens before the foreground check, so background messages are still stored.
        // push_id is -1 when the message id was already in the database.
        int push_id = savePushToDB(message);

        // In the background only conditional-order pushes lead to any action, through the
        // auto-order path. The method returns false even though the message was stored.
        if (!HexinUtils.isAppOnForground()) {
            if (isConditionPush(pmpush)) {
                showConditionNotification(pmpush);
            }
            return false;
        }
        tempService.notityPushUpdate();
        // dialog
        int pushShowDialogByLevel = fm
                .getInt("push_show_dialog_by_s_level", 0);
        // Branches are tried in this order: XGTS and KZZTS by msgtype, column "9999", conditional
        // order, then the generic dialog. XGTS is suppressed when the IPO status is 10000, and
        // KZZTS when bond pushes are blocked.
        if ("XGTS".equals(showType) && btnName != null) {
            if (IPOManager.getIpoStatus() != 10000) {
                MiddlewareProxy.showXGPushDialog(actionType, oText, btnName);
            }
        } else if ("KZZTS".equals(showType) && btnName != null) {
            if (!IPOManager.isBondPushBlocked()) {
                MiddlewareProxy.showXGPushDialog(actionType, oText, btnName);
            }
        } else if ("9999".equals(pmpush.getColumn())
                && !IPOManager.isPushDialogBlocked()) {
            // The "9999" dialog takes the message's own push id and the zhlx value, not the
            // database id and msgtype.
            MiddlewareProxy.showPushDialog(oText, pmpush.getPushId(),
                    ROI);
        } else if (isConditionPush(pmpush)) {
            // The conditional dialog gets the database id, which is -1 for an already stored
            // message, and the raw cn string from the content.
            MiddlewareProxy.showCondiPushDialog(pmpush.getTitle(), pmpush.getDescription(), push_id, showType, getConditionContent(pmpush));
        } else {
            // For example, grade "as" contains "s", so it still gets a dialog when
            // push_show_dialog_by_s_level is 1.
            if (countType.contains("s") || pushShowDialogByLevel == 0) {
                MiddlewareProxy.showPushDialog(oText, push_id, showType);
            }
        }
        return true;
    }


    /**
     * @param message
     */
    private String transformMessage(PushMessage2 message) {

        // Builds {"id","ct","ext","cn":{tl,cv,cn,it,fm}}. A non-numeric creation time makes
        // Long.valueOf throw, and the inner catch leaves ct out while the rest is still written.
        // Returns "" on any other JSONException.
        JSONObject object = new JSONObject();
        try {
            object.put("id", message.getMsgId());
            try {
                object.put("ct", Long.valueOf(message.getCreatTime()));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            object.put("ext", message.getExtension());

            JSONObject obj = new JSONObject();
            obj.put("tl", message.getTitle());
            obj.put("cv", message.getContentView());
            obj.put("cn", message.getContent());
            obj.put("it", message.getDescription());
            obj.put("fm", message.getColumn());

            object.put("cn", obj);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The duplicate key is the message id plus the channel tag, so the same id arriving on two
     * channels is processed twice. Duplicates return true, so they count as handled.
     */
    @Override
    public boolean process(PushMessage2 message) {
        Logger3.info("TPush", message.toString());
        String temp = message.getMsgId();
        temp += PushNotifier.getChannelTag();
        try {

            if (!MessageArrivalTracker.isArrived(temp)) {
                // 未收到
                Logger3.trace("IPush", "message is not arrived");
                MessageArrivalTracker.markArrived(temp);
                return processSan(message);
            } else {
                Logger3.trace("IPush", "message is arrived");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 之前未处理的
            if (!BackupArrivalTracker.isArrived(temp)) {
                Logger3.trace("TPush", "message is not arrived");
                BackupArrivalTracker.markArrived(temp);
                return processSan(message);
            } else {
                Logger3.trace("TPush", "message is arrived");
                return true;
            }
        }
    }

    /**
     * Initializes the database if needed, then checks whether the message id is already stored. A
     * new message is inserted with its stock code and the fixed values 10, 1, 0, and its row id is
     * returned and set as the result. An existing message returns -1, but its stored id is set as
     * the result.
     */
    @SuppressWarnings("deprecation")
    public int savePushToDB(PushMessage2 message) {
        PushService.setPushMessageVisable();
        PushService tempService = PushService.getInstance();
        if (!tempService.checkDB()) {
            tempService.initDatabase(HexinApplication.getHxApplication());
        }
        int push_id = tempService.checkReceivedPush(message.getMsgId());
        if (Logger3.isEnabled()) {
            Logger3.record("push", INVALID_ID, INVALID_ID, INVALID_ID, TAG + "_processSan:null"
                    + ":info=checkReceivedPush,id=" + push_id);
        }
        int id = INVALID_ID;
        if (push_id == INVALID_ID) {
            long userid = 0;
            try {
                // The last insert argument is the digits of the message id; for example "ab12c3"
                // becomes 123. If the id is null, has no digits, or has too many digits for a
                // long, parsing throws and a random value in 0..99999 is used.
                userid = Long.valueOf(message.getMsgId().replaceAll("[^0-9]", ""));
            } catch (Exception e) {
                Random random = new Random();
                userid = Long.valueOf(random.nextInt(100000));
            }
            id = tempService.insertSANMessage(transformMessage(message),
                    message.getStockCode(), "", 10, 1,0, userid);
            message.setResult(id);
        } else {
            id = INVALID_ID;
            message.setResult(push_id);
        }
        return id;
    }

    /**
     * @param message
     */
    public PushMessageList.PushItem pushJsonResolver(PushMessage2 message) {
        // Copies the message fields one to one. A null message gives null, which processSan treats
        // as not handled. A non-numeric creation time is printed and left unset.
        if (message == null) {
            return null;
        }
        PushMessageList.PushItem pmpush = new PushMessageList.PushItem();
        pmpush.setMsgId(message.getMsgId());
        try {
            pmpush.setCreateTime(Long.valueOf(message.getCreatTime()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        pmpush.setExtension(message.getExtension());
        pmpush.setTitle(message.getTitle());
        pmpush.setContentView(message.getContentView());
        pmpush.setContent(message.getContent());
        pmpush.setDescription(message.getDescription());
        pmpush.setColumn(message.getColumn());
        return pmpush;
    }

    /**
     * Same flow as the PushMessage2 overload, but PushData supplies no stock code, so "" is stored
     * in its place.
     */
    public int savePushToDB(PushData message) {
        PushService.setPushMessageVisable();
        PushService tempService = PushService.getInstance();
        if (!tempService.checkDB()) {
            tempService.initDatabase(HexinApplication.getHxApplication());
        }
        int push_id = tempService.checkReceivedPush(message.getMsgId());
        if (Logger3.isEnabled()) {
            Logger3.record("push", INVALID_ID, INVALID_ID, INVALID_ID, TAG + "_processSan:null"
                    + ":info=checkReceivedPush,id=" + push_id);
        }
        int id = INVALID_ID;
        if (push_id == INVALID_ID) {
            long userid = 0;
            try {
                userid = Long.valueOf(message.getMsgId().replaceAll("[^0-9]", ""));
            } catch (Exception e) {
                Random random = new Random();
                userid = Long.valueOf(random.nextInt(100000));
            }
            id = tempService.insertSANMessage(transformMessage(message),
                    "", "", 10, 1, 0, userid);
            message.setResult(id);
        } else {
            id = INVALID_ID;
            message.setResult(push_id);
        }
        return id;
    }

    /**
     * 转成TPush的消息对象
     *
     * @param message
     */
    private String transformMessage(PushData message) {

        // Same JSON layout as the PushMessage2 variant, so both message types are stored in one
        // format.
        JSONObject object = new JSONObject();
        try {
            object.put("id", message.getMsgId());
            try {
                object.put("ct", Long.valueOf(message.getCreatTime()));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            object.put("ext", message.getExtension());

            JSONObject obj = new JSONObject();
            obj.put("tl", message.getTitle());
            obj.put("cv", message.getContentView());
            obj.put("cn", message.getContent());
            obj.put("it", message.getDescription());
            obj.put("fm", message.getColumn());

            object.put("cn", obj);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True only when the content is a JSON object with a "cn" value that MDataModel.fromUri turns
     * into a model whose action is conditionalOrder. Non-JSON content is printed and yields false.
     */
    private Boolean isConditionPush(PushMessageList.PushItem pmpush) {
        JSONObject jsonObject = null;
        if (pmpush.getContent() != null) {
            try {
                jsonObject = new JSONObject(pmpush.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null && jsonObject.has("cn")) {
                MDataModel dm = MDataModel.fromUri(jsonObject.optString("cn"), "");
                if (dm != null && CONDI_ACTION.equals(dm.action)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String getConditionContent(PushMessageList.PushItem pmpush) {
        // Returns the raw "cn" string, or null when the content is missing, is not JSON, or has no
        // "cn".
        JSONObject jsonObject = null;
        if (pmpush.getContent() != null) {
            try {
                jsonObject = new JSONObject(pmpush.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null && jsonObject.has("cn")) {
                return jsonObject.optString("cn");
            }
        }
        return null;
    }

    /**
     * 弹出通知栏。
     *
     * @param pmpush
     */
    private boolean showConditionNotification(PushMessageList.PushItem pmpush) {
        // Runs the same checks as isConditionPush, then copies the title and description into the
        // model as tl and it. It hands the model to AutoOrderManager only when
        // ConditionModelResolver.resolve returns non-null. processSan ignores the returned flag.
        JSONObject jsonObject = null;
        if (pmpush.getContent() != null) {
            try {
                jsonObject = new JSONObject(pmpush.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null && jsonObject.has("cn")) {
                MDataModel dm = MDataModel.fromUri(jsonObject.optString("cn"), "");
                if (dm != null && CONDI_ACTION.equals(dm.action)) {
                    dm.tl = pmpush.getTitle();
                    dm.it = pmpush.getDescription();
                    if (ConditionModelResolver.resolve(dm) != null) {
                        AutoOrderManager.getInstance().onConditionPush(dm);
                        return true;
                    }
                }
            }
        }
        return false;
    }


}
