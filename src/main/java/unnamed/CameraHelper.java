/*
 * Wraps the legacy android.hardware.Camera API around one open camera held in mCamera. openCamera
 * opens the given id and sets a landscape preview size chosen with PreviewSizeComparator. It also
 * turns on continuous-video focus where the camera supports it and sets a display rotation worked
 * out from the sensor mounting and the screen rotation. It returns null if any step throws. The
 * remaining methods act only while mCamera is non-null, so they do nothing before openCamera runs
 * or after releaseCamera clears it, and each one prints and swallows exceptions.
 */
package unnamed;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CameraHelper {
    public Camera mCamera;
    /**
     * Stays 1 until openCamera stores the id it was asked to open.
     */
    public int mCameraId = 1;
    public int mPreviewWidth;
    public int mPreviewHeight;

    /**
     * Angle passed to setDisplayOrientation. Both branches in openCamera keep it within 0..359.
     */
    public int mDisplayOrientation;

    /**
     * Camera.getNumberOfCameras and getCameraInfo need API level 9, so older devices report false
     * without asking.
     */
    public static boolean hasFrontCamera() {
        if (Build.VERSION.SDK_INT < 9) {
            return false;
        }
        int count = Camera.getNumberOfCameras();

        Camera.CameraInfo c = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, c);
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == c.facing) {
                return true;
            }
        }

        return false;
    }

    public final Camera openCamera(Activity activity, int cameraId) {
        try {
            mCameraId = cameraId;

            mCamera = Camera.open(cameraId);

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            Camera.Parameters parameters = mCamera.getParameters();

            // Throws if no supported size is landscape; the catch below then makes openCamera
            // return null.
            Camera.Size previewSize = chooseBestPreviewSize(mCamera.getParameters());
            mPreviewWidth = previewSize.width;
            mPreviewHeight = previewSize.height;
            // Only the local parameters object changes here; nothing reaches the camera until
            // setParameters below.
            parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);

            if (parameters.getSupportedFocusModes().contains(
                    android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, cameraInfo);

            WindowManager windowManager = activity.getWindowManager();

            // The screen rotation is turned into degrees so it can be combined with the sensor
            // mounting angle in cameraInfo.orientation.
            int rotation = windowManager.getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front camera preview is mirrored
                mDisplayOrientation = (cameraInfo.orientation + degrees) % 360;
                // Worked example: sensor 270 with the screen at 0 gives (270+0)%360 = 270, then
                // (360-270)%360 = 90. With the screen at 90 it gives 0, and (360-0)%360 keeps it
                // at 0 rather than 360.
                mDisplayOrientation = (360 - mDisplayOrientation) % 360;
            } else {
                // Example: sensor 90 with the screen at 270 gives (90-270+360)%360 = 180. Adding
                // 360 keeps the operand non-negative before the modulo.
                mDisplayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
            }

            mCamera.setDisplayOrientation(mDisplayOrientation);

            // Applies the preview size and focus mode in a single call, after the orientation is
            // already set.
            mCamera.setParameters(parameters);
            return mCamera;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stops the preview and detaches the callback before release. mCamera is cleared only if all
     * three calls succeed, so a failure leaves the reference non-null.
     */
    public final void releaseCamera() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setPreviewCallback(Camera.PreviewCallback callback) {
        try {
            if (mCamera != null) {
                Logger.log("test", "Camera.setPreviewCallback");

                mCamera.setPreviewCallback(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startPreview(SurfaceTexture previewTexture) {
        if (mCamera != null) {
            try {
                // The texture is attached first because the legacy camera needs a preview target
                // before startPreview.
                mCamera.setPreviewTexture(previewTexture);
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void stopPreview() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Picks the landscape preview size whose area is closest to 640x480
    private Camera.Size chooseBestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> ls = new ArrayList<>();

        for (Camera.Size s : sizes) {
            // Strictly wider than tall, so square sizes are dropped.
            if (s.width > s.height) {
                ls.add(s);
            }
        }

        // Sorts ascending by distance from 640*480 = 307200, so index 0 is the closest match.
        // Example: 640x480 scores 0 and 800x600 scores 172800. Collections.sort is stable, so
        // equal scores keep their supported-list order.
        Collections.sort(ls, new PreviewSizeComparator(this));

        return ls.get(0);
    }
}
