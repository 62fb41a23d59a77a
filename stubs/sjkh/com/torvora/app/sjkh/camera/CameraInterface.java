package com.torvora.app.sjkh.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the CRH account-opening SDK's camera driver: one front camera, opened when
 * first needed; takes a JPEG into a file and then sends message 3 to the screen's handler.
 */
public class CameraInterface {

    private static final CameraInterface INSTANCE = new CameraInterface();

    private Camera camera;

    public static CameraInterface getInstance() {
        return INSTANCE;
    }

    public synchronized Camera getCameraDevice() {
        if (camera == null) {
            int front = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    front = i;
                }
            }
            camera = Camera.open(front);
        }
        return camera;
    }

    public Camera.Parameters getCameraParams() {
        return getCameraDevice().getParameters();
    }

    public void doStartPreview(SurfaceHolder holder) {
        try {
            getCameraDevice().setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void doStopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Takes a picture into the file; message 3 goes to the handler once it is written. */
    public void doTakePicture(final Handler handler, final String fileName) {
        getCameraDevice().takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                File file = new File(fileName);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cam.startPreview();
                handler.sendEmptyMessage(3);
            }
        });
    }
}
