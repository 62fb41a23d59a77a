/*
 * Stores the video-service options in static fields, so every instance and every reader share one
 * set of values.
 */
package com.obrito.module.anychat;

import com.obrito.lib.core.sdk.CRHDVideoService;

public class CRHAnyChatService implements CRHDVideoService {
    public static int DEFAULT_UI_VERSION = 2;
    public static boolean IS_NEED_SWITCH_CAMERA = false;
    /**
     * Has no initializer, so it is false until showReson is called.
     */
    public static boolean IS_SHOW_REASON;
    public static boolean IS_HD_VIDEO = false;

    public void setVideoDefaultUIVersion(int version) {
        DEFAULT_UI_VERSION = version;
    }

    @Override
    public void showSwichCamera(boolean isShow) {
        IS_NEED_SWITCH_CAMERA = isShow;
    }

    @Override
    public void isHDVideo(boolean isHDVideo) {
        IS_HD_VIDEO = isHDVideo;
    }

    @Override
    public void showReson(boolean isShowReson) {
        IS_SHOW_REASON = isShowReson;
    }

}
