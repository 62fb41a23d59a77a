/*
 * Shows a recorded video for review and, once the user confirms, uploads it and reports the
 * outcome to the launching screen through the activity result. onCreate plays the file named by
 * the videoFilePath extra in a VideoView. The back button cancels, while the use button stops
 * playback and opens a confirmation dialog whose positive button starts the upload. The upload
 * helper calls back into successDo or failDo; failDo with an error code retries through
 * reTryUplaodVideoFile, sharing the uploadVedioTimes counter, before asking the user whether to
 * start over. A second playback path built on SurfaceHolder and MediaPlayer keeps its own holder
 * and player fields.
 */
package com.torvora.app.sjkh.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;
import com.torvora.app.sjkh.common.MResource;
import com.torvora.app.sjkh.util.FileUploadUtil;
import com.torvora.app.sjkh.util.LogUtil;
import com.torvora.app.sjkh.util.ViewUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.client.CookieStore;

/**
 * 单独录制视频的功能的预览及上传
 */
public class SingleViewoPreivewActivity extends BaseFileUploadCallbackActivity implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener,MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener{

	public SurfaceHolder surfaceHolder;  
    public MediaPlayer mediaPlayer;  
    public String videoFilePath; // 视频文件路径
    public FileUploadUtil fileUploadUtil;
    public Context context;
    public VideoView videoView ;
    
    //顶部的使用和返回按钮
    public ImageView backButton ;
    public ImageView usedButton; 
  	public ProgressDialog progressDialog;
    
    public MResource mMResource;
    public ViewUtil viewUtil ;
    /**
     * Counts automatic retries of the current upload; uploadFileDo resets it to 0 and
     * reTryUplaodVideoFile increments it before each resend.
     */
    public int uploadVedioTimes = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		//常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		
		// Layouts and views are found by type and name strings through mMResource; the window
		// feature request above has to come before setContentView, as Android rejects it
		// afterwards.
		mMResource = new MResource(this);
		setContentView(mMResource.getIdByName("layout", "activity_single_viewo_preivew"));
		fileUploadUtil = new FileUploadUtil(this);
		//设置全局的上下文
		context = this ;
		//绑定控件
		bindEvent();
		viewUtil = new ViewUtil(this);
		//获取视频文件路径
		videoFilePath = getIntent().getStringExtra("videoFilePath");
		videoView = (VideoView)findViewById(mMResource.getIdByName("id", "videoView_preview"));  
		
		videoView.setVideoPath(videoFilePath);
		MediaController mediaController = new  MediaController(this);
		// The controller is attached but hidden, so the preview plays with no on-screen playback
		// controls.
		mediaController.setVisibility(View.GONE);
	    videoView.setMediaController(mediaController);
	    videoView.requestFocus();
		videoView.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu has no entries.
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The holder kept by these callbacks is what playVideo hands to the player and what
		// onPrepared resizes.
		this.surfaceHolder = holder;		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceHolder = holder;
	}	

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		 // Reads the size from the mediaPlayer field rather than the player argument, so it
		 // depends on playVideo having created that field.
		 int videoWidth = mediaPlayer.getVideoWidth();  
	     int videoHeight = mediaPlayer.getVideoHeight();  
	     if (videoWidth != 0 && videoHeight != 0) { 	
	         surfaceHolder.setFixedSize(videoWidth, videoHeight);  
	         mediaPlayer.start();  
	     }  
         surfaceHolder.setFixedSize(300, 400);
         mediaPlayer.start();  		
	}
		
	@Override
	public void onCompletion(MediaPlayer player) {		
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
	}
	
	public void playVideo(){
		try {
			// 创建mediaPlayer
			mediaPlayer = new MediaPlayer();
			
			mediaPlayer.setDataSource(videoFilePath);
			
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
		    e.printStackTrace();
		} catch (IllegalStateException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		// Listeners are attached after the try block, so they are still set when setDataSource or
		// prepareAsync throws and the error is only printed.
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	
	/**
	 * 绑定控件事件
	 */
	private void bindEvent(){
		//初始化控件
		backButton = (ImageView)findViewById(mMResource.getIdByName("id", "imageView_back"));
		usedButton = (ImageView)findViewById(mMResource.getIdByName("id", "imageView_use"));
		
		//上方返回按钮的监听事件
		backButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Cancels with no extras, so the caller gets RESULT_CANCELED and no file path.
				videoView.stopPlayback();
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		//使用并上传
		usedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				videoView.stopPlayback();
				uploadFile();
			}
		});
	}

	/**
	 * 上传文件
	 */
	public void uploadFile(){
		
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("温馨提示");
		dialog.setMessage("上传后将不能再重新录制，你确定已经录制好并开始上传吗？");
		// Both buttons share the listener field, which tells them apart by the which code; it is
		// initialised with the instance, so it exists before this runs.
		dialog.setButton("确定", listener);
		dialog.setButton2("取消", listener);
		dialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
		dialog.show();
	}

	/**
	 * 设置监听
	 */
	public DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				uploadFileDo();
				break;
			case AlertDialog.BUTTON_NEGATIVE:
				
				// Cancel does nothing extra; the dialog closes itself and the preview stays open
				// with playback already stopped.
				break;
			}
			
		}

	};
	
	/**
	 * 上传视频文件
	 */
	private void uploadFileDo(){
		// The progress dialog shown here stays up through automatic retries, which do not show it
		// again, until one of the callbacks below dismisses it.
		viewUtil.showProgressDialog("正在上传视频，由于视频文件较大，请耐心等待");
		
		RequestParams requestParams = new RequestParams();
		File vdeoFileStream = new File(videoFilePath);
		
		try {
			// The file goes under the form field myFiles; if it is missing the exception is only
			// printed and the request is still sent without it.
			requestParams.put("myFiles", vdeoFileStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// Cookie domain, cookie value and upload URL come from static fields of
		// SingleVideo2Activity, so that screen must have set them before this upload.
		CookieStore cookieStore = FileUploadUtil.parseCookie(this, SingleVideo2Activity.cookieDomain, "/", SingleVideo2Activity.cookiestr);
		// Resetting here gives every user-started upload its full set of retries, including one
		// started again from the failure dialog.
		uploadVedioTimes = 0;
		fileUploadUtil.uploadFileStrengthen(this, SingleVideo2Activity.videoUploadUrl, requestParams , cookieStore);
	}

	/**
	 * 上传成功
	 */
	@Override
	public void successDo(String result) {
		viewUtil.dismissProgressDialog();
		// Reuses the launching intent and marks status 0 with the server response under json.
		Intent intent = getIntent();
		intent.putExtra("json", result);
		intent.putExtra("status", 0);
		setResult(RESULT_OK,intent);
				
		finish();
	}

	/**
	 * 上传失败
	 */
	@Override
	public void failDo(String result) {
		viewUtil.dismissProgressDialog();
		// Sets the same status-0 result as success but does not finish, so the user stays here and
		// can press the use button again.
		Intent intent = getIntent();
		intent.putExtra("json", result);
		intent.putExtra("status", 0);
		setResult(RESULT_OK,intent);
		Toast.makeText(this, "上传失败，请检查网络是否可用!", Toast.LENGTH_SHORT).show();	
	}

	
	@Override
	public void successDo(final int errorNo,final String errorInfo) {
		viewUtil.dismissProgressDialog();
		// A fresh intent marks status 1 and carries the error code, message and local file path
		// back to the caller.
		Intent intent = new Intent();
		intent.putExtra("errorNo", errorNo);
		intent.putExtra("errorInfo", errorInfo);
		intent.putExtra("videoFilePath", videoFilePath);
		intent.putExtra("status", 1);
		setResult(RESULT_OK,intent);
	    finish();
	}

	/**
	 * 上传失败时自动重试，重试次数用完后询问是否重新上传
	 */
	@Override
	public void failDo(final int errorNo, final String errorInfo) {
		// Example: the first attempt fails with the counter at 0, so a retry runs with it at 1;
		// that fails and a second retry runs at 2; a third failure reaches the dialog, giving
		// three attempts in all.
		if(uploadVedioTimes < 2){
			reTryUplaodVideoFile();
			return ;
		}
		
		
		viewUtil.dismissProgressDialog();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("上传失败");
		builder.setMessage(errorInfo + "\n是否重新上传？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Goes back through the confirmation dialog, and uploadFileDo then resets the
				// retry counter.
				uploadFile();
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// Giving up returns the same status-1 result that successDo sends for an error
				// code.
				Intent intent = new Intent();
				intent.putExtra("errorNo", errorNo);
				intent.putExtra("errorInfo", errorInfo);
				intent.putExtra("videoFilePath", videoFilePath);
				intent.putExtra("status", 1);
				setResult(RESULT_OK,intent);
			    finish();
			}
		});
		builder.create().show();
	}
	
	
	
	/**
	 * 重新上传
	 */
	private void reTryUplaodVideoFile(){
		// Incremented before sending, so the count failDo checks already includes this retry.
		uploadVedioTimes++;

		LogUtil.d("重新上传 -->" + "第" + uploadVedioTimes + "次");
		
		RequestParams requestParams = new RequestParams();
		File vdeoFileStream = new File(videoFilePath);
		
		try {
			requestParams.put("myFiles", vdeoFileStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		CookieStore cookieStore = FileUploadUtil.parseCookie(this, SingleVideo2Activity.cookieDomain, "/", SingleVideo2Activity.cookiestr);
		fileUploadUtil.uploadFileStrengthen(this, SingleVideo2Activity.videoUploadUrl, requestParams , cookieStore);
	}
	
	
}
