package com.obrito.module.anychat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatStateChgEvent;
import com.bairuitech.anychat.AnyChatTextMsgEvent;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.obrito.lib.core.uti.CoreLogUtil;
import com.obrito.module.anychat.activity.VideoActivity;
import com.obrito.module.anychat.config.ConfigEntity;
import com.obrito.module.anychat.config.ConfigService;
import com.obrito.module.anychat.model.Size;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoManager implements AnyChatBaseEvent, AnyChatTransDataEvent, AnyChatTextMsgEvent,
        AnyChatStateChgEvent, View.OnClickListener {
    public Context context;
    public VideoActivity activity;
    public View view;
    public int _width;
    public int _height;
    public AnyChatCoreSDK anychat = null;
    public int selfUserID;
    public TextView mVideoMessage;
    public int videoServerPort;
    public int empId;
    public String videoServerIp;
    public int roomId;
    // 是否已经断开视频流，如果已经断开则该值为true，没断开则为false
    public boolean bOnPaused = false;
    public boolean bSelfVideoOpened = false;
    public boolean bOtherVideoOpened = false;
    public static final int OLD_VERSION = 1;
    public static final int VERSION_1 = 2;
    public static final int VERSION_2 = 3;
    public static int UI_VERSION = OLD_VERSION;
    public SurfaceView myView;
    public SurfaceView otherView;
    public ImageView mCameraSwitchImage;
    public Timer mTimer;
    public TimerTask mTimerTask;
    public Handler handler;

    public boolean isVideoRepulse = false; //是否拒绝视频


    public Size bestSize;
    public Intent resultIntent;
    public AnyChatManager.AnyChatCallBack anyChatCallBack;
    public String videoNo;

    public String extraInfo;
    public String appGuid;
    public View mBtnBack;


    public VideoManager(Context context, VideoActivity view) {
        this(context, view.relativeLayout);
        activity = view;
        getDisplaySize();
    }

    public VideoManager(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void getDisplaySize() {
        Rect rect = new Rect();
        activity.relativeLayout.getWindowVisibleDisplayFrame(rect);
        _height = rect.height() - rect.top;
        _width = rect.width();
    }

    private void initialLayout() {
        // xml布局样式
        int layout = R.layout.layout_anychat_view;
        if (UI_VERSION == VERSION_1) {
            layout = R.layout.layout_anychat_view_2;
        } else if (UI_VERSION == VERSION_2) {
            layout = R.layout.layout_anychat_view_3;
        }

        // The inflated layout is attached to activity.relativeLayout, so all views below are found
        // in that tree.
        View mainView = LayoutInflater.from(activity).inflate(layout, activity.relativeLayout);
        // 自己和对方视频控件
        myView = (SurfaceView) mainView.findViewById(R.id.surface_my_video);
        otherView = (SurfaceView) mainView.findViewById(R.id.surface_his_video);

        // 摄像头切换按钮
        mCameraSwitchImage = (ImageView) mainView.findViewById(R.id.iv_change_camera);
        // 消息显示区域
        mVideoMessage = (TextView) mainView.findViewById(R.id.tv_video_text);
        // 监听摄像头切换按钮
        mCameraSwitchImage.setOnClickListener(this);
        mCameraSwitchImage.setVisibility(CRHAnyChatService.IS_NEED_SWITCH_CAMERA ? View.VISIBLE : View.GONE);

        // 返回按钮
        mBtnBack = mainView.findViewById(R.id.tv_back);
        mBtnBack.setOnClickListener(this);

        configStatusBar(mBtnBack);
        configStatusBar(mCameraSwitchImage);
        // 对方视频控件置顶并保持屏幕常亮
        SurfaceHolder otherHolder = otherView.getHolder();
        otherView.setZOrderOnTop(true);
        otherHolder.setKeepScreenOn(true);
        // 给自己视频控件添加点击监听
        myView.setOnClickListener(this);
        // 配置主播放控件叠加模式
        ConfigEntity configEntity = ConfigService.LoadConfig(context);
        if (configEntity.mVideoOverlay != 0) {
            myView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // 设置视频采集
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            myView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
            // 如果有多个摄像头则显示切换按钮
            if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
                mCameraSwitchImage.setVisibility(View.VISIBLE);
            }
        } else {
            String[] vCaptures = anychat.EnumVideoCapture();
            // The switch button is shown whenever there is more than one capture device, even if
            // IS_NEED_SWITCH_CAMERA hid it above.
            if (vCaptures != null && vCaptures.length > 1) {
                mCameraSwitchImage.setVisibility(View.VISIBLE);
                for (int i = 0; i < vCaptures.length; i++) {
                    String camera = vCaptures[i];
                    // The front camera is chosen by the substring "Front" in the device name; if
                    // none matches, the current selection is kept.
                    if (camera.indexOf("Front") >= 0) {
                        // 选择使用前置摄像头
                        anychat.SelectVideoCapture(camera);
                        break;
                    }
                }
            }
        }
        // 设置视频显示
        if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
            int index = anychat.mVideoHelper.bindVideo(otherView.getHolder());
            anychat.mVideoHelper.SetVideoUser(index, empId);
        }
        otherView.setZOrderOnTop(true);
    }

    private void configStatusBar(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int pxHeight = VideoConstant.getStatusBarHeight(context);
        // Adds to the existing top margin, so each view must go through this only once; the view's
        // layout parameters must be MarginLayoutParams.
        layoutParams.topMargin += pxHeight;
        view.setLayoutParams(layoutParams);
    }

    @SuppressLint("HandlerLeak")
    public void start(String appGuid, int selfUserID, int empId, String ip, int port, int roomId) {
        this.selfUserID = selfUserID;
        this.empId = empId;
        this.videoServerIp = ip;
        this.videoServerPort = port;
        this.roomId = roomId;
        this.appGuid = appGuid;

        // The default is 480x320, VERSION_1 asks VideoConstant for a device size, and IS_HD_VIDEO
        // overrides both with 600x800.
        if (UI_VERSION == VERSION_1) {
            bestSize = VideoConstant.getBestSupportSize(context);
        }else{
            bestSize = new Size(480, 320);
        }

        if(CRHAnyChatService.IS_HD_VIDEO){
            bestSize = new Size(600, 800);
        }


        bOnPaused = false;
        bSelfVideoOpened = false;
        bOtherVideoOpened = false;
        isVideoRepulse = false;

        anyChatCallBack = AnyChatManager.getInstance().getAnyChatCallBack();

        // The order is required: the fields above are set first because ApplyVideoConfig inside
        // initialSDK reads bestSize and appGuid, and initialLayout then needs the anychat instance
        // that initialSDK creates.
        initialSDK(); // 初始化SDK
        initialLayout(); // 初始化布局
        connect(); // 连接

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                CheckVideoStatus();
                super.handleMessage(msg);
            }
        };
        // The timer thread only posts a message, so CheckVideoStatus runs on the thread whose
        // looper the handler was created on; the null check stops posting once onDestroy clears
        // the handler.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (handler == null) {
                    return;
                }
                Message message = new Message();
                handler.sendMessage(message);
            }
        };
        mTimer = new Timer(true);
        // Daemon timer: first check after 1000 ms, then every 500 ms until onDestroy cancels it.
        mTimer.schedule(mTimerTask, 1000, 500);
    }

    public void connect() {
        anychat.Connect(videoServerIp, videoServerPort);
        // The login name is "user" followed by the id, for example 42 gives "user42".
        anychat.Login("user" + selfUserID, "123456");
    }


    // 定时检查双方视频状态，就绪后绑定显示控件
    private void CheckVideoStatus() {
        if (bOnPaused) {
            return;
        }
        if (anychat == null) {
            return;
        }
        // 检查对方视频状态并绑定视频显示控件
        if (!bOtherVideoOpened) {
            if ((anychat.GetCameraState(empId) == 2) && (anychat.GetUserVideoWidth(empId) != 0)) {
                SurfaceHolder holder = otherView.getHolder();
                // When SDK option 83 reads 5, the other side is shown through mVideoHelper, bound
                // in initialLayout and onRestart, so the surface is not resized here.
                if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                    holder.setFormat(PixelFormat.RGB_565);
                    holder.setFixedSize(anychat.GetUserVideoWidth(empId), anychat.GetUserVideoHeight(empId));
                }
                Surface surface = holder.getSurface();
                anychat.SetVideoPos(empId, surface, 0, 0, 0, 0);
                bOtherVideoOpened = true;
            }
        }
        // 检查自己视频状态并绑定视频显示控件
        if (!bSelfVideoOpened) {
            if ((anychat.GetCameraState(-1) == 2) && (anychat.GetUserVideoWidth(-1) != 0)) {
                SurfaceHolder holder = myView.getHolder();
                if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                    holder.setFormat(PixelFormat.RGB_565);
                    holder.setFixedSize(anychat.GetUserVideoWidth(-1), anychat.GetUserVideoHeight(-1));
                }
                Surface surface = holder.getSurface();
                anychat.SetVideoPos(-1, surface, 0, 0, 0, 0);
                bSelfVideoOpened = true;
            }
        }
    }

    /**
     * 初始化SDK组件
     */
    private void initialSDK() {
        anychat = AnyChatCoreSDK.getInstance(context);
        // 初始化组件
        anychat.SetBaseEvent(this);
        anychat.SetTextMessageEvent(this);
        anychat.SetTransDataEvent(this);
        anychat.SetStateChgEvent(this);
        anychat.InitSDK(Build.VERSION.SDK_INT, 0);
        ApplyVideoConfig();
        anychat.mSensorHelper.InitSensor(context);
        AnyChatCoreSDK.mCameraHelper.SetContext(activity);

    }

    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        // Only failure is handled here; success continues through the login callback.
        if (!bSuccess) {
            resultFinish("网络错误", 2);
            shut();
        }
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int errorCode) {
        if (bOtherVideoOpened) {
            anychat.UserCameraControl(empId, 0);
            anychat.UserSpeakControl(empId, 0);
            bOtherVideoOpened = false;
        }
        if (bSelfVideoOpened) {
            anychat.UserCameraControl(-1, 0);
            anychat.UserSpeakControl(-1, 0);
            bSelfVideoOpened = false;
        }
        resultFinish("", 2);
        shut();
    }

    @Override
    public void OnAnyChatLoginMessage(int userId, int errorCode) {
        // Any non-zero error code ends the session with code 2.
        if (errorCode == 0) {
            anychat.EnterRoom(roomId, "");
            // 尝试使用前置相机
            AnyChatCoreSDK.mCameraHelper.SelectCamera(1);
        } else {
            resultFinish("连接超时", 2);
            shut();
        }
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
        // Any change in online users rebinds and reopens both sides through onRestart.
        onRestart();
    }

    @Override
    public void OnAnyChatTextMessage(int fromUserid, int toUserid, boolean bSecret, String message) {
        Log.d("VideoManager", "OnAnyChatTextMessage------ " + message);
        // Only text from empId is acted on; messages from anyone else are dropped after logging.
        if (fromUserid != empId) {
            return;
        }
        if (resultIntent == null) {
            resultIntent = new Intent();
        }

        if (CRHAnyChatService.IS_SHOW_REASON) {
            callBackReason(message);
        } else {
            callBackNoReason(message);
        }
    }

    private void callBackNoReason(String message) {
        // Exact match, so "unverified", which contains "verified", never lands here.
        if ("verified".equals(message)) {
            resultFinish("", 1);
            shut();
        } else if (TextUtils.equals("unverified", message)) {
            resultFinish("", videoNo, 3);
            shut();
        } else if (message.contains("serial_no")) {
            videoNo = message;
        } else {
            extraInfo = message;
            mVideoMessage.setText(message);
        }
    }

    private void callBackReason(String message) {
        if ("verified".equals(message)) {
            resultFinish("", 1);
            shut();
        } else if (message.contains("unverified")) {
            if (TextUtils.equals("unverified", message)) {
                return;
            }
            String reason = message.replace("unverified;", "");
            resultFinish(reason, videoNo, 3);
            shut();
        } else if (message.contains("serial_no")) {
            videoNo = message;
        } else {
            extraInfo = message;
            mVideoMessage.setText(message);
        }
    }


    private void shut() {
        activity.finish();
    }

    @Override
    public void OnAnyChatTransBuffer(int dwUserid, byte[] buf, int len) {
        String message = null;
        try {
            // The received buffer is decoded as UTF-8 and relayed to empId as a text message.
            message = new String(buf, "utf-8");
            anychat.SendTextMessage(empId, 1, message);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserid, boolean bEnterRoom) {
        if (dwUserid != empId) {
            return;
        }
        // When empId leaves, their media is stopped and the session ends with code 2; when they
        // enter, their camera and audio are opened.
        if (!bEnterRoom) {
            anychat.UserCameraControl(dwUserid, 0);
            anychat.UserSpeakControl(dwUserid, 0);
            bOtherVideoOpened = false;
            resultFinish("", 2);
            shut();
        } else {
            anychat.UserCameraControl(dwUserid, 1);
            anychat.UserSpeakControl(dwUserid, 1);
        }
    }


    /**
     * Every step depends on anychat, which stays null if start never ran; the room is left before
     * logout, and logout happens before Release.
     */
    public void onDestroy() {
        // 退出时，停止所有音视频传输，释放资源
        if (anychat != null) {
            // Set before the teardown so a check already queued on the handler returns early in
            // CheckVideoStatus.
            bOnPaused = true;
            anychat.UserCameraControl(empId, 0);
            anychat.UserSpeakControl(empId, 0);
            anychat.UserCameraControl(-1, 0);
            anychat.UserSpeakControl(-1, 0);
        }
        // 关闭SDK组件
        if (anychat != null) {
            mTimer.cancel();
            anychat.mSensorHelper.DestroySensor();
            // 退出房间
            anychat.LeaveRoom(roomId);
            // 注销登录
            anychat.Logout();
            // 释放SDK
            anychat.Release();
            // 取消定时器
            mTimerTask = null;
            // 清空句柄
            handler = null;
        }
    }

    public void onPause() {
        // Leaving the screen ends the session by finishing the activity.
        shut();
    }

    public void onResume() {

    }

    public void onRestart() {
        if (anychat != null) {
            // When SDK option 83 reads 5, the other side's surface is bound through mVideoHelper
            // first; with any driver both sides are then reopened.
            if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                int index = anychat.mVideoHelper.bindVideo(otherView.getHolder());
                anychat.mVideoHelper.SetVideoUser(index, empId);
            }
            refreshAV();
            bOnPaused = false;
        }
    }

    // 预先设置音视频参数，根据应用实际需要进行调整
    private void ApplyVideoConfig() {
        ConfigEntity configEntity = ConfigService.LoadConfig(context);
        if (configEntity.mConfigMode == 1) {
            // 自定义音视频参数
            AnyChatCoreSDK.SetSDKOptionInt(30, configEntity.mVideoBitrate);
            AnyChatCoreSDK.SetSDKOptionInt(31, configEntity.mVideoQuality);
            AnyChatCoreSDK.SetSDKOptionInt(33, configEntity.mVideoFps);
            // Option 32 is set to four times the frame rate, for example 15 fps gives 60.
            AnyChatCoreSDK.SetSDKOptionInt(32, configEntity.mVideoFps * 4);

            int setVideoCaptureWidth;
            int setVideoCaptureHeight;
            // Width takes the longer side and height the shorter, whatever the orientation of
            // bestSize; 600x800 becomes 800x600, and 480x320 stays 480x320.
            if (bestSize.getWidth() > bestSize.getHeight()) {
                setVideoCaptureWidth = bestSize.getWidth();
            } else {
                setVideoCaptureWidth = bestSize.getHeight();

            }

            if (bestSize.getWidth() < bestSize.getHeight()) {
                setVideoCaptureHeight = bestSize.getWidth();
            } else {
                setVideoCaptureHeight = bestSize.getHeight();
            }

            CoreLogUtil.d("VideoManager", " best video size :" + setVideoCaptureWidth + "x" + setVideoCaptureHeight);

            AnyChatCoreSDK.SetSDKOptionInt(38, setVideoCaptureWidth);
            AnyChatCoreSDK.SetSDKOptionInt(39, setVideoCaptureHeight);
            AnyChatCoreSDK.SetSDKOptionInt(34, configEntity.mVideoPreset);
        }
        // 设置应用ID
        if (!TextUtils.isEmpty(appGuid)) {
            AnyChatCoreSDK.SetSDKOptionString(300, appGuid);
        }
        // 设置音视频参数配置模式
        AnyChatCoreSDK.SetSDKOptionInt(35, configEntity.mConfigMode);
        // 设置P2P模式
        AnyChatCoreSDK.SetSDKOptionInt(40, configEntity.mEnableP2P);
        // 视频叠加模式
        AnyChatCoreSDK.SetSDKOptionInt(92, configEntity.mVideoOverlay);
        // 设置回音消除
        AnyChatCoreSDK.SetSDKOptionInt(3, configEntity.mEnableAEC);
        // 视频硬件编码
        AnyChatCoreSDK.SetSDKOptionInt(18, configEntity.mUseHWCodec);
        // 设置视频旋转模式
        AnyChatCoreSDK.SetSDKOptionInt(94, configEntity.mVideoRotateMode);

        AnyChatCoreSDK.SetSDKOptionInt(96, configEntity.mFixColorDeviation);

        AnyChatCoreSDK.SetSDKOptionInt(84, configEntity.mVideoShowGPURender);

        AnyChatCoreSDK.SetSDKOptionInt(98, configEntity.mVideoAutoRotation);

    }

    /**
     * Result codes used in this class: 1 verified, 2 network error, link close, exit or other side
     * leaving, 3 unverified.
     */
    public void resultFinish(String notice, int resultCode) {
        resultFinish(notice, "", resultCode);
    }

    public void resultFinish(String notice, String questionNo, int resultCode) {
        // The callback fires at most once and is then cleared, so the first outcome wins; a later
        // link close or back press after "verified" changes nothing.
        if (this.anyChatCallBack != null) {
            this.anyChatCallBack.onCallBack(resultCode, questionNo, notice);
            anyChatCallBack = null;
        }
    }

    @Override
    public void OnAnyChatEnterRoomMessage(int roomid, int errorcode) {

    }

    /**
     * 刷新音视频信息
     */
    private void refreshAV() {
        anychat.UserCameraControl(empId, 1);
        anychat.UserSpeakControl(empId, 1);
        anychat.UserCameraControl(-1, 1);
        anychat.UserSpeakControl(-1, 1);
        // Clearing both flags makes the timer rebind both surfaces on its next tick.
        bOtherVideoOpened = false;
        bSelfVideoOpened = false;
    }

    @Override
    public void OnAnyChatSDKFilterData(byte[] buf, int len) {
    }

    @Override
    public void OnAnyChatActiveStateChgMessage(int activetype, int reason) {
    }

    @Override
    public void OnAnyChatMicStateChgMessage(int dwUserId, boolean bOpenMic) {
    }

    @Override
    public void OnAnyChatChatModeChgMessage(int dwUserId, boolean bPublicChat) {
    }

    @Override
    public void OnAnyChatCameraStateChgMessage(int dwUserId, int state) {
    }

    @Override
    public void OnAnyChatP2PConnectStateMessage(int dwUserId, int p2pState) {
    }

    @Override
    public void OnAnyChatTransFile(int dwUserid, String filename, String tempfilepath, int filelength, int wParam,
                                   int lParam, int dwTaskId) {

    }

    @Override
    public void OnAnyChatTransBufferEx(int dwUserid, byte[] buf, int len, int wParam, int lParam, int dwTaskId) {
    }

    @Override
    public void onClick(View v) {
        if (v == mCameraSwitchImage) {
            if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
                AnyChatCoreSDK.mCameraHelper.SwitchCamera();
            } else {
                String[] cameras = anychat.EnumVideoCapture();
                String curCamera = anychat.GetCurVideoCapture();
                // Picks the first capture device that differs from the current one; the own camera
                // is closed and its flag cleared so the timer binds the surface again after
                // reopening.
                for (int i = 0; i < cameras.length; i++) {
                    if (!curCamera.equals(cameras[i])) {
                        anychat.UserCameraControl(-1, 0);
                        bSelfVideoOpened = false;
                        anychat.SelectVideoCapture(cameras[i]);
                        anychat.UserCameraControl(-1, 1);
                        break;
                    }
                }
            }
        } else if (v == mBtnBack) {
            resultFinish("", 2);
            shut();
        }
    }
}
