/*
 * Chooses, from a static list of video sizes, the one whose width-to-height ratio is closest to
 * the ratio of the usable screen area.
 */
package com.obrito.module.anychat;

import android.content.Context;

import com.obrito.lib.core.uti.DisplayUtil;
import com.obrito.module.anychat.model.Size;

import java.util.ArrayList;
import java.util.List;

public class VideoConstant {
    public static List<Size> videoSupportSize = new ArrayList<Size>();

    static {
        videoSupportSize.add(new Size(360,480));
    }


    public static Size getBestSupportSize(Context context) {
        // The usable height is the screen height minus the virtual bar and the status bar: a
        // 1080×2340 screen with no virtual bar and an 80px status bar gives 1080/2260 ≈ 0.478,
        // while 360×480 is 0.75.
        float screenRatio = (float) DisplayUtil.getScreenWidth() / (DisplayUtil.getScreenHeight() - DisplayUtil.getVirtualBarHeight(context) - getStatusBarHeight(context));
        float currentRatioDiff = Float.MAX_VALUE;
        Size bestSize = null;
        for (Size size : videoSupportSize) {
            float ratio = (float) size.getWidth() / size.getHeight();
            float ratioDiff = Math.abs(screenRatio - ratio);
            // Strict less-than keeps the earlier size when two ratios tie.
            if (ratioDiff < currentRatioDiff) {
                currentRatioDiff = ratioDiff;
                bestSize = size;
            }
        }
        // The fallback applies only when the list is empty.
        if (bestSize == null) {
            bestSize = new Size(320,480);
        }

        return bestSize;
    }

    //获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension and returns 0 when it is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
