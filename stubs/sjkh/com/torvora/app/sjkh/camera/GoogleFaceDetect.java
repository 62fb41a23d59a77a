package com.torvora.app.sjkh.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/** Stand-in for the CRH account-opening SDK's face listener: the camera's faces go to the handler as message 0. */
public class GoogleFaceDetect implements Camera.FaceDetectionListener {

    private final Handler handler;

    public GoogleFaceDetect(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        Message msg = handler.obtainMessage(0, faces);
        handler.sendMessage(msg);
    }
}
