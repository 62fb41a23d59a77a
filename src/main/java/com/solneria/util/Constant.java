/*
 * Holds the action type names: constant strings that tag requests such as audio play/pause, living
 * recognition, native login, H5 page stack push/pop/clear, cookie sync, orientation change and
 * video recording.
 */
package com.solneria.util;

import androidx.annotation.Keep;

@Keep
public class Constant {

    public static final String TYPE_PLAYAUDIO = "playAudio";
    public static final String TYPE_PAUSEAUDIO = "pauseAudio";
    public static final String TYPE_LIVINGRECOGNITION = "livingRecognition"; //活体识别
    public static final String TYPE_LOGIN = "login"; //登录原生
    public static final String TYPE_PUSH = "push"; //H5层级跳转
    public static final String TYPE_POP = "pop"; //H5层级回退
    public static final String TYPE_CLEAR = "clear"; //H5层级清空
    public static final String TYPE_SYNCCOOKIES = "syncCookies"; //同步cookie
    public static final String TYPE_ORIENTATION = "changeOrientation"; //切换视频横竖屏
    public static final String TYPE_STARTVIDEO = "startVideo";
    public static final String TYPE_RECODRING = "recording"; //视频录制H5使用
    public static final String TYPE_STOPRECORD = "stopRecord"; //停止录音
    public static final String TYPE_UPLOADVIDEORESULT = "uploadVideoResult"; //H5视屏录制响应
}
