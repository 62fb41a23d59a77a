/*
 * Runs a face-checked video recording screen. It reads client and fund names and a face-init flag
 * from the launching intent, builds the layout, and hands the surface view to a FaceVideo object.
 * That object reports back through the VideoCallBack and FaceCallback methods below, and those
 * methods switch the screen between its ready, recording, completed and playback layouts by
 * changing view visibility. Face results gate the record button before recording and drive a tip
 * while recording. Submitting passes a Uri of the recorded file to whichever web file-chooser
 * callback JHWebActivity holds, and the rnUpload methods later close the loading indicator.
 */
package com.solneria.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.solneria.auth.AuthManager;
import com.solneria.auth.FaceCallback;
import com.solneria.auth.FaceVideo;
import com.solneria.core.JHWebActivity;
import com.solneria.core.JHWebViewManager;
import com.solneria.core.R;
import com.solneria.util.dialog.AlertDialog;
import com.solneria.util.util.AndroidUtil;
import com.solneria.util.util.StringUtil;
import com.solneria.util.video.VideoUtil;

import java.io.File;

@Keep
public class MediaRecorderActivity extends Activity implements VideoUtil.VideoCallBack, FaceCallback {

	public static final String TAG = "MediaRecorderActivity";
	/**
	 * Intent extra keys; INITSUCCESS carries true only when the face init state was 0 at launch.
	 */
	public static final String INITSUCCESS = "initSuccess";
	public static final String VIDEO_CONTENT = "video_content";
	public static final String CLIENTNAME = "clientname";
	public static final String FUNDNAME = "fundname";
	/**
	 * Set in controlViews to the most recently created screen, so outside code can reach
	 * rnUploadMediaFail and rnUploadMediaSuccess through getInstance.
	 */
	public static MediaRecorderActivity instance;
	/**
	 * True from recordStartCallBack until completion or reset; onPause and onResume read it to
	 * detect a recording that was interrupted.
	 */
	public boolean isMediaRecorder = false;
	/**
	 * True once a recording completes, so onResume can re-apply the completed layout.
	 */
	public boolean isRecorderFinish = false;
	/**
	 * UI相关
	 */
	public RelativeLayout ab_bar, record_rela, finishRela, videoLinear, time_rela;
	public LinearLayout sub_linear;
	public SurfaceView surfaceView;
	/**
	 * Snapshot of the timer text taken at completion and shown in record_time.
	 */
	public String time = "00:00";
	public TextView title, record_time, tvContext, tvIsFace;
	public TextView tvRecordTime;
	public ImageView tvRecordTimeTip;
	/**
	 * Static and set through setSubmitCallBack; it must be set before the user taps submit,
	 * because the submit click calls it directly.
	 */
	public static SubmitCallBack callBack;
	public Button imgRecordReset, btnRecord, btnSubmit;
	public ImageView imgRecord, imgPlay;
	public Button back;
	public boolean initSuccess;
	public String clientname;
	public String fundname;
	public FaceVideo cameraUtils;
	public BoundingView bounding;

	public static MediaRecorderActivity getInstance() {
		return instance;
	}

	/**
	 * UI相关
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidUtil.setWindowStatusBarColor(this, JHWebViewManager.getInstance().getStatusBarColor());
		setContentView(R.layout.solneria_sdk_activity_media_recorder);
		controlViews();
	}

	private void controlViews() {
		instance = this;
		this.clientname = getIntent().getStringExtra(CLIENTNAME);
		this.fundname = getIntent().getStringExtra(FUNDNAME);
		this.initSuccess = getIntent().getBooleanExtra(INITSUCCESS, false);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		tvRecordTime = (TextView) findViewById(R.id.tv_record_time);
		tvRecordTimeTip = (ImageView) findViewById(R.id.tv_record_time_tip);
		imgRecordReset = findViewById(R.id.img_record_reset);
		imgRecordReset.setBackgroundColor(JHWebViewManager.getInstance().getThemeColor());
		imgRecord = findViewById(R.id.img_record);
		btnRecord = findViewById(R.id.btn_record);
		btnSubmit = findViewById(R.id.btn_submit);
		btnSubmit.setBackgroundColor(JHWebViewManager.getInstance().getThemeColor());
		imgPlay = (ImageView) findViewById(R.id.play_img);
		videoLinear = (RelativeLayout) findViewById(R.id.video_linear);
		tvContext = (TextView) findViewById(R.id.content);
		tvIsFace = (TextView) findViewById(R.id.isFaceTv);
		tvIsFace.setTextColor(JHWebViewManager.getInstance().getThemeColor());
		bounding = findViewById(R.id.bounding);
		finishRela = (RelativeLayout) findViewById(R.id.finishRela);
		record_time = (TextView) findViewById(R.id.record_time);
		time_rela = (RelativeLayout) findViewById(R.id.time_rela);
		sub_linear = (LinearLayout) findViewById(R.id.sub_linear);
		record_rela = (RelativeLayout) findViewById(R.id.record_rela);
		title = findViewById(R.id.tv_actionbar_title);
		back = findViewById(R.id.btn_actionbar_return);
		ab_bar = (RelativeLayout) findViewById(R.id.ab_bar);
		ab_bar.setBackgroundColor(JHWebViewManager.getInstance().getThemeColor());
		String videoContentStr = getString(R.string.solneria_sdk_video_content);
		// The resource is a format pattern that takes clientname and then fundname; any em tags in
		// the result are coloured by getSpannableStringBuilder.
		String contentStr = String.format(videoContentStr, clientname, fundname);
		tvContext.setText(getSpannableStringBuilder(this, contentStr, R.color.C9));

		// cameraUtils must exist before renderViewDefault runs, because renderViewDefault calls
		// setIsCompleteRecord on it.
		cameraUtils = new FaceVideo(initSuccess);
		cameraUtils.create(surfaceView, this);
		cameraUtils.setVideoCallBack(this);
		cameraUtils.setFaceCallback(this);

		renderViewDefault();
		registerClick();
	}

	private void registerClick() {
		// The same button both starts and stops recording; startRecord picks the action from
		// isRecording.
		btnRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRecord();
			}
		});

		imgPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraUtils.play();
			}
		});
		imgRecordReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Discards the current take and returns to the ready layout, which also clears the
				// completion flags.
				cameraUtils.resetRecord();
				renderViewDefault();
				isMediaRecorder = false;
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order matters: notify the host, then hand over the file Uri, then show loading,
				// which rnUploadMediaFail or rnUploadMediaSuccess dismisses.
				callBack.onSubmit();
				sendVideoPath();
				Loading.show(MediaRecorderActivity.this, true, "正在上传，请稍等...");
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	/**
	 * Completed layout: hides the recording controls and shows submit, reset and play along with
	 * the captured duration.
	 */
	private void renderViewCompletion() {
		title.setText("录像");
		tvRecordTimeTip.setVisibility(View.INVISIBLE);
		btnRecord.setVisibility(View.GONE);
		imgRecord.clearAnimation();
		imgRecord.setVisibility(View.INVISIBLE);
		btnSubmit.setVisibility(View.VISIBLE);
		imgRecordReset.setVisibility(View.VISIBLE);
		imgPlay.setVisibility(View.VISIBLE);
		finishRela.setVisibility(View.VISIBLE);
		sub_linear.setVisibility(View.VISIBLE);
		record_time.setText(time);
		record_rela.setVisibility(View.GONE);
		bounding.setVisibility(View.GONE);
		tvContext.setVisibility(View.GONE);
		time_rela.setVisibility(View.GONE);
		tvIsFace.setVisibility(View.GONE);
	}

	/**
	 * Ready layout: clears the recording and completion flags both here and in cameraUtils, and
	 * resets the timer to 00:00.
	 */
	private void renderViewDefault() {
		cameraUtils.setIsCompleteRecord(false);
		isRecorderFinish = false;
		tvRecordTime.setTextColor(getResources().getColor(R.color.C1));
		isMediaRecorder = false;
		title.setText("请朗读以下内容并进行视频录制");
		tvRecordTimeTip.setVisibility(View.INVISIBLE);
		tvRecordTime.setText("00:00");
		btnRecord.setVisibility(View.VISIBLE);
		btnRecord.setBackgroundResource(R.drawable.solneria_sdk_ic_kslz);
		imgRecord.clearAnimation();
		imgRecord.setVisibility(View.INVISIBLE);
		btnSubmit.setVisibility(View.GONE);
		imgRecordReset.setVisibility(View.GONE);
		imgPlay.setVisibility(View.GONE);
		videoLinear.setBackgroundColor(Color.parseColor("#66000000"));
		imgPlay.setVisibility(View.GONE);
		tvIsFace.setVisibility(View.VISIBLE);
		finishRela.setVisibility(View.GONE);
		sub_linear.setVisibility(View.GONE);
		record_rela.setVisibility(View.VISIBLE);
		bounding.setVisibility(View.VISIBLE);
		tvContext.setVisibility(View.VISIBLE);
		time_rela.setVisibility(View.VISIBLE);
	}

	/**
	 * Playback layout brings back the script text and timer while hiding the completed panel;
	 * renderViewPlayCompletion reverses these steps.
	 */
	private void renderViewPlay() {
		title.setText("录像检查");
		tvContext.setVisibility(View.VISIBLE);
		finishRela.setVisibility(View.GONE);
		time_rela.setVisibility(View.VISIBLE);
	}

	private void renderViewPlayCompletion() {
		title.setText("录像");
		tvContext.setVisibility(View.GONE);
		finishRela.setVisibility(View.VISIBLE);
		time_rela.setVisibility(View.GONE);
	}

	/**
	 * Each pending chooser callback receives the Uri once and is then cleared, so a later
	 * onDestroy finds nothing to answer with null.
	 */
	private void sendVideoPath() {
		if (JHWebActivity.getUploadMsg() != null) {
			JHWebActivity.getUploadMsg().onReceiveValue(getVideoUri());
			JHWebActivity.setUploadMsg(null);
		}
		if(JHWebActivity.getUploadMsgs() != null) {
			JHWebActivity.getUploadMsgs().onReceiveValue(new Uri[]{getVideoUri()});
			JHWebActivity.setUploadMsgs(null);
		}
	}

	public static void setSubmitCallBack(SubmitCallBack callBack) {
		MediaRecorderActivity.callBack = callBack;
	}

	// 摄像头权限异常的弹窗
	private void showPermissionExceptionDialog() {

		AlertDialog dialog = new AlertDialog(this, false);
		dialog.setMessage("请先授权摄像头权限");
		dialog.setPositiveButton("知道了", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cameraUtils.stopRecord();
				dialog.dismiss();
			}
		});
	}

	    private void showRecordErrorDialog() {
		        AlertDialog dialog = new AlertDialog(this, true);
		        dialog.setTitle("录制视频异常");
		        dialog.setMessage(getString(R.string.solneria_sdk_trustpro_video_error));
		        dialog.setPositiveButton("知道了", new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
					            cameraUtils.stopRecord();
					            dialog.dismiss();
					        }
			    });
		    }

	 private void showToast(String msg){
		    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	 }

	/**
	 * 启动页面
	 */
	public static void startActivity(Activity activity, String clientname, String fundname){
		int initFaceState = AuthManager.getInstance().getInitFaceState();
		Intent intent = new Intent(activity, MediaRecorderActivity.class);
		intent.putExtra(CLIENTNAME, clientname);
		intent.putExtra(FUNDNAME, fundname);
		// A face init state of 0 is passed as success; any other value starts FaceVideo with
		// false.
		intent.putExtra(INITSUCCESS,initFaceState == 0);
		activity.startActivity(intent);
	}

	/**
	 * 录像开始时间动画
	 */
	private void startAnimation() {

		imgRecord.setVisibility(View.VISIBLE);
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.solneria_sdk_rotate_record);
		// A linear interpolator keeps the rotation at a constant speed instead of easing at each
		// cycle.
		ani.setInterpolator(new LinearInterpolator());
		if (ani != null)
			imgRecord.startAnimation(ani);
	}

	private void startRecord() {
		if (cameraUtils.isRecording()) {
			cameraUtils.stopRecord();
		} else {
			cameraUtils.startRecord();
		}
	}

	/**
	 * Minutes come from integer division. For example, 75 seconds gives 75 / 60 = 1 and 75 % 60 =
	 * 15, which formats as 01:15.
	 */
	private String getSecondFormat(int second) {
		int i = Math.round(second / 60);
		return unitFormat(i) + ":" + unitFormat(second % 60);
	}

	private String unitFormat(int i) {
		// 个位数前补0
		String retStr = "";
		// Only 0 to 9 get a leading zero, so 7 becomes 07 while 12 and 125 stay as they are.
		if (i >= 0 && i < 10) {
			retStr = "0" + Integer.toString(i);
		} else {
			retStr = "" + i;
		}
		return retStr;
	}

	/**
	 * Handles the message sent 5 seconds after a face is first detected while recording. The tip
	 * is hidden only if a face is still shown and that send is still current when the message
	 * arrives.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (isShowFace && isSend)
				tvIsFace.setVisibility(View.GONE);
			super.handleMessage(msg);
		};
	};

	@Override
	public void recordStartCallBack() {
		// Marks recording as active, which switches recordCheckFaceResult and recordTimeCallBack
		// to their recording behaviour.
		isMediaRecorder = true;
		tvIsFace.setVisibility(View.GONE);
		btnRecord.setBackgroundResource(R.drawable.solneria_sdk_ic_lzz);
		tvRecordTime.setTextColor(getResources().getColor(R.color.C9));
		startAnimation();
	}

	@Override
	public void recordPlayStartCallBack() {
		renderViewPlay();
	}

	@Override
	public void recordPlayErrorCallBack() {
		showToast(getString(R.string.solneria_sdk_trustpro_video_play_error));
	}

	/**
	 * isShowFace tracks the latest face result while recording; isSend records whether the
	 * 5-second hide message is already queued.
	 */
	public boolean isShowFace = false;
	public boolean isSend = false;

	// 视频录制是否检测到人脸
	@Override
	public void recordCheckFaceResult(boolean isFace) {
		// During recording, face results only drive the tip; before recording, they also enable or
		// disable the record button.
		if (isMediaRecorder) {
			if (isFace) {
				// 检测到人脸后只发送一次消息，5秒后隐藏提示
				if (!isSend) {
					// Clearing earlier messages first leaves only one hide timer pending. Losing
					// the face resets isSend, so the next detection restarts the full 5 seconds.
					mHandler.removeMessages(0);
					mHandler.sendEmptyMessageDelayed(0, 5000);
					isSend = true;
				}
				isShowFace = true;
			} else {
				tvIsFace.setVisibility(View.VISIBLE);
				tvIsFace.setText(getString(R.string.solneria_sdk_trustpro_video_face_tip));
				isShowFace = false;
				isSend = false;
			}

		} else {
			// The tip may have been hidden by the handler or by recordStartCallBack, so it is made
			// visible again before its text changes.
			if (tvIsFace.getVisibility() == View.GONE) {
				tvIsFace.setVisibility(View.VISIBLE);
			}
			if (isFace) {
				tvIsFace.setText(getString(R.string.solneria_sdk_trustpro_video_face_success));
				btnRecord.setBackgroundResource(R.drawable.solneria_sdk_ic_kslz);
				// Recording can start only while a face is detected; a failed check disables the
				// button.
				btnRecord.setEnabled(true);
			} else {
				tvIsFace.setText(getString(R.string.solneria_sdk_trustpro_video_face_fail));
				btnRecord.setBackgroundResource(R.drawable.solneria_sdk_ic_kslzbkd);
				btnRecord.setEnabled(false);
			}
		}
	}

	@Override
	public void recordTimeCallBack(int recordTime) {
		if (isMediaRecorder) {
			// The tip icon blinks once per second: odd seconds show it and even seconds hide it,
			// so 3 shows it and 4 hides it.
			tvRecordTimeTip.setVisibility(recordTime % 2 == 0 ? View.INVISIBLE : View.VISIBLE);
		}
		tvRecordTime.setText(getSecondFormat(recordTime));
	}

	@Override
	public void recordCompletionCallBack() {
		// The timer text is read before the layout changes, so the completed screen shows the
		// final duration.
		time = tvRecordTime.getText().toString();
		renderViewCompletion();
		isMediaRecorder = false;
		cameraUtils.setIsCompleteRecord(true);
		isRecorderFinish = true;
	}

	@Override
	public void recordPlayCompletionCallBack() {
		renderViewPlayCompletion();
	}

	@Override
	public void recordErrorCallBack() {
		showRecordErrorDialog();
	}

	@Override
	public void permissionException() {
		showPermissionExceptionDialog();
	}

	@Override
	public void recordLessMinDurationCallBack() {
		// After a too-short take, the screen returns to the ready layout and cameraUtils discards
		// the take.
		AlertDialog dialog = new AlertDialog(this, true);
		dialog.setTitle("录像失败，请重新录制");
		dialog.setMessage("录像时长不能少于10秒");
		dialog.setPositiveButton("我知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		renderViewDefault();
		cameraUtils.resetRecord();
	}

	public SpannableStringBuilder getSpannableStringBuilder(Context context, String content, int colorId) {

		// Splitting on the em tags puts the text inside tags at odd indexes. For example,
		// "a<em>b</em>c" gives a, b and c, and only b is coloured. A leading tag yields an empty
		// first element, which keeps this parity.
		String[] strs = content.split("<em>|</em>");
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		for (int i = 0; i < strs.length; i++) {
			if (1 == i % 2) {
				ssb.append(StringUtil.replaceColor("", strs[i], "", context.getResources().getColor(colorId)));
			} else {
				ssb.append(strs[i]);
			}
		}
		return ssb;
	}

	public interface SubmitCallBack {
		void onSubmit();
	}

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen mid-recording drops the take and resets the layout, so onResume can
        // warn the user.
        if(isMediaRecorder){
            cameraUtils.resetRecord();
            renderViewDefault();
        }
    }

	/**
	 * 文件路径
	 *
	 * @return Uri
	 */
	public Uri getVideoUri(){
		// Returns null if building the path or the Uri throws, since the exception is swallowed.
		Uri FileUri = null;
		File file;
		try{
			file = new File(VideoUtil.getFilePath());
			//判断路径是否存在
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			//7.0及以上使用FileProvider，其余使用原生方法
			if(Build.VERSION.SDK_INT >= 24){
				FileUri = FileProvider.getUriForFile(this, getPackageName() + ".solneria.fileProvider", file);
			}else{
				FileUri = Uri.fromFile(file);
			}
		}catch(Exception e){

		}
		return FileUri;
	}

    @Override
    public void onResume() {
        super.onResume();
        // isMediaRecorder can still be true here after an interrupted recording, and this is where
        // the user is told to record again.
        if(isMediaRecorder){
            isMediaRecorder = false;
            showToast("意外中断，请重录");
        }
        // Restores the completed layout after returning to the screen, keeping submit available.
        if(isRecorderFinish){
	        renderViewCompletion();
        }
    }

    @Override
	public void onStop() {
		super.onStop();
		// The recorder is released whenever the screen stops, and onDestroy releases it again
		// before removing the callback.
		cameraUtils.releaseRecord();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cameraUtils.releaseRecord();
		cameraUtils.removeVideoCallBack();
		// Any chooser callback still pending receives null, so the web page is not left waiting
		// for a file.
		if (JHWebActivity.getUploadMsg() != null) {
			JHWebActivity.getUploadMsg().onReceiveValue(null);
			JHWebActivity.setUploadMsg(null);
		}
		if (JHWebActivity.getUploadMsgs() != null) {
			JHWebActivity.getUploadMsgs().onReceiveValue(null);
			JHWebActivity.setUploadMsgs(null);
		}

	}

	/**
	 * RN上传视频失败回调
	 */
	public void rnUploadMediaFail(String msg) {
		// Closes the loading indicator shown on submit but keeps the recording so the user can
		// submit again.
		Loading.dismiss();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * RN上传成功回调
	 */
	public void rnUploadMediaSuccess(){
		Loading.dismiss();
		// After a successful upload, the recorded files are deleted and the screen closes.
		VideoUtil.deleteDir();
		finish();
	}


}
