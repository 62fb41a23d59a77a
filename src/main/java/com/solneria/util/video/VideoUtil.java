/*
 * Runs a front-camera record-then-replay flow on one SurfaceView. create registers a surface
 * callback that opens and configures the camera preview, or, once setIsCompleteRecord(true) is
 * set, loads the recorded file into a MediaPlayer instead. startRecord hands the unlocked camera
 * to a MediaRecorder that writes MP4 to getFilePath, and a one-second Handler tick reports elapsed
 * seconds and calls stopRecord past maxDuration. stopRecord judges the take against minDuration,
 * then releaseRecord frees recorder, camera, player and timer before prepare loads the file for
 * play. The context, the file name and the timer handler are static, so every instance shares
 * them.
 */
package com.solneria.util.video;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.solneria.util.fileUtil.DiskFileUtil;
import com.solneria.util.util.DisplayUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

@Keep
public class VideoUtil implements Camera.PreviewCallback{
    public final String TAG = "CameraUtils";
    public SurfaceView surfaceView;
    public MediaRecorder mediaRecorder;
    public MediaPlayer mediaPlayer;
    public SurfaceHolder.Callback callback;
    //摄像头
    public Camera camera;
    //最大录制时间,默认60秒
    public int maxDuration = 60;
    //最小录制时间,默认10秒
    public int minDuration = 10;
    //计时器
    public int time = 0;
    //开始录制后开启的Handler,用于回调时间(callBack.recordTimeCallBack)
    public static Handler handler = null;
    //录制回调
    public VideoCallBack videoCallBack;
    //是否开启录制
    public boolean isRecording = false;
    //录制文件名
    public static String fileName = "video.mp4";
    /**
     * create sets this and deleteDir clears it; while it is null, onPreviewFrame skips its work.
     */
    public static Context context;
    /**
     * Set by doChange to (0, 0, previewHeight, previewWidth), which is the preview size turned to
     * portrait because the display is rotated by 90 degrees.
     */
    public Rect mPreviewRect = new Rect();
    /**
     * Preview size chosen in doChange, in the camera's own orientation; getPreviewDetectRect
     * receives the height as the portrait width.
     */
    public int mPreviewWidth;
    public int mPreviewHeight;
    //是否人脸检测成功
    public boolean faceIsSuccess = false;

    public static final float WIDTH_SPACE_RATIO = 0.33f; // 与宽度直边的距离占宽度的比例
    public static final float HEIGHT_RATIO = 0.1f;//与高度的距离比例
    public static final float HEIGHT_EXT_RATIO = 0.2f;//人脸框放大的比例
    //是否录制完成
    public boolean isCompleteRecord = false;

    /**
     * Every call to these methods is skipped when no callback is set, and removeVideoCallBack
     * clears the callback.
     */
    public interface VideoCallBack{
        /**
         * 录制开始后回调,配合录制时间handler回调(recordTimeCallBack),用以显示
         * 视频总计时如:(recordTimeCallBack)0s-->00:01-->00:02
         *              (recordStartCallBack)00:00
         */
        void recordStartCallBack();
        /**
         * @param time
         * 录制过程中的时间回调(秒)
         * 只要处于录屏收过程中既开启该回调
         *
         */
        void recordTimeCallBack(int time);
        /**
         * 播放开始后回调,配合时间handler回调(recordTimeCallBack),用以显示
         * 视频总计时如:(recordTimeCallBack)0s-->00:01-->00:02
         *              (recordPlayStartCallBack)00:00
         */
        void recordPlayStartCallBack();
        /**
         * Fired by stopRecord when the tick count exceeds minDuration, before the file is loaded
         * into the player.
         */
        void recordCompletionCallBack();
        /**
         * Fired by the player's completion listener, which also resets the tick count and stops
         * the timer.
         */
        void recordPlayCompletionCallBack();
        /**
         * Fired by setErrorCallBack when the message does not contain "Permission".
         */
        void recordErrorCallBack();
        /**
         * Fired when play() throws, for example when no player has been prepared yet.
         */
        void recordPlayErrorCallBack();
        /**
         * Fired by stopRecord when the tick count is at most minDuration; with a callback set,
         * stopRecord returns on this path without calling releaseRecord or prepare.
         */
        void recordLessMinDurationCallBack();
        /**
         * Fired by setErrorCallBack when the message contains "Permission", which includes the
         * timer finding no output file after its first tick.
         */
        void permissionException();
    }

    /**
     * fileName is static, so this changes the output path for every instance.
     */
    public void setFileName(String name){ fileName = name; }

    public void setMaxDuration(int maxDuration){ this.maxDuration = maxDuration; }

    public void setMinDuration(int minDuration){
        this.minDuration = minDuration;
    }

    public void setVideoCallBack(VideoCallBack callBack){
        this.videoCallBack = callBack;
    }

    /**
     * 在setSurface后执行create
     *
     * @param surfaceView
     * @param context
     */
    public void create(SurfaceView surfaceView, Context context) {
        // Stored statically so that the static getFilePath and deleteDir can reach it.
        VideoUtil.context = context;
        this.surfaceView = surfaceView;
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.setKeepScreenOn(true);
        //监听当开启录制时
        callback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    // Chooses between replaying the recorded file and opening the front camera for
                    // a new take.
                    if(isCompleteRecord){
                        prepare();
                    }else{

                        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                if(!isCompleteRecord) {
                    doChange(surfaceHolder);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Losing the surface releases recorder, camera, player and timer directly, so a
                // recording in progress ends without any of stopRecord's callbacks.
                releaseRecord();
            }
        };
        surfaceView.getHolder().addCallback(callback);
    }
    /**
     * Has an empty body here; onPreviewFrame calls it with the raw frame, mPreviewRect and the
     * detection rectangle, so only an override in a subclass consumes the frames.
     */
    public void onPreview(byte[] data, Rect previewView, Rect detectRect) {

    }
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Runs only if doChange registered this object as the preview callback, which it does when
        // faceIsSuccess is true; the screen width in pixels becomes currentWidth.
        if (context!=null){
            Rect valRect = getPreviewDetectRect((int)DisplayUtil.getScreenWidth(context),mPreviewHeight,mPreviewWidth);
            onPreview(data,mPreviewRect,valRect);
        }
    }
    /**
     * 因为在编辑状态控件的大小已固定,但相机的分辨率和控件的分辨率不一定一样.
     * 需根据控件的大小从相机支持的分辨率当中选择一个固定的分辨率
     */
    private void doChange(SurfaceHolder holder) {
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                /* Selecting optimal preview size */
                //获取摄像头支持的分辨率
                List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                // Portrait is passed because the display is rotated 90 degrees below, so the
                // surface height is matched against the camera's longer side.
                Camera.Size size = getCloselyPreSize(true,surfaceView.getWidth(), surfaceView.getHeight(), sizes);
                this.mPreviewWidth = size.width;
                this.mPreviewHeight = size.height;
                mPreviewRect.set(0, 0, mPreviewHeight, mPreviewWidth);
                //设置相机的参数
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
                //填充SurfaceView
                camera.setPreviewDisplay(holder);
                // The preview is stopped before the callback and rotation are applied, and it
                // restarts only after both are set.
                camera.stopPreview();
                //开启人脸
                if (faceIsSuccess) {
                    // releaseRecord clears this callback under the same flag.
                    camera.setPreviewCallback(this);
                }
                camera.setDisplayOrientation(90);//设置图像旋转90度（竖屏）
                camera.startPreview();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns a size that exactly matches the swapped surface size if one exists; otherwise it
     * returns the size whose width-to-height ratio is closest, among sizes larger than 640×480 in
     * area. Example: a 1080×1920 portrait surface asks for 1920×1080 (ratio 1.78). With no exact
     * match, 1280×720 (ratio 1.78, area 921600) wins, while 640×360 has the same ratio but is
     * skipped for its area of 230400. Returns null when no size passes the area test.
     */
    private Camera.Size getCloselyPreSize(boolean isPortrait, int surfaceWidth, int surfaceHeight,
                                          List<Camera.Size> sizeList) {

        int ReqTmpWidth;
        int ReqTmpHeight;
        //当屏幕为垂直的时候需要把宽高值进行调换，保证宽大于高
        if (isPortrait) {
            ReqTmpWidth = surfaceHeight;
            ReqTmpHeight = surfaceWidth;
        } else {
            ReqTmpWidth = surfaceWidth;
            ReqTmpHeight = surfaceHeight;
        }
        //先查找preview中是否存在与surfaceview相同宽高的尺寸
        for (Camera.Size size : sizeList) {
            if ((size.width == ReqTmpWidth) && (size.height == ReqTmpHeight)) {
                return size;
            }
        }

        // 得到与传入的宽高比最接近的size
        float ReqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
        float minRatio = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : sizeList) {
            float curRatio = ((float) size.width) / size.height;
            float deltaRatio = Math.abs(ReqRatio - curRatio);
            // With a strict comparison, the first qualifying size in list order wins among sizes
            // with equal ratios.
            if (deltaRatio < minRatio) {
                //这里的宽高判断是必须的
                if (size.width * size.height > 640 * 480) {
                    minRatio = deltaRatio;
                    retSize = size;
                }
            }
        }
        return retSize;
    }
    /**
     * 视频文件路径
     *
     * @return
     */
    public static String getFilePath() {
        // The directory comes from DiskFileUtil using the static context and the name from the
        // static fileName, so all instances share one file.
        String file_dir = DiskFileUtil.getFileDir(context,"jinhui").getAbsolutePath()
                + File.separator + fileName;
        return file_dir;
    }
    public boolean isRecording(){
        return isRecording;
    }
    /**
     * 开始录制
     */
    public void startRecord() {
        // camera is null when opening failed in surfaceCreated or after a release.
        if (camera == null) {
            Toast.makeText(context, "摄像头权限未开启", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(getFilePath());
        // An old take is removed first, so the timer's existence check only sees a file written by
        // this recording.
        if (file.exists()) {
            file.delete();
        }
        try {
            //解锁
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            // The sources must be set before the output format, and the encoders, size, rate and
            // file after it, or MediaRecorder throws IllegalStateException.
            mediaRecorder.setCamera(camera);
            //音频源
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            //视频源
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            //输出格式
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            //音频编码:aac
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            //视频编码:h264
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            //编码比特率
            mediaRecorder.setVideoEncodingBitRate(1048576);
            // The output is fixed at 1280×720 whatever preview size doChange picked, encoded at
            // 1048576 bits per second.
            mediaRecorder.setVideoSize(1280, 720);
            //帧频
            mediaRecorder.setVideoFrameRate(30);
            //输出文件目录
            mediaRecorder.setOutputFile(getFilePath());
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            // Only stores a rotation flag in the MP4; the frames themselves are not rotated during
            // encoding.
            mediaRecorder.setOrientationHint(270);
            //finish setting
            mediaRecorder.prepare();
        }   catch (IOException e) {
            // setErrorCallBack releases recorder and camera, so resetRecord is needed before
            // another startRecord can find a camera.
            setErrorCallBack(e.getLocalizedMessage());
            return;
        }
        if (mediaRecorder != null) {
            mediaRecorder.start();
            isRecording = true;
            if (videoCallBack != null) {
                videoCallBack.recordStartCallBack();
            }
            // Starts the tick timer at 0; it reports each second through recordTimeCallBack and
            // stops the recording after maxDuration.
            runnableRun();
        }
    }
    public void stopRecord() {
        // Does nothing when no recorder exists, such as during playback or after a release.
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded;
                // the catch below releases everything and reports it as an error.
                mediaRecorder.stop();
                mediaRecorder.reset();//release resources
                // time holds the ticks run so far. Stopping 5 s in, ticks 0 to 5 have run and time
                // is 6, which is at most a minDuration of 10, so the take counts as too short.
                if (this.time <= minDuration) {
                    if (videoCallBack != null) {
                        videoCallBack.recordLessMinDurationCallBack();
                        return;
                    }
                } else {
                    //录制完成播放回调
                    if (videoCallBack != null) {
                        videoCallBack.recordCompletionCallBack();
                    }
                }
                // Reached for long-enough takes, or for short ones when no callback is set; after
                // the release, prepare loads the new file into the player.
                releaseRecord();
                prepare();
            } catch (Exception e) {
                setErrorCallBack(e.getLocalizedMessage());
            }
        }
    }
    /**
     * stop record
     */
    public void releaseRecord() {
        // Each resource is checked for null and set to null after release, so repeated calls do
        // nothing further.
        time = 0;
        isRecording = false;
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            // The preview callback is cleared under the same flag that set it, before the camera
            // is released.
            camera.stopPreview();
            if (faceIsSuccess) {
                camera.setPreviewCallback(null);
            }
            camera.release();
            camera = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        releaseHandler();
    }
    /**
     * 删除文件
     */
    public static void deleteDir() {
        File file = new File(getFilePath());
        if (file.exists()) {
            file.delete();
        }
        // After this the static context is null, so onPreviewFrame stops working and later path
        // lookups pass null to DiskFileUtil.
        context = null;
    }
    /**
     * 删除时间handler
     */
    private void releaseHandler() {
        if (handler != null) {
            // The runnable reposts itself only while handler is non-null, so removing the pending
            // tick and nulling the handler ends the timer.
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }
    /**
     * 重拍(回到初始化的状态)
     */
    public void resetRecord() {
        // Reopens the front camera and reapplies the preview settings on the current holder
        // without waiting for a new surface callback.
        releaseRecord();
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        doChange(surfaceView.getHolder());
    }
    public void play() {
        try {
            // mediaPlayer is null until prepare has run, in which case the exception is reported
            // as a play error.
            mediaPlayer.start();
            if (videoCallBack != null) {
                videoCallBack.recordPlayStartCallBack();
            }
            // Reuses the recording timer from tick 0 for playback seconds. Past maxDuration the
            // timer ends, because stopRecord finds no recorder and nothing is reposted.
            runnableRun();
        } catch (Exception e) {
            if (videoCallBack != null) {
                videoCallBack.recordPlayErrorCallBack();
            }
        }
    }
    /**
     * 异常回调
     */
    private void setErrorCallBack(String message) {
        releaseRecord();
        if (videoCallBack != null) {
            // Matching is by substring; the timer passes this word itself when the output file is
            // missing.
            if(message.contains("Permission")){
                videoCallBack.permissionException();
            }else{
                videoCallBack.recordErrorCallBack();
            }
        }
    }
    /**
     * Builds a box centred on the preview's portrait width and placed around 45% of its portrait
     * height; currentWidth / 2 is an integer division. Example: width 1080 with mPreviewHeight 720
     * and mPreviewWidth 1280 gives halfWidth 540, horizontalSpace 361.8, centerX 360, halfHeight
     * 640 and one3heith 576. Because 360 is not above 361.8, horizontalSpace becomes 360 and
     * extHeight 432, giving Rect(0, 144, 720, 1008).
     */
    public static Rect getPreviewDetectRect(int currentWidth, int mPreviewHeight, int mPreviewWidth) {
        float halfWidth = currentWidth / 2;
        float horizontalSpace = halfWidth - WIDTH_SPACE_RATIO * halfWidth;
        float centerX = mPreviewHeight / 2;
        float halfHeight = mPreviewWidth / 2;
        float one3heith = halfHeight - HEIGHT_RATIO * halfHeight;//高度方面距离下边界随高度变化
        // Caps the half-width at centerX, so the box's left edge never goes below zero.
        if (!(centerX > horizontalSpace)) {
            horizontalSpace = centerX;
        }
        float extHeight = HEIGHT_EXT_RATIO * horizontalSpace + horizontalSpace;
        return new Rect((int) (centerX - horizontalSpace), (int) (one3heith - extHeight), (int) (centerX + horizontalSpace), (int) (one3heith + extHeight));
    }
    /**
     * 初始化播放类
     */
    private void prepare() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        Uri uri = Uri.parse(getFilePath());
        // MediaPlayer.create returns a new player already prepared from the file, which replaces
        // the instance reset above.
        mediaPlayer = MediaPlayer.create(context, uri);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Playback draws on the same surface that the camera preview used.
        mediaPlayer.setDisplay(surfaceView.getHolder());
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    //视频完成回调
                    if (videoCallBack != null) {
                        videoCallBack.recordPlayCompletionCallBack();
                    }
                    time = 0;
                    releaseHandler();
                }
            });
        // Starting and then pausing at once leaves the player paused at the beginning, so play()
        // only has to resume it.
        mediaPlayer.start();
        mediaPlayer.pause();
    }
    private void runnableRun() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        handler = new Handler();
        // The first tick runs synchronously and reports 0.
        runnable.run();
    }
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The existence check starts from the second tick; a missing file is treated as a
            // permission failure, and setErrorCallBack releases everything, which ends the timer.
            if(time >= 1){
                if(!new File(getFilePath()).exists()){
                    //文件不存在时按权限异常回调
                    setErrorCallBack("Permission");
                    return;
                }
            }
            if (videoCallBack != null) videoCallBack.recordTimeCallBack(time);
            time = time + 1;
            // With maxDuration 60, ticks report 0 through 60, and the one reporting 60 raises time
            // to 61, so stopRecord runs about 60 seconds after the start.
            if (time > maxDuration) {
                stopRecord();
            } else {
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    public void removeVideoCallBack() {
        this.videoCallBack = null;
    }
    /**
     * Read only by the surface callbacks, so it affects the next surfaceCreated and
     * surfaceChanged, not the current surface.
     */
    public void setIsCompleteRecord(boolean b) {
        isCompleteRecord = b;
    }
}
