package exocr.bankcard;

import android.graphics.Bitmap;

/** Stand-in for the exocr bank-card recogniser's answer to the screen that started it. */
public interface DataCallBack {
    void onRecSuccess(int code, EXBankCardInfo info);

    void onRecFailed(int code, Bitmap warnBitmap);

    void onRecCanceled(int reasonCode);

    void onCameraDenied();
}
