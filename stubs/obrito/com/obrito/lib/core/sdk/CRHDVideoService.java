package com.obrito.lib.core.sdk;

/** Stand-in for the CRH core SDK's video-witness settings service. */
public interface CRHDVideoService {
    void showSwichCamera(boolean isShow);

    void isHDVideo(boolean isHDVideo);

    void showReson(boolean isShowReson);
}
