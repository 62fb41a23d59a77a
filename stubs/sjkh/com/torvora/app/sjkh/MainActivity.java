package com.torvora.app.sjkh;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.plat.hexin.com.paylib.HexinPay;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.obrito.lib.core.route.Module;
import com.obrito.lib.core.route.RouteType;
import com.obrito.lib.core.route.Router;
import com.obrito.lib.core.webview.JsWebView;
import com.solneria.ocr.bankcard.BankResultCallback;
import com.solneria.ocr.bankcard.BankScanActivity;
import com.torvora.app.sjkh.handle.SafeJtoJHandle;
import com.torvora.app.sjkh.interf.BaseEventListener;
import com.torvora.app.sjkh.popupwindow.PassGuardPopupWindow;
import com.torvora.app.sjkh.ui.FaceCamera2Activity;
import com.torvora.app.sjkh.ui.SingleVideo2Activity;
import com.torvora.app.sjkh.ui.SingleViewoPreivewActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import exocr.bankcard.EXBankCardInfo;

import unnamed.PayCallback;
import unnamed.WxPayInfo;

/**
 * Stand-in for the CRH account-opening SDK's screen (手机开户 type 0, 风险测评 type 5): a
 * bridged web page (JsWebView with the SafeJtoJHandle api) from the setting crh_sdk_kh_url,
 * opened with the extras type, mobileNo and channel as its query. It answers the page's native
 * calls (wvClientClickListener): the secure password popup, pay, the bank-card scan, the video
 * witness (startSVideo, through the router to the AnyChat module), the face photo
 * (takePictures, FaceCamera2Activity), the recorded video's preview and upload (pushUploadAddr,
 * openPreviewVideo, SingleViewoPreivewActivity), permissions, device and
 * network info, the user store, the app's login and extra module; answers go back by
 * callJSFunc(callback + "(...)"). Calls that need parts of the SDK that are not bundled
 * (share, location, QR code, certificates, service hall) do nothing.
 */
public class MainActivity extends Activity implements SafeJtoJHandle.wvClientClickListener {

    /** The extras the SDK reads, by name. */
    public enum CRHParam {
        IS_ONLY_SUPPORT_TAKE_PICTURE("isOnlySupportTakePicture"),
        PARAM_STATUS_BAR_COLOR_INT("statusBarColorInt");

        private final String name;

        CRHParam(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static BaseEventListener baseEventListener;

    public static final int REQUEST_FACE_PHOTO = 7001;
    public static final int REQUEST_PREVIEW_VIDEO = 7002;

    public JsWebView webView;
    private String pictureCallback;
    private String pictureFile;
    public PassGuardPopupWindow passGuardWindow;

    public static void setBaseEventListener(BaseEventListener listener) {
        baseEventListener = listener;
    }

    public static BaseEventListener getBaseEventListener() {
        return baseEventListener;
    }

    /** The page address for the extras: type, mobileNo, channel. */
    public String getPageUrl() {
        Intent intent = getIntent();
        Uri.Builder url = Uri.parse(getString(R.string.crh_sdk_kh_url)).buildUpon()
                .appendQueryParameter("type", String.valueOf(intent.getIntExtra("type", 0)))
                .appendQueryParameter("mobileNo", String.valueOf(intent.getStringExtra("mobileNo")))
                .appendQueryParameter("channel", String.valueOf(intent.getStringExtra("channel")));
        return url.build().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color = getIntent().getIntExtra(CRHParam.PARAM_STATUS_BAR_COLOR_INT.getName(), 0);
        if (color != 0) {
            getWindow().setStatusBarColor(color);
        }
        webView = new JsWebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.registerApi(new SafeJtoJHandle(this));
        webView.registerJs();
        setContentView(webView);
        webView.loadUrl(getPageUrl());
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.release();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void callJSFunc(String js) {
        if (webView != null) {
            webView.evaluateJavascript(js, null);
        }
    }

    private void answer(String callback, String value) {
        if (callback != null && !callback.isEmpty()) {
            callJSFunc(callback + "(" + JSONObject.quote(value == null ? "" : value) + ");");
        }
    }

    private SharedPreferences store() {
        return getSharedPreferences("crh_sjkh", Context.MODE_PRIVATE);
    }

    private void answerPermission(String permission, String callback) {
        answer(callback, checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED ? "1" : "0");
    }

    // ---- the page's calls ----

    @Override
    public void wvHasClickEnvent(int type) {
        if (type == SafeJtoJHandle.TYPE_LOAD) {
            webView.reload();
        }
    }

    @Override
    public void wvHasClickEnvent(Map<String, String> map) {
    }

    @Override
    public void checkAppVersion(String url) {
        answer(url, "1");
    }

    @Override
    public void goServiceHall() {
    }

    @Override
    public void doEnter(String memo) {
    }

    @Override
    public void quickDial(String number) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    @Override
    public void crhLogin() {
        callOtherLogin();
    }

    @Override
    public void callOtherLogin() {
        if (baseEventListener != null) {
            baseEventListener.callOtherLogin();
        }
    }

    @Override
    public void crhLoginOut() {
        store().edit().remove("userId").remove("empNo").apply();
    }

    @Override
    public void crhLoginOutTime() {
        crhLoginOut();
    }

    @Override
    public void share(String shareTitle, String shareContent, String pic, String linkUrl) {
    }

    @Override
    public void loginOut(String cusno) {
        crhLoginOut();
    }

    @Override
    public void uploadLog() {
    }

    @Override
    public void closeBg() {
    }

    @Override
    public void clearCookie() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    @Override
    public void scanQRCode(String code) {
    }

    @Override
    public void location(String urlcall) {
    }

    /** The secure keyboard popup; OK answers the callback with the two encrypted outputs. */
    @Override
    public void openPassGuard(String level, String message, final String callback) {
        passGuardWindow = new PassGuardPopupWindow(this, null, null) {
            @Override
            public void sureClick(String inpt1, String inpt2) {
                callJSFunc(callback + "(" + JSONObject.quote(inpt1) + "," + JSONObject.quote(inpt2) + ");");
            }
        };
        passGuardWindow.passGuardEdit.setHint(message);
        passGuardWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        passGuardWindow.passGuardEdit.requestFocus();
    }

    /** The two-way video witness: the router's AnyChat module; the page hears APP_video.finishVideo(code). */
    @Override
    public void startSVideo(String appGuid, int module, int type, String userId, String empNo, String videoServer,
                            String videoPort, String roomId, Object callback) {
        Map<String, String> data = new HashMap<>();
        data.put("appGuid", appGuid);
        data.put("userId", userId);
        data.put("empNo", empNo);
        data.put("videoServer", videoServer);
        data.put("videoPort", videoPort);
        data.put("roomId", roomId);
        Router.send(this, Module.AnyChat, RouteType.OPEN_ANYCHAT_PLUNGIN, data);
    }

    @Override
    public void wechatPay(String orderId, String tranamt, String callback) {
        WxPayInfo info = new WxPayInfo();
        info.prepayId = orderId;
        info.extData = tranamt;
        HexinPay.wxPay(this, info);
    }

    /** Alipay for the page's order; the callback gets "1" when paid, else "0". */
    @Override
    public void aliPay(String orderId, String tranamt, final String callback) {
        HexinPay.setPayCallback(new PayCallback() {
            @Override
            public void payResultSuccess() {
                answer(callback, "1");
            }

            @Override
            public void payResultFaild() {
                answer(callback, "0");
            }
        });
        HexinPay.aliPay(this, "out_trade_no=" + orderId + "&total_amount=" + tranamt);
    }

    /** Scans a bank card; the page's onBankCard gets {number, bank, type} or {errorCode, message}. */
    @Override
    public void bankCardManagement() {
        BankScanActivity.startActivity(this, new BankResultCallback() {
            @Override
            public void success(EXBankCardInfo info) {
                JSONObject card = new JSONObject();
                try {
                    card.put("number", info.strNumbers.replace(" ", "")).put("bank", info.strBankName)
                            .put("type", info.strCardType);
                } catch (Exception e) {
                    // never
                }
                callJSFunc("onBankCard(" + card + ");");
            }

            @Override
            public void fail(int errorCode, String message) {
                JSONObject error = new JSONObject();
                try {
                    error.put("errorCode", errorCode).put("message", message);
                } catch (Exception e) {
                    // never
                }
                callJSFunc("onBankCard(" + error + ");");
            }
        });
    }

    @Override
    public void openExtraModule(String url) {
        if (baseEventListener != null) {
            baseEventListener.openExtraModule(url);
        }
    }

    @Override
    public void openExtraModule(String url, String extra, String note) {
        openExtraModule(url);
    }

    @Override
    public void openInnerModule(int type) {
    }

    @Override
    public void syncOpenInfo(String crhId, String crhOptId, String crhKhdm, String crhPassword, String channelCode,
                             String ifStop, String notValidId) {
    }

    @Override
    public void openSDURL(String sdurl) {
        webView.loadUrl(sdurl);
    }

    @Override
    public void openSDURL(String sdurl, String title) {
        openSDURL(sdurl);
    }

    @Override
    public void openSDZKModule() {
    }

    @Override
    public void openCamera(int type, String user, String callback) {
    }

    @Override
    public void switchPicture(int type, String user, String callback) {
    }

    @Override
    public void takePictures(int type, String certno, String certname, String branch, String callback) {
    }

    /** The face photo: FaceCamera2Activity; the callback gets the JPEG in base64 ("" when cancelled). */
    @Override
    public void takePictures(int type, String callback) {
        pictureCallback = callback;
        pictureFile = new java.io.File(getCacheDir(), "crh_face_" + type + ".jpg").getAbsolutePath();
        Intent intent = new Intent(this, FaceCamera2Activity.class);
        intent.putExtra(FaceCamera2Activity.PARAM_NAME, pictureFile);
        startActivityForResult(intent, REQUEST_FACE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FACE_PHOTO) {
            String photo = "";
            if (resultCode == RESULT_OK) {
                try {
                    photo = android.util.Base64.encodeToString(
                            java.nio.file.Files.readAllBytes(new java.io.File(pictureFile).toPath()), android.util.Base64.NO_WRAP);
                } catch (java.io.IOException e) {
                    photo = "";
                }
            }
            answer(pictureCallback, photo);
        } else if (requestCode == REQUEST_PREVIEW_VIDEO && resultCode == RESULT_OK && data != null) {
            // the page's onUploadVideo hears {status, errorNo, errorInfo} (status 1) or {status, json}
            JSONObject result = new JSONObject();
            try {
                result.put("status", data.getIntExtra("status", 0)).put("errorNo", data.getIntExtra("errorNo", 0))
                        .put("errorInfo", data.getStringExtra("errorInfo")).put("json", data.getStringExtra("json"));
            } catch (Exception e) {
                // never
            }
            callJSFunc("onUploadVideo(" + result + ");");
        }
    }

    @Override
    public void takePictures(int type, String callback, String callback1) {
    }

    @Override
    public void getGlobalShortUrl() {
    }

    @Override
    public void getMacAddress() {
    }

    @Override
    public void saveUser(String userID, String empNo) {
        store().edit().putString("userId", userID).putString("empNo", empNo).apply();
    }

    @Override
    public void getUser(String callback) {
        answer(callback, store().getString("userId", ""));
    }

    @Override
    public void getType(String callback) {
        answer(callback, String.valueOf(getIntent().getIntExtra("type", 0)));
    }

    @Override
    public void closeSJKH() {
        finish();
    }

    @Override
    public void checkSJKHSDKVersion(String callback) {
        answer(callback, "1");
    }

    @Override
    public void getAccountInfo(String callback) {
        answer(callback, getIntent().getStringExtra("mobileNo"));
    }

    @Override
    public void witeMobile(String mobile) {
        store().edit().putString("mobile", mobile).apply();
    }

    @Override
    public void getProd(String prdNo) {
    }

    @Override
    public void getRegistMobileNo() {
    }

    @Override
    public void getChnlExtInfo(String callback) {
        answer(callback, getIntent().getStringExtra("channel"));
    }

    @Override
    public void getNetInfo(String callback) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        answer(callback, info == null || !info.isConnected() ? "none" : info.getTypeName());
    }

    @Override
    public void findClientId(String callback) {
        answer(callback, store().getString("userId", ""));
    }

    @Override
    public void openWebNatrue(String oid) {
    }

    /** The recorded video (params: its file path) in the SDK's preview, which uploads it on "use". */
    @Override
    public void openPreviewVideo(String params) {
        Intent intent = new Intent(this, SingleViewoPreivewActivity.class);
        intent.putExtra("videoFilePath", params);
        startActivityForResult(intent, REQUEST_PREVIEW_VIDEO);
    }

    @Override
    public void closeLoading() {
    }

    @Override
    public void checkReadExternalStoragePermission(String callback) {
        answerPermission(Manifest.permission.READ_EXTERNAL_STORAGE, callback);
    }

    @Override
    public void checkCallPhonePermission(String callback) {
        answerPermission(Manifest.permission.CALL_PHONE, callback);
    }

    @Override
    public void checkRecordAudioPermission(String callback) {
        answerPermission(Manifest.permission.RECORD_AUDIO, callback);
    }

    @Override
    public void checkCameraPermission(String callback) {
        answerPermission(Manifest.permission.CAMERA, callback);
    }

    @Override
    public void checkAccessFineLocation(String callback) {
        answerPermission(Manifest.permission.ACCESS_FINE_LOCATION, callback);
    }

    @Override
    public void checkWriteExternalStoragePermission(String callback) {
        answerPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, callback);
    }

    @Override
    public void reloadModelView(int type) {
        webView.reload();
    }

    @Override
    public void toggle(int type) {
    }

    /** Where the previewed video goes: the address with the page's task, and the page's cookies. */
    @Override
    public void pushUploadAddr(String url, String accessToken, String cuNo, String taskId) {
        Uri address = Uri.parse(url).buildUpon().appendQueryParameter("accessToken", accessToken)
                .appendQueryParameter("cuNo", cuNo).appendQueryParameter("taskId", taskId).build();
        SingleVideo2Activity.videoUploadUrl = address.toString();
        SingleVideo2Activity.cookieDomain = address.getHost();
        SingleVideo2Activity.cookiestr = CookieManager.getInstance().getCookie(url);
    }

    @Override
    public void closeAndClearCookie() {
        clearCookie();
        finish();
    }
}
