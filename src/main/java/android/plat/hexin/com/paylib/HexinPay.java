/*
 * Starts Alipay and WeChat payments from static entry points, and reports Alipay results back
 * through two static listeners. aliPay runs the blocking PayTask call on a new background thread.
 * It then wraps the result map in a MSG_PAY_RESULT message and sends it to the static handler. The
 * handler turns the status into a success or failure call on payCallback and passes the raw status
 * to resultCallback. wxPay builds a PayReq from WxPayInfo and hands it to the WeChat app; nothing
 * in wxPay posts to this handler. Set the listeners before paying, because they are read only when
 * the result message is handled.
 */
package android.plat.hexin.com.paylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import unnamed.PayCallback;
import unnamed.PayConfig;
import unnamed.PayResult;
import unnamed.PayResultListener;
import unnamed.WxPayInfo;

/**
 * 支付
 */
public class HexinPay {
    public static final String TAG = "HexinPay";
    /**
     * Marks messages whose obj is an Alipay result map; handleMessage ignores every other what
     * value.
     */
    public static final int MSG_PAY_RESULT = 1;
    /**
     * The one status that counts as success; any other value, including null, is treated as
     * failure.
     */
    public static final String SUCCESS_CODE = "9000";
    /**
     * Both listeners are process-wide statics: each setter replaces the previous listener, and a
     * null listener is simply skipped when a result arrives.
     */
    public static PayCallback payCallback;
    public static PayResultListener resultCallback;

    /**
     * 支付宝支付
     */
    public static void aliPay(final Activity activity, final String orderInfo){
        // Returns after logging when there is no order string or no activity, so neither listener
        // is called for this attempt.
        if(TextUtils.isEmpty(orderInfo) || activity == null){
            Log.e(TAG, "orderInfo || activity is empty");
            return;
        }

        // payV2 blocks until the payment flow ends, which is why it runs on its own thread rather
        // than the caller's.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask aliPay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = aliPay.payV2(orderInfo, true);

                Log.i("msp", result.toString());

                // The result goes back by message so that the listeners run on the handler's
                // thread instead of this worker thread.
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                getHandler().sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        // aliPay returns at once; the outcome arrives later through handleMessage.
        payThread.start();
    }

    /**
     * 微信支付
     */
    public static void wxPay(final Context context, final WxPayInfo wxPayInfo){
        if(context == null || wxPayInfo == null){
            Log.e(TAG, "wx_pay context || wxPayInfo is empty");
            return;
        }

        // registerApp must run before the install and API-level checks and before sendReq.
        final String appId = PayConfig.getWxAppId(context);
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp(appId);

        // Payment is sent only when WeChat is installed and its supported API level is at least
        // PAY_SUPPORTED_SDK_INT; otherwise a "not installed" dialog is shown.
        if(iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT){
            //支持微信支付

            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = wxPayInfo.partnerId;
            req.prepayId = wxPayInfo.prepayId;
            req.nonceStr = wxPayInfo.nonceStr;
            req.timeStamp = wxPayInfo.timeStamp;
            req.packageValue = wxPayInfo.packageValue;
            req.sign = wxPayInfo.sign;

            // extData is copied only when non-empty; otherwise req.extData keeps its default.
            if(!TextUtils.isEmpty(wxPayInfo.extData)){
                req.extData = wxPayInfo.extData;
            }

            if(iwxapi != null){
                // sendReq only hands the request over; this method returns nothing about the
                // payment outcome.
                iwxapi.sendReq(req);
            }
        }else{
            //不支持微信支付
            new AlertDialog.Builder(context)
                    .setMessage("未安装微信")
                    .setCancelable(true)
                    .setPositiveButton("确定", null)
                    .create()
                    .show();
        }
    }

    /**
     * 设置支付结果回调
     */
    public static void setPayCallback(PayCallback payCallback) {
        HexinPay.payCallback = payCallback;
    }

    /**
     * 设置原始支付结果的回调
     */
    public static void setResultCallback(PayResultListener resultCallback) {
        HexinPay.resultCallback = resultCallback;
    }

    public static PayCallback getPayCallback() {
        return payCallback;
    }

    public static PayResultListener getResultCallback() {
        return resultCallback;
    }

    /**
     * Used by aliPay's worker thread to deliver its result message.
     */
    public static Handler getHandler() {
        return handler;
    }

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * initializes this class, and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // A status equal to SUCCESS_CODE calls payResultSuccess, and anything else
                    // calls payResultFaild; both branches are skipped when payCallback is null.
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”时表示支付成功
                    if (TextUtils.equals(resultStatus, SUCCESS_CODE) && getPayCallback() != null) {
                        getPayCallback().payResultSuccess();
                    } else if (getPayCallback() != null) {
                        // 非“9000”视为支付失败
                        getPayCallback().payResultFaild();
                    }

                    // resultCallback gets the raw status for every result, after payCallback, so
                    // both listeners can be active at once.
                    if(getResultCallback() != null){
                        getResultCallback().onPayResult(resultStatus);
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };

    /**
     * 是否安装微信
     */
    public boolean isWxPayAvailable(Context context){
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp(PayConfig.getWxAppId(context));
        // Same install and API-level test as wxPay, without sending a request; unlike the other
        // members, this is an instance method, so callers need a HexinPay object.
        if(iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT){
            //支持微信支付
            return true;
        }else{
            //不支持微信支付
            return false;
        }
    }
}
