/*
 * A singleton that asks for audio and camera permissions, then launches VideoActivity with the
 * call parameters as Intent extras. The caller's callback is stored in a single field that
 * getAnyChatCallBack exposes, so each start replaces the previous one. The overload that takes
 * uiVersion writes the static VideoManager.UI_VERSION before taking the same path.
 */
package com.obrito.module.anychat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obrito.lib.core.CRHAppCore;
import com.obrito.lib.core.permission.PermissionListener;
import com.obrito.lib.core.permission.PermissionsUtil;
import com.obrito.module.anychat.activity.VideoActivity;
import com.obrito.module.anychat.bean.AnyChatModel;

public class AnyChatManager {
    public static AnyChatManager instance = new AnyChatManager();

    public AnyChatCallBack mAnyChatCallBack;

    public interface AnyChatCallBack {
        /**
         * 回调视频结果
         *
         * @param code 结果Code
         * @param msg  信息
         */
        void onCallBack(int code, String msg, String resson);
    }

    public static AnyChatManager getInstance() {
        return instance;
    }

    /**
     * 初始化当前sdk
     *
     * @param mContext 最顶层Context
     */
    public void init(Context mContext) {
        CRHAppCore.setApplication(mContext);
    }

    /**
     * 申请录音和相机权限后跳转到anychat主界面
     *
     * @param mContext     当前所需要启动的context
     * @param anyChatModel 视频参数
     * @param callBack     回调函数
     */
    public void start(final Context mContext, final AnyChatModel anyChatModel, final AnyChatCallBack callBack) {

        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // Goes ahead only when the granted array holds both requested permissions; a
                // partial grant does nothing on this path.
                if (permissions.length == 2) {
                    rawStart(mContext, anyChatModel, callBack);
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                // Shows a short toast and does not call the callback.
                Toast.makeText(mContext,"未获取到相关权限",Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

    }


    public void start(final Context mContext, final AnyChatModel anyChatModel, AnyChatCallBack callBack, int uiVersion) {
        // The value is static, so it stays in effect for later start calls that pass no version.
        VideoManager.UI_VERSION = uiVersion;
        start(mContext, anyChatModel, callBack);
    }


    /**
     * Note that the "empId" extra carries getEmpNo. The callback is stored before the activity is
     * launched, so it is already set when the activity starts.
     */
    private  void rawStart(Context mContext, final AnyChatModel anyChatModel, AnyChatCallBack callBack) {
        Intent intent = new Intent();
        intent.putExtra("userId", anyChatModel.getUserId());
        intent.putExtra("appGuid", anyChatModel.getAppGuid());
        intent.putExtra("empId", anyChatModel.getEmpNo());
        intent.putExtra("videoServer", anyChatModel.getVideoServer());
        intent.putExtra("videoPort", anyChatModel.getVideoPort());
        intent.putExtra("roomId", anyChatModel.getRoomId());

        mAnyChatCallBack = callBack;

        intent.setClass(mContext, VideoActivity.class);
        mContext.startActivity(intent);
    }

    public AnyChatCallBack getAnyChatCallBack() {
        return mAnyChatCallBack;
    }


}
