/*
 * Bridges the scanner view's decode callback to a listener. getInstance attaches the single helper
 * to QRCodeScanView; the caller then sets a listener and turns analysing on, and each decoded text
 * is routed to success or failure. release detaches both the listener and the view callback. A
 * later scan must therefore call getInstance again and enable analysing again.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.qrcodelib.view.QRCodeScanView;

/**
 * Takes the codes the scanner decodes and, while analysing is on, gives their text to the
 * callback (a code not read: failure reason 1). One instance; release ends a scan.
 */
public class QrCodeScanHelper implements QRCodeScanView.DecodeCallback {

    public static final int CODE_TYPE_QR = 0;
    public static final int REASON_NOT_READ = 1;

    private static QrCodeScanHelper sInstance;
    private boolean analyzeEnabled;
    private QrCodeAnalyzeListener analyzeCallback;

    public static synchronized QrCodeScanHelper getInstance() {
        if (sInstance == null) {
            sInstance = new QrCodeScanHelper();
        }
        // Re-attached on every call, not only on creation, so a getInstance after release hooks
        // the helper back into the view.
        QRCodeScanView.setDecodeCallback(sInstance);
        return sInstance;
    }

    public QrCodeScanHelper setAnalyzeEnabled(boolean enabled) {
        analyzeEnabled = enabled;
        return this;
    }

    public QrCodeScanHelper setAnalyzeCallback(QrCodeAnalyzeListener callback) {
        analyzeCallback = callback;
        return this;
    }

    /** Ends the scan: no more results are analysed. */
    public void release() {
        analyzeEnabled = false;
        analyzeCallback = null;
        QRCodeScanView.setDecodeCallback(null);
    }

    @Override
    public void onDecoded(String text) {
        // Results are dropped silently until both a listener is set and analysing is on.
        if (!analyzeEnabled || analyzeCallback == null) {
            return;
        }
        // Null and empty text both count as not read.
        if (TextUtils.isEmpty(text)) {
            analyzeCallback.onAnalyzeFailed(REASON_NOT_READ);
        } else {
            analyzeCallback.onAnalyzeSuccess(text, CODE_TYPE_QR);
        }
    }
}
