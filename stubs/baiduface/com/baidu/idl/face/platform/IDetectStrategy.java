package com.baidu.idl.face.platform;

import android.graphics.Rect;

/** Stand-in for the Baidu face SDK's detection of preview frames. */
public interface IDetectStrategy {
    void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback);

    void detectStrategy(byte[] imageData);
}
