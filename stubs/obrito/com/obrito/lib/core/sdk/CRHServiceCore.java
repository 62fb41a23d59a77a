package com.obrito.lib.core.sdk;

/** Stand-in for the CRH core SDK's service registry (the video-witness settings service). */
public class CRHServiceCore {

    private static final CRHServiceCore INSTANCE = new CRHServiceCore();

    private CRHDVideoService videoService;

    public static CRHServiceCore getInstance() {
        return INSTANCE;
    }

    public void registerCRHDVideoService(CRHDVideoService service) {
        videoService = service;
    }

    public CRHDVideoService getCRHDVideoService() {
        return videoService;
    }
}
