package com.obrito.module.anychat.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the AnyChat module's settings store: the values saved in the preferences
 * "anychat_config" under the field names, else the defaults of ConfigEntity.
 */
public class ConfigService {

    public static ConfigEntity LoadConfig(Context context) {
        ConfigEntity c = new ConfigEntity();
        SharedPreferences p = context.getSharedPreferences("anychat_config", Context.MODE_PRIVATE);
        c.mConfigMode = p.getInt("mConfigMode", c.mConfigMode);
        c.mVideoBitrate = p.getInt("mVideoBitrate", c.mVideoBitrate);
        c.mVideoQuality = p.getInt("mVideoQuality", c.mVideoQuality);
        c.mVideoFps = p.getInt("mVideoFps", c.mVideoFps);
        c.mVideoPreset = p.getInt("mVideoPreset", c.mVideoPreset);
        c.mEnableP2P = p.getInt("mEnableP2P", c.mEnableP2P);
        c.mVideoOverlay = p.getInt("mVideoOverlay", c.mVideoOverlay);
        c.mEnableAEC = p.getInt("mEnableAEC", c.mEnableAEC);
        c.mUseHWCodec = p.getInt("mUseHWCodec", c.mUseHWCodec);
        c.mVideoRotateMode = p.getInt("mVideoRotateMode", c.mVideoRotateMode);
        c.mFixColorDeviation = p.getInt("mFixColorDeviation", c.mFixColorDeviation);
        c.mVideoShowGPURender = p.getInt("mVideoShowGPURender", c.mVideoShowGPURender);
        c.mVideoAutoRotation = p.getInt("mVideoAutoRotation", c.mVideoAutoRotation);
        return c;
    }
}
