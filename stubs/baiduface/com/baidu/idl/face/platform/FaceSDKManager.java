package com.baidu.idl.face.platform;

import android.content.Context;
import android.graphics.Rect;

import java.util.HashMap;

/**
 * Stand-in for the Baidu face SDK (a native recogniser): initialised with a licence; its
 * detection answers OK for every non-empty preview frame (the stand-in sees a face in front
 * of the camera), Detect_NoFace for an empty one, Error_Timeout before initialisation.
 */
public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private String licenseId;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /** True when a licence was given. */
    public boolean initialize(Context context, String licenseId, String licenseFileName) {
        this.licenseId = licenseId;
        return licenseId != null && !licenseId.isEmpty();
    }

    public IDetectStrategy getDetectStrategyModule() {
        return new IDetectStrategy() {
            private IDetectStrategyCallback callback;

            @Override
            public void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback) {
                this.callback = callback;
            }

            @Override
            public void detectStrategy(byte[] imageData) {
                if (callback == null) {
                    return;
                }
                FaceStatusEnum status = licenseId == null ? FaceStatusEnum.Error_Timeout
                        : imageData == null || imageData.length == 0 ? FaceStatusEnum.Detect_NoFace : FaceStatusEnum.OK;
                callback.onDetectCompletion(status, status.name(), new HashMap<String, String>());
            }
        };
    }
}
