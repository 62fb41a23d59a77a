/*
 * Orders Camera.Size objects by how far their area lies from 640x480, nearest first, through the
 * raw Comparator interface.
 */
package unnamed;

import android.hardware.Camera;

import java.util.Comparator;

public final class PreviewSizeComparator implements Comparator {

    public final int mWidth;
    public final int mHeight;
    public final CameraHelper cameraHelper;

    public PreviewSizeComparator(CameraHelper helper) {
        cameraHelper = helper;

        mWidth = 640;
        mHeight = 480;
    }

    @Override
    public final int compare(Object s1, Object s2) {
        Camera.Size size1 = (Camera.Size) s1;
        Camera.Size size2 = (Camera.Size) s2;

        // Example: 1280x720 scores |921600 - 307200| = 614400.
        int lhs = Math.abs(size1.width * size1.height - mWidth * mHeight);
        int rhs = Math.abs(size2.width * size2.height - mWidth * mHeight);

        return lhs - rhs;
    }
}
