/*
 * Feeds camera preview frames to the face SDK's detection strategy and reports the result as a
 * boolean through a FaceCallback. The strategy is fetched and configured on the first frame, and
 * later frames are passed to it for detection, after which the SDK calls onDetectCompletion.
 * setFaceCallback must be called before detection completes.
 */
package com.solneria.auth;

import android.graphics.Rect;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;
import com.solneria.util.video.VideoUtil;

import java.util.HashMap;

public class FaceVideo extends VideoUtil implements IDetectStrategyCallback {

    // 人脸检测策略模型
    public IDetectStrategy mIDetectStrategy;

    public FaceCallback faceCallback;

    public FaceCallback getFaceCallback() {
        return faceCallback;
    }

    //回调函数 人脸检测完成后，回调该方法
    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        // Only status OK counts as success; every other status reports false.
        if (FaceStatusEnum.OK == status) {
            faceCallback.recordCheckFaceResult(true);
        } else {
            faceCallback.recordCheckFaceResult(false);
        }
    }

    /**
     * 首次获取检测策略实例，并且设置回调；之后对预览数据进行检测
     *
     * @param data 预览数据
     */
    @Override
    public void onPreview(final byte[] data, Rect previewRect, Rect boundsRect) {
        // The first frame only sets up the strategy and is not itself checked.
        if (this.mIDetectStrategy == null) {
            this.mIDetectStrategy = FaceSDKManager.getInstance().getDetectStrategyModule();
            this.mIDetectStrategy.setDetectStrategyConfig(previewRect, boundsRect, this);
        } else {
            this.mIDetectStrategy.detectStrategy(data);
        }
    }

    public void setFaceCallback(FaceCallback faceCallback) {
        this.faceCallback = faceCallback;
    }

    public FaceVideo() {
    }
    public FaceVideo(boolean isSuccess) {
        faceIsSuccess = isSuccess;
    }
}
