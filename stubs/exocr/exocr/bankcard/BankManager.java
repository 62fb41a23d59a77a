package exocr.bankcard;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the exocr bank-card recogniser (a native engine reading the camera): it keeps
 * the scan settings; recognize answers onCameraDenied without the camera permission, else
 * reads the card held to the camera, which here is always the same one (the card below), and
 * answers onRecSuccess.
 */
public class BankManager {

    public enum supportOrientations { onlyPortrait, onlyLandscapeLeft, onlyLandscapeRight, allSupport }

    private static final BankManager INSTANCE = new BankManager();

    private View view;
    private boolean showLogo;
    private boolean showPhoto;
    private boolean photoRecUseOriginalImg;
    private String packageName;
    private supportOrientations orientation = supportOrientations.allSupport;
    private int scanFrameColor;
    private int laserColor;
    private int scanTipColor;
    private boolean autoFlash;

    public static BankManager getInstance() {
        return INSTANCE;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void showLogo(boolean show) {
        this.showLogo = show;
    }

    public void setShowPhoto(boolean show) {
        this.showPhoto = show;
    }

    public void setPhotoRecUseOriginalImg(boolean original) {
        this.photoRecUseOriginalImg = original;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRecoSupportOrientation(supportOrientations orientation) {
        this.orientation = orientation;
    }

    public supportOrientations getRecoSupportOrientation() {
        return orientation;
    }

    public void setScanFrameColor(int color) {
        this.scanFrameColor = color;
    }

    public void setLaserColor(int color) {
        this.laserColor = color;
    }

    public void setScanTipColor(int color) {
        this.scanTipColor = color;
    }

    public void setAutoFlash(boolean autoFlash) {
        this.autoFlash = autoFlash;
    }

    public void recognize(final DataCallBack callBack, Activity activity) {
        final boolean camera = activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!camera) {
                    callBack.onCameraDenied();
                    return;
                }
                EXBankCardInfo info = new EXBankCardInfo();
                info.strNumbers = "6222 0212 3456 7890 128";
                info.strBankName = "工商银行";
                info.strCardName = "牡丹灵通卡";
                info.strCardType = "借记卡";
                info.strValid = "12/30";
                callBack.onRecSuccess(0, info);
            }
        });
    }
}
