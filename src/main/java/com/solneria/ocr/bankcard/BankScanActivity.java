/*
 * Runs a bank card scan and passes its outcome to a caller-supplied callback. startActivity stores
 * the callback in a static field and launches the screen. onCreate configures the BankManager
 * singleton and starts recognition with this activity as the DataCallBack. Every outcome finishes
 * the activity, and each lifecycle event logs a page visit using the same logParams map.
 */
package com.solneria.ocr.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.solneria.auth.R;
import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogCollectorManager;

import exocr.bankcard.BankManager;
import exocr.bankcard.DataCallBack;
import exocr.bankcard.EXBankCardInfo;

import java.util.HashMap;

public final class BankScanActivity extends Activity implements DataCallBack {

    /**
     * Static, so it is shared by all instances and stays set after the activity finishes, until
     * the next startActivity call replaces it.
     */
    public static BankResultCallback bankResultCallback;

    /**
     * Name and description sent with each page log event of this screen.
     */
    public HashMap<String, String> logParams = new HashMap<>();


    public static void startActivity(Activity activity, BankResultCallback callback) {
        // Assigned before the launch, so the callback is already in place when a recognition
        // outcome arrives.
        bankResultCallback = callback;
        Intent intent = new Intent(activity, BankScanActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCameraDenied() {
        Toast.makeText(BankScanActivity.this, getString(R.string.scan_error_tip), Toast.LENGTH_SHORT).show();
        if (bankResultCallback != null) {
            // Code -2 lets the caller tell a camera denial apart from a failed scan, which reports
            // -1.
            bankResultCallback.fail(-2, getString(R.string.scan_error_tip));
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logParams.put("name", BankScanActivity.class.getSimpleName());
        logParams.put("desc", "银行卡号信息识别页面");
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.PAGE, "page_in", logParams);

        // Translucent status and navigation bars need API 19, so older versions skip them.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        //如果用View接口，请把View传进去
        BankManager.getInstance().setView(null);
        BankManager.getInstance().showLogo(false);
        BankManager.getInstance().setShowPhoto(true);
        BankManager.getInstance().setPhotoRecUseOriginalImg(false);

        // 此处方法可以进行初始化任务。
        BankManager.getInstance().setPackageName(getResources().getString(R.string.package_name));

        BankManager.getInstance().setRecoSupportOrientation(BankManager.supportOrientations.onlyLandscapeLeft);
        BankManager.getInstance().setScanFrameColor(Color.parseColor("#ffffff"));
        BankManager.getInstance().setLaserColor(Color.parseColor("#ffffff"));
        BankManager.getInstance().setScanTipColor(Color.parseColor("#ffffff"));
        BankManager.getInstance().setAutoFlash(true);
        // Called last so that every setting above is already on the singleton. Passing this as the
        // DataCallBack routes the outcome to onRecSuccess, onRecFailed, onRecCanceled or
        // onCameraDenied below.
        BankManager.getInstance().recognize(this, this);
    }

    /***
     * 识别失败
     * @param code
     * @param warnBitmap
     */
    @Override
    public void onRecFailed(int code, final Bitmap warnBitmap) {
        Toast.makeText(BankScanActivity.this, getString(R.string.scan_error_tip), Toast.LENGTH_SHORT).show();
        if (bankResultCallback != null) {
            bankResultCallback.fail(-1, getString(R.string.scan_error_tip));
        }
        finish();
    }

    /***
     * 识别结果
     * @param code
     * @param info
     */
    @Override
    public void onRecSuccess(int code, EXBankCardInfo info) {
        // The activity closes whether or not a callback was registered.
        if (bankResultCallback != null) {
            bankResultCallback.success(info);
        }
        finish();
    }

    @Override
    public void onRecCanceled(int reasonCode) {
        // A cancel reports nothing to bankResultCallback, so the caller gets neither success nor
        // fail in this case.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.PAGE, "page_out", true, logParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.PAGE, "page_show", logParams);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.PAGE, "page_hide", logParams);
    }
}
