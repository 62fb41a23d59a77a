/*
 * Bridges calls from a web page shown in a WebView to native app code. The class carries the JsApi
 * annotation, and every public method takes the calling WebView first, then forwards its arguments
 * to one shared wvClientClickListener held in wvEnventPro. Most methods do nothing when no
 * listener is set, but some call it unguarded, so the listener must be installed through the
 * constructor or setWvClientClickListener before the page calls in. String overloads parse their
 * numeric argument with Integer.parseInt and delegate to the int overloads. A few methods act
 * directly instead: they store and read branch info through WriteLogFile, copy to the clipboard,
 * or launch view intents.
 */
package com.torvora.app.sjkh.handle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.torvora.app.sjkh.MainActivity;
import com.torvora.app.sjkh.common.WriteLogFile;
import com.obrito.lib.core.jsbridge.annotation.JsApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only state is the listener reference, and every method reads wvEnventPro at call time, so
 * replacing the listener takes effect on the page's next call.
 */
@JsApi
public class SafeJtoJHandle {
    /**
     * Shared receiver for all forwarded calls. It is public, reassignable and may be null; a null
     * listener makes guarded methods drop the call silently.
     */
    public wvClientClickListener wvEnventPro = null;

    /**
     * Accepts null, since a listener can be attached later through setWvClientClickListener.
     */
    public SafeJtoJHandle(wvClientClickListener wvEnventPro) {
        this.wvEnventPro = wvEnventPro;
    }

    /**
     * These codes go into the "type" map entry as decimal strings. The cert methods use
     * TYPE_CERTPASS (6), TYPE_CERTSAVE (7), TYPE_CERTSIGN (8) and TYPE_CHECKSN (9), so
     * callFunctionCertSign always sends type "8".
     */
    public static final int TYPE_LOAD = 1;
    public static final int TYPE_SHOWVIDEO = 2;
    public static final int TYPE_STARTVIDEO = 3;
    public static final int TYPE_SHUTVIDEO = 4;
    public static final int TYPE_HIDDVIDEO = 5;
    public static final int TYPE_CERTPASS = 6;
    public static final int TYPE_CERTSAVE = 7;
    public static final int TYPE_CERTSIGN = 8;
    public static final int TYPE_CHECKSN = 9;

    /**
     * Implemented on the native side. Each method here is reached from one or more bridge methods
     * below, with the WebView argument dropped and the arguments kept in the order the bridge
     * method passes them.
     */
    public interface wvClientClickListener {
        /**
         * The int overload gets bare type codes from callFunction. The map overload gets string
         * maps whose keys are drawn from type, userId, empNo, videoServer, videoPort, roomId,
         * appGuid, pass, sn, cert, text and callback.
         */
        void wvHasClickEnvent(int type);//调用type

        //调用type 并返回给前台 带p
        void wvHasClickEnvent(Map<String, String> map);

        void checkAppVersion(String url);

        void goServiceHall();

        void doEnter(String memo);

        void quickDial(String number);

        void crhLogin();

        void callOtherLogin();

        void crhLoginOut();

        void crhLoginOutTime();

        void share(String shareTitle,
                   String shareContent,
                   String pic,
                   String linkUrl);

        void loginOut(String cusno);

        void uploadLog();

        // 关闭闪屏
        void closeBg();

        void clearCookie();

        void scanQRCode(String code);

        void location(String urlcall);

        void openPassGuard(String level,
                           String message,
                           String callback);

        /**
         * Receives module and type already parsed to int. The callback arrives as an untyped
         * Object, passed through unchanged from the bridge.
         */
        void startSVideo(String appGuid,
                         int module,
                         int type,
                         String userId,
                         String empNo,
                         String videoServer,
                         String videoPort,
                         String roomId,
                         Object callback);

        void wechatPay(String orderId,
                       String tranamt,
                       String callback);

        void aliPay(String orderId,
                    String tranamt,
                    String callback);

        void bankCardManagement();

        void openExtraModule(String url);

        void openExtraModule(String url,
                             String extra,
                             String note);

        void openInnerModule(int type);

        void syncOpenInfo(String crhId,
                          String crhOptId,
                          String crhKhdm,
                          String crhPassword,
                          String channelCode,
                          String ifStop,
                          String notValidId);

        void openSDURL(String sdurl);

        void openSDURL(String sdurl, String title);

        void openSDZKModule();

        void openCamera(int type,
                        String user,
                        String callback);

        void switchPicture(int type,
                           String user,
                           String callback);

        /**
         * Parameter order here is type, certno, certname, branch, callback; the six-argument
         * bridge overload reorders its arguments to match it.
         */
        void takePictures(int type,
                          String certno,
                          String certname,
                          String branch,
                          String callback);

        void takePictures(int type,
                          String callback);

        void takePictures(int type,
                          String callback,
                          String callback1);

        void getGlobalShortUrl();

        //获取系统mac地址
        void getMacAddress();

        //保存用户ID
        void saveUser(String userID, String empNo);

        void getUser(String callback);

        void getType(String callback);

        void closeSJKH();

        /**
         * 校验SJKH SDK版本
         *
         * @param callback
         */
        void checkSJKHSDKVersion(String callback);

        void getAccountInfo(String callback);

        void witeMobile(String mobile);

        void getProd(String prdNo);

        //获取手机号
        void getRegistMobileNo();

        //获取渠道标识
        void getChnlExtInfo(String callback);

        //获取网络状态
        void getNetInfo(String callback);

        //查找客户知客户ID
        void findClientId(String callback);

        void openWebNatrue(String oid);

        void openPreviewVideo(String params);

        //关闭loading弹窗
        void closeLoading();


        void checkReadExternalStoragePermission(String callback);

        void checkCallPhonePermission(String callback);

        void checkRecordAudioPermission(String callback);

        void checkCameraPermission(String callback);

        void checkAccessFineLocation(String callback);

        void checkWriteExternalStoragePermission(String callback);

        /**
         * reloadModelView and toggle are both reached from the reloadWebView bridge methods, and
         * which one runs depends on the overload the page calls.
         */
        void reloadModelView(int type);
        void toggle(int type);

        void pushUploadAddr(String url, String accessToken, String cuNo, String taskId);

        void closeAndClearCookie();
    }

    /**
     * Replaces the listener for all later calls. Passing null turns guarded methods into no-ops,
     * while unguarded ones then throw NullPointerException.
     */
    public void setWvClientClickListener(wvClientClickListener listener) {
        this.wvEnventPro = listener;
    }

    /**
     * Sends only the type code, with no parameters or callback attached.
     */
    public void callFunction(WebView webview, int type) {
        if (null != wvEnventPro) {
            wvEnventPro.wvHasClickEnvent(type);
        }
    }

    /**
     * A non-numeric string such as "abc" throws NumberFormatException before the listener is
     * touched; "3" forwards as TYPE_STARTVIDEO.
     */
    public void callFunction(WebView webview, String type) {
        int t = Integer.parseInt(type);
        callFunction(webview, t);
    }

    /**
     * Builds a fresh map for each call with the keys type, userId and empNo, storing the
     * servercode argument under empNo. Concatenating with "" turns a null userid into the
     * four-character text "null" rather than an empty value.
     */
    public void callFunctionWithP(WebView webview, int type, String userid, String servercode) {
        if (null != wvEnventPro) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", "" + type);
            param.put("userId", "" + userid);
            param.put("empNo", "" + servercode);

            wvEnventPro.wvHasClickEnvent(param);
        }
    }

    public void callFunctionWithP(WebView webview, String type, String userid, String servercode) {
        int t = Integer.parseInt(type);
        callFunctionWithP(webview, t, userid, servercode);
    }

    public void callFunctionWithP(WebView webview,
                                  String type,
                                  String userid,
                                  String servercode,
                                  String videoServer,
                                  String videoPort,
                                  String roomId) {
        int t = Integer.parseInt(type);
        callFunctionWithP(webview, t, userid, servercode, videoServer, videoPort, roomId);
    }

    /**
     * Adds videoServer, videoPort and roomId to the three base keys. Every value goes through ""
     * +, so null arguments arrive as "null".
     */
    public void callFunctionWithP(WebView webview,
                                  int type,
                                  String userid,
                                  String servercode,
                                  String videoServer,
                                  String videoPort,
                                  String roomId) {
        if (null != wvEnventPro) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", "" + type);
            param.put("userId", "" + userid);
            param.put("empNo", "" + servercode);
            param.put("videoServer", "" + videoServer);
            param.put("videoPort", "" + videoPort);
            param.put("roomId", "" + roomId);
            wvEnventPro.wvHasClickEnvent(param);
        }
    }

    /**
     * Keeps appGuid ahead of userid and changes nothing else while delegating, so the
     * eight-argument page call maps positionally onto the int overload.
     */
    public void callFunctionWithP(WebView webview,
                                  String type,
                                  String appGuid,
                                  String userid,
                                  String servercode,
                                  String videoServer,
                                  String videoPort,
                                  String roomId) {
        int t = Integer.parseInt(type);
        callFunctionWithP(webview, t, appGuid, userid, servercode, videoServer, videoPort, roomId);
    }

    /**
     * Builds the same map as the seven-argument overload plus appGuid, so the listener receives
     * seven keys in total.
     */
    public void callFunctionWithP(WebView webview,
                                  int type,
                                  String appGuid,
                                  String userid,
                                  String servercode,
                                  String videoServer,
                                  String videoPort,
                                  String roomId) {
        if (null != wvEnventPro) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", "" + type);
            param.put("userId", "" + userid);
            param.put("empNo", "" + servercode);
            param.put("videoServer", "" + videoServer);
            param.put("videoPort", "" + videoPort);
            param.put("roomId", "" + roomId);
            param.put("appGuid", "" + appGuid);
            wvEnventPro.wvHasClickEnvent(param);
        }
    }

    /**
     * Sends TYPE_CERTPASS with the userid argument under the key pass. Unlike callbackCertPass, it
     * sets no callback key.
     */
    public void callFunctionCertPass(WebView webview, String userid) {
        if (null != wvEnventPro) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", TYPE_CERTPASS + "");
            param.put("pass", "" + userid);
            wvEnventPro.wvHasClickEnvent(param);
        }
    }

    /**
     * userid becomes sn and servercode becomes cert, with type fixed, giving a map of the form
     * {type=7, sn=..., cert=...}.
     */
    public void callFunctionCertSaveCert(WebView webview, String userid, String servercode) {
        if (null != wvEnventPro) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", TYPE_CERTSAVE + "");
            param.put("sn", "" + userid);
            param.put("cert", "" + servercode);
            wvEnventPro.wvHasClickEnvent(param);
        }
    }

    public void callFunctionCertSaveCert(WebView webview, String userid, String servercode, String callback) {
        if (null != wvEnventPro) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", TYPE_CERTSAVE + "");
            param.put("sn", "" + userid);
            param.put("cert", "" + servercode);
            // Null and empty callbacks both map to an empty string, so the listener only needs to
            // test for "". A callback of "onSaved" passes through as is.
            param.put("callback", "" + (callback == null || "".equals(callback) ? "" : callback));
            wvEnventPro.wvHasClickEnvent(param);
        }
    }

    /**
     * Works like callFunctionCertPass, but carries servercode as the callback entry, normalized to
     * "" when it is null or empty.
     */
    public void callbackCertPass(WebView webview, String userid, String servercode) {
        if (null != wvEnventPro) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", TYPE_CERTPASS + "");
            param.put("pass", "" + userid);
            param.put("callback", "" + (servercode == null || "".equals(servercode) ? "" : servercode));
            wvEnventPro.wvHasClickEnvent(param);
        }
    }

    /**
     * Normalizes text, sn and callback so none can arrive as the string "null". For example,
     * sn=null, certText="abc" and callBack="cb" yield {type=8, text=abc, sn=, callback=cb}.
     */
    public void callFunctionCertSign(WebView webview, String sn, String certText, String callBack) {
        if (null != wvEnventPro) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", TYPE_CERTSIGN + "");
            param.put("text", "" + (certText == null || "".equals(certText) ? "" : certText));
            param.put("sn", "" + (sn == null || "".equals(sn) ? "" : sn));
            param.put("callback", "" + (callBack == null || "".equals(callBack) ? "" : callBack));
            wvEnventPro.wvHasClickEnvent(param);
        }
    }

    /**
     * Sends TYPE_CHECKSN with sn and callback normalized the same way as in callFunctionCertSign.
     */
    public void checkLocalSn(WebView webview, String sn, String callBack) {
        if (null != wvEnventPro) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", TYPE_CHECKSN + "");
            param.put("sn", "" + (sn == null || "".equals(sn) ? "" : sn));
            param.put("callback", "" + (callBack == null || "".equals(callBack) ? "" : callBack));
            wvEnventPro.wvHasClickEnvent(param);
        }
    }

    /**
     * The s argument becomes the listener's url parameter.
     */
    public void checkAppVersion(WebView webview, String s) {
        if (null != wvEnventPro) {
            wvEnventPro.checkAppVersion(s);
        }
    }

    public void goServiceHall(WebView webview) {
        if (null != wvEnventPro) {
            wvEnventPro.goServiceHall();
        }
    }

    public void doEnter(WebView webview, String s) {
        if (null != wvEnventPro) {
            wvEnventPro.doEnter(s);
        }
    }

    public void quickDial(WebView webview, String s) {
        if (null != wvEnventPro) {
            wvEnventPro.quickDial(s);
        }
    }

    public void crhLogin(WebView webview) {
        if (null != wvEnventPro) {
            wvEnventPro.crhLogin();
        }
    }

    public void callOtherLogin(WebView webview) {
        if (null != wvEnventPro) {
            wvEnventPro.callOtherLogin();
        }
    }

    public void crhLoginOut(WebView webview) {
        if (null != wvEnventPro) {
            wvEnventPro.crhLoginOut();
        }
    }

    public void crhLoginOutTime(WebView webview) {
        if (null != wvEnventPro) {
            wvEnventPro.crhLoginOutTime();
        }
    }

    /**
     * 分享
     *
     * @param content   content
     * @param pic       pic
     * @param shortUrl  shortUrl
     * @param shareUrl  linkUrl
     */
    public void share(WebView webview,
                      String content,
                      String pic,
                      String shortUrl,
                      String shareUrl) {
        // Arguments pass by position: content lands in the listener's shareTitle, pic in
        // shareContent, shortUrl in pic and shareUrl in linkUrl.
        if (null != wvEnventPro) {
            wvEnventPro.share(content, pic, shortUrl, shareUrl);
        }
    }

    public void loginOut(WebView webview, String loginOut) {
        if (null != wvEnventPro) {
            wvEnventPro.loginOut(loginOut);
        }
    }

    public void uploadLog(WebView webview) {
        if (null != wvEnventPro) {
            wvEnventPro.uploadLog();
        }
    }

    /**
     * The vId argument is forwarded as the listener's callback parameter.
     */
    public void openPassGuard(WebView webview,
                              String e_level,
                              String message,
                              String vId) {
        if (null != wvEnventPro) {
            wvEnventPro.openPassGuard(e_level, message, vId);
        }
    }

    public void startSVideo(WebView webview,
                            String appguid,
                            int module,
                            int type,
                            String userId,
                            String empNo,
                            String videoServer,
                            String videoPort,
                            String roomId,
                            Object ochsmoduer) {
        // Calls the listener without a null check, so a listener must be set before the page
        // starts a video, or a NullPointerException follows. The banner line is printed to
        // standard output on every call.
        System.out.println("------------------ 启动单向视频步骤 ---------------------------------");
        wvEnventPro.startSVideo(appguid, module, type, userId, empNo, videoServer,
                videoPort, roomId, ochsmoduer);
    }

    public void startSVideo(WebView webview,
                            String appguid,
                            String module,
                            String type,
                            String userId,
                            String empNo,
                            String videoServer,
                            String videoPort,
                            String roomId,
                            Object ochsmoduer) {
        // Parses module and type separately; if either is non-numeric, NumberFormatException
        // aborts the call before the banner prints.
        startSVideo(webview, appguid, Integer.parseInt(module), Integer.parseInt(type), userId, empNo,
                videoServer, videoPort, roomId, ochsmoduer);
    }

    public void saveBranchInfo(WebView webview, String branchName, String brokerCode) {
        // getBrokerCode reads this value back and expects exactly two '#'-separated parts.
        WriteLogFile.saveBranchInfo(branchName, brokerCode);
    }

    /**
     * Answers the page by evaluating callBack('code') through MainActivity.callJSFunc. The
     * WebView's context must therefore be a MainActivity, or the cast throws ClassCastException.
     */
    public void getBrokerCode(WebView webview, String callBack) {
        String brokerCode = "";
        String branchName = "";
        String branch = WriteLogFile.readBranchInfo();
        // Only a value that splits into exactly two parts is used. "North#0123" yields brokerCode
        // "0123", while "a#b#c", "North#" (trailing empties are dropped), a value without '#', or
        // no stored value leaves brokerCode empty, so the page receives callBack('').
        if (null != branch) {
            String[] strs = branch.split("#");
            if (null != strs && strs.length == 2) {
                branchName = strs[0];
                brokerCode = strs[1];
            }
        }
        MainActivity ft = (MainActivity) webview.getContext();
        ft.callJSFunc(callBack + "('" + brokerCode + "');");
    }

    /**
     * Accepts a JSON array of {action, callback} objects and makes one listener call per element,
     * in array order. For example, [{"action":1003,"callback":"cb"}] calls getChnlExtInfo("cb").
     */
    public void jsCallNative(WebView webview, String jsCallNativeStr) {
        JSONArray jsonArray = null;
        // A malformed string is logged via printStackTrace and leaves jsonArray null, so the whole
        // batch is skipped.
        try {
            jsonArray = new JSONArray(jsCallNativeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null == jsonArray) return;
        for (int i = 0, length = jsonArray.length(); i < length; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // A non-object element ends the method with return, so later elements are not
            // processed even when they are valid.
            if (null == jsonObject) return;
            // optInt yields 0 when action is missing or not convertible, which falls through to
            // the default branch; optString yields "" for a missing callback.
            int action = jsonObject.optInt("action");
            String callback = jsonObject.optString("callback");
            switch (action) {
                // Actions 1001 and 1004 ignore the callback, while 1003 and 1005 pass it on; 1005
                // hands it to checkAppVersion as that method's url argument. Any other code is
                // ignored.
                case 1001:
                    if (null != wvEnventPro) {
                        wvEnventPro.getRegistMobileNo();
                    }
                    break;
                case 1003:
                    if (null != wvEnventPro) {
                        wvEnventPro.getChnlExtInfo(callback);
                    }
                    break;
                case 1004:
                    if (null != wvEnventPro) {
                        wvEnventPro.getMacAddress();
                    }
                    break;
                case 1005:
                    if (null != wvEnventPro) {
                        wvEnventPro.checkAppVersion(callback);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void closeSJKH(WebView webview) {
        if (null != wvEnventPro) {
            wvEnventPro.closeSJKH();
        }
    }

    public void checkSJKHSDKVersion(WebView webview, String callback) {
        if (null != wvEnventPro) {
            wvEnventPro.checkSJKHSDKVersion(callback);
        }
    }

    public void closeStartPage(WebView webview) {
        // Maps to the listener's closeBg and, unlike most methods here, has no null check, so a
        // listener must be set.
        wvEnventPro.closeBg();
    }

    public void clearCookie(WebView webview) {
        // Makes the same unguarded listener call as removeCookie; closeAndClearCookie is a
        // separate listener method.
        wvEnventPro.clearCookie();
    }

    public void scanQRCode(WebView webview, String code) {
        if (null != wvEnventPro) {
            wvEnventPro.scanQRCode(code);
        }
    }

    public void location(WebView webview) {
        // Delegates with an empty urlcall, so the listener sees "" rather than null.
        location(webview, "");
    }

    public void location(WebView webview, String urlcall) {
        if (null != wvEnventPro) {
            wvEnventPro.location(urlcall);
        }
    }

    public void getUser(WebView webview, String callback) {
        // Forwarded without a null check, like getAccountInfo, getProd, openWebNatrue,
        // openPreviewVideo and getNetInfo, so a listener must be set first.
        wvEnventPro.getUser(callback);
    }

    public void getType(WebView webview, String callback) {
        if (null != wvEnventPro) {
            wvEnventPro.getType(callback);
        }
    }

    /**
     * 保存id和code
     *
     * @param webview
     * @param user_id
     * @param cus_code
     */
    public void saveUser(WebView webview, String user_id, String cus_code) {
        // Unguarded; cus_code is passed as the listener's empNo parameter.
        wvEnventPro.saveUser(user_id, cus_code);
    }

    public void closeAndClearCookie(WebView webview) {
        if (wvEnventPro != null) {
            wvEnventPro.closeAndClearCookie();
        }
    }

    public void removeCookie(WebView webview) {
        // Performs the same listener call as clearCookie(WebView).
        wvEnventPro.clearCookie();
    }

    public void getGlobalShortUrl(WebView webview) {
        if (wvEnventPro != null) {
            wvEnventPro.getGlobalShortUrl();
        }
    }

    public void getMacAddress(WebView webview) {
        if (wvEnventPro != null) {
            wvEnventPro.getMacAddress();
        }
    }


    public void getAccountInfo(WebView webview, String callback) {
        wvEnventPro.getAccountInfo(callback);
    }

    public void witeMobile(WebView webview, String mobile) {
        if (wvEnventPro != null) {
            wvEnventPro.witeMobile(mobile);
        }
    }

    public void getProd(WebView webview, String prdNo) {
        wvEnventPro.getProd(prdNo);
    }

    public void openWebNatrue(WebView webview, String oid) {
        wvEnventPro.openWebNatrue(oid);
    }

    public void openPreviewVideo(WebView webview, String params) {
        wvEnventPro.openPreviewVideo(params);
    }

    public void closeLoading(WebView webview) {
        if (wvEnventPro != null) {
            wvEnventPro.closeLoading();
        }
    }

    public void getRegistMobileNo(WebView webView) {
        if (wvEnventPro != null) {
            wvEnventPro.getRegistMobileNo();
        }
    }

    public void getNetInfo(WebView webView, String callback) {
        wvEnventPro.getNetInfo(callback);
    }

    public void checkCallPhonePermission(WebView webView, String callback) {
        if (wvEnventPro != null) {
            wvEnventPro.checkCallPhonePermission(callback);
        }
    }

    public void findClientId(WebView webView, String ifYkh) {
        // The ifYkh value is handed over as the listener's callback argument.
        if (wvEnventPro != null) {
            wvEnventPro.findClientId(ifYkh);
        }
    }

    public void checkWriteExternalStoragePermission(WebView webView, String s) {
        if (wvEnventPro != null) {
            wvEnventPro.checkWriteExternalStoragePermission(s);
        }
    }

    public void checkReadExternalStoragePermission(WebView webView, String s) {
        if (wvEnventPro != null) {
            wvEnventPro.checkReadExternalStoragePermission(s);
        }
    }

    /**
     * This int overload calls the listener's toggle. The String overload instead parses its
     * argument and goes to reloadModelView, so the two reloadWebView entry points reach different
     * listener methods.
     */
    public void reloadWebView(WebView webView, int type) {
        if (wvEnventPro != null) {
            wvEnventPro.toggle(type);
        }
    }

    public void reloadWebView(WebView webView, String type) {
        int t = Integer.parseInt(type);
        reloadModelView(webView, t);
    }

    public void reloadModelView(WebView webView, int type) {
        if (wvEnventPro != null) {
            wvEnventPro.reloadModelView(type);
        }
    }

    public void checkRecordAudioPermission(WebView webView, String s) {
        if (wvEnventPro != null) {
            wvEnventPro.checkRecordAudioPermission(s);
        }
    }

    public void checkAccessFineLocation(WebView webView, String s) {
        if (wvEnventPro != null) {
            wvEnventPro.checkAccessFineLocation(s);
        }
    }

    public void checkCameraPermission(WebView webView, String s) {
        if (wvEnventPro != null) {
            wvEnventPro.checkCameraPermission(s);
        }
    }

    public void openSDZKModule(WebView webView) {
        if (wvEnventPro != null) {
            wvEnventPro.openSDZKModule();
        }
    }

    public void openSDURL(WebView webView, String url) {
        if (wvEnventPro != null) {
            wvEnventPro.openSDURL(url);
        }
    }

    public void openSDURL(WebView webView, String url,String title) {
        if (wvEnventPro != null) {
            wvEnventPro.openSDURL(url,title);
        }
    }

    public void pushUploadAddr(WebView webView, String url, String accessToken, String cuNo, String taskId) {
        if (wvEnventPro != null) {
            wvEnventPro.pushUploadAddr(url, accessToken, cuNo, taskId);
        }
    }

    @SuppressLint("NewApi")
    public void copy2Clipboard(WebView webView, String text) {
        // Works even with no listener set. It uses setText on the android.content ClipboardManager
        // and then shows a long toast.
        ClipboardManager clipboard = (ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        Toast.makeText(webView.getContext(), "复制成功", Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the URL with an ACTION_VIEW intent from the WebView's context, leaving the choice of
     * handler to the system. If no handler exists, startActivity throws ActivityNotFoundException.
     */
    public void download(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        webView.getContext().startActivity(intent);
    }

    /**
     * Opens url only when it is non-empty, then finishes the hosting screen only when isFlag is
     * exactly "2". isFlag "1" with a url just opens it, and "2" with an empty url only closes the
     * screen.
     */
    public void updateApp(WebView webView, String isFlag, String url) {
        Context context = webView.getContext();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            webView.getContext().startActivity(intent);
        }
        if ("2".equals(isFlag)){
            // The cast requires the WebView's context to be an Activity. The view intent is
            // started before finish, so it is already launched when the screen closes.
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    public void takePictures(WebView webView, int type, String callBack, String canName) {
        if (wvEnventPro != null) {
            // Passes canName as the listener's third argument (callback1), after callBack.
            wvEnventPro.takePictures(type, callBack, canName);
        }
    }

    public void takePictures(WebView webView, int type, String certNo, String callBack, String canName, String branch) {
        if (wvEnventPro != null) {
            // Reorders to the listener's type, certno, certname, branch, callback order: canName
            // becomes certname and callBack moves to the end.
            wvEnventPro.takePictures(type, certNo, canName, branch, callBack);
        }
    }

    public void takePictures(WebView webView, String type, String certNo, String callBack, String canName, String branch) {
        int t = Integer.parseInt(type);
        takePictures(webView, t, certNo, callBack, canName, branch);
    }

    public void takePictures(WebView webView, String type, String canName1, String canName2) {
        int t = Integer.parseInt(type);
        // The two strings after type reach the int overload as callBack and canName, in that
        // order.
        takePictures(webView, t, canName1, canName2);
    }

    public void takePictures(WebView webView, int type, String callBack) {
        if (wvEnventPro != null) {
            wvEnventPro.takePictures(type, callBack);
        }
    }

    public void takePictures(WebView webView, String type, String callBack) {
        int t = Integer.parseInt(type);
        takePictures(webView, t, callBack);
    }

    public void openCamera(WebView webView, String type, String userId, String empNo) {
        int t = Integer.parseInt(type);
        openCamera(webView, t, userId, empNo);
    }

    /**
     * empNo is forwarded into the listener's callback parameter; switchPicture does the same.
     */
    public void openCamera(WebView webView, int type, String userId, String empNo) {
        if (wvEnventPro != null) {
            wvEnventPro.openCamera(type, userId, empNo);
        }
    }

    public void switchPicture(WebView webView, String type, String userId, String empNo) {
        int t = Integer.parseInt(type);
        switchPicture(webView, t, userId, empNo);
    }

    public void switchPicture(WebView webView, int type, String userId, String empNo) {
        if (wvEnventPro != null) {
            wvEnventPro.switchPicture(type, userId, empNo);
        }
    }

    public void openExtraModule(WebView webView, String url) {
        if (wvEnventPro != null) {
            wvEnventPro.openExtraModule(url);
        }
    }

    /**
     * token and accessToken land in the listener's extra and note parameters.
     */
    public void openExtraModule(WebView webView, String url, String token, String accessToken) {
        if (wvEnventPro != null) {
            wvEnventPro.openExtraModule(url, token, accessToken);
        }
    }

    public void openInnerModule(WebView webView, String type) {
        int t = Integer.parseInt(type);
        openInnerModule(webView, t);
    }

    public void openInnerModule(WebView webView, int type) {
        if (wvEnventPro != null) {
            wvEnventPro.openInnerModule(type);
        }
    }

    /**
     * Passes all seven values unchanged and in the same order, with no checks in this class.
     */
    public void syncOpenInfo(WebView webView,
                             String crhId,
                             String crhOptId,
                             String crhKhdm,
                             String crhPassword,
                             String channelCode,
                             String ifStop,
                             String notValidId) {
        if (wvEnventPro != null) {
            wvEnventPro.syncOpenInfo(crhId, crhOptId, crhKhdm, crhPassword, channelCode, ifStop, notValidId);
        }
    }

    /**
     * orderId and tranamt stay strings here; this class does no parsing or range checks on the
     * amount.
     */
    public void aliPay(WebView mWebView, String orderId, String tranamt, String callback) {
        if (wvEnventPro != null) {
            wvEnventPro.aliPay(orderId, tranamt, callback);
        }
    }

    public void wechatPay(WebView mWebView, String orderId, String tranamt, String callback) {
        if (wvEnventPro != null) {
            wvEnventPro.wechatPay(orderId, tranamt, callback);
        }
    }

    public void bankCardManagement(WebView webView) {
        if (wvEnventPro != null) {
            wvEnventPro.bankCardManagement();
        }
    }

}
