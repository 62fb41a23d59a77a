package com.evtanix.qrcodelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stands for the QR code library's scanner view (qrcodelib): on a device it shows the camera's
 * picture, decodes the codes the camera sees and switches the torch. No camera here: a code the
 * camera would read is handed in with {@link #onCodeSeen(String)} (null: a code it could not
 * read), and goes to the decode callback of the library, the way a decoded frame would.
 */
public class QRCodeScanView extends FrameLayout {

    /** Told when the torch goes on or off. */
    public interface TorchStatusChangeListener {
        void onTorchStatusChanged(boolean torchOn);
    }

    /** Gets the text of each code decoded (null when a code was seen but not read). */
    public interface DecodeCallback {
        void onDecoded(String text);
    }

    private static DecodeCallback sDecodeCallback;
    private TorchStatusChangeListener torchListener;
    private boolean torchOn;

    public QRCodeScanView(Context context) {
        super(context);
    }

    public QRCodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDecodeCallback(DecodeCallback callback) {
        sDecodeCallback = callback;
    }

    public void setTorchStatusChangeListener(TorchStatusChangeListener listener) {
        torchListener = listener;
    }

    public void removeTorchStatusChangeListener() {
        torchListener = null;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    /** Switches the torch. */
    public void setTorch(boolean on) {
        torchOn = on;
        if (torchListener != null) {
            torchListener.onTorchStatusChanged(on);
        }
    }

    /** What the camera reports when it reads a code in front of it. */
    public void onCodeSeen(String text) {
        if (sDecodeCallback != null) {
            sDecodeCallback.onDecoded(text);
        }
    }
}
