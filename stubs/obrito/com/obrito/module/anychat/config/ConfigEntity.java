package com.obrito.module.anychat.config;

/** Stand-in for the AnyChat module's video settings (AnyChat SDK option values). */
public class ConfigEntity {
    public int mConfigMode = 0;
    public int mVideoBitrate = 150000;
    public int mVideoQuality = 3;
    public int mVideoFps = 15;
    public int mVideoPreset = 3;
    public int mEnableP2P = 1;
    public int mVideoOverlay = 1;
    public int mEnableAEC = 1;
    public int mUseHWCodec = 0;
    public int mVideoRotateMode = 0;
    public int mFixColorDeviation = 0;
    public int mVideoShowGPURender = 0;
    public int mVideoAutoRotation = 1;
}
