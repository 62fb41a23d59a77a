/*
 * Runs a full-screen camera screen that detects faces in the preview, draws them, and takes a
 * photo on request. The layout and view ids are looked up by name through MResource. All work is
 * funnelled through MainHandler message codes: 0 draws faces, 1 starts detection, 4 takes the
 * picture and stops detection, and 3 ends the screen with RESULT_OK. The camera itself is reached
 * only through the CameraInterface singleton.
 */
package com.torvora.app.sjkh.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvora.app.sjkh.camera.CameraInterface;
import com.torvora.app.sjkh.camera.CameraSurfaceView;
import com.torvora.app.sjkh.camera.GoogleFaceDetect;
import com.torvora.app.sjkh.common.MResource;

import java.lang.ref.WeakReference;

public class FaceCamera2Activity extends Activity {

	/**
	 * Holds the activity through a WeakReference and dispatches on msg.what; codes not listed fall
	 * through to default and do nothing.
	 */
	public static class MainHandler extends Handler {

		public WeakReference<FaceCamera2Activity> aReference;

		public MainHandler(FaceCamera2Activity activity) {
			aReference = new WeakReference<FaceCamera2Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:/* 绘制人脸信息 */
				// For code 0, msg.obj is expected to carry a Camera.Face array.
				Camera.Face[] faces = (Camera.Face[]) msg.obj;
				aReference.get().faceView.setFaces(faces);
				break;
			case 1:/* 开启人脸检测 */
				aReference.get().startGoogleFaceDetect();
				break;
			case 3:/* 照相成功，返回 */
				aReference.get().setResult(RESULT_OK);
				aReference.get().finish();
				break;
			case 4:/* 开启照相 */
				// The capture is requested first; stopping detection then detaches the listener
				// and clears the overlay.
				aReference.get().takePicture();
				aReference.get().stopGoogleFaceDetect();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	}

	/**
	 * Intent extra key whose value is the file name passed on to the capture call.
	 */
	public static String PARAM_NAME = "fileFullName";

	public CameraSurfaceView surfaceView = null;
	public TextView back;
	public View border_view;
	public ImageView take;
	public FaceView faceView;
	public float previewRate = -1f;
	public MainHandler mMainHandler = null;
	public GoogleFaceDetect googleFaceDetect = null;
	public View contaier, preview;
	public String fileName;
	public MResource mMResource;

	/**
	 * 初始化UI
	 */
	private void initUI() {
		surfaceView = (CameraSurfaceView) findViewById(mMResource.getIdByName("id", "camera_surfaceview"));
		faceView = (FaceView) findViewById(mMResource.getIdByName("id", "face_view"));
		back = (TextView) findViewById(mMResource.getIdByName("id", "tv_back"));
		take = (ImageView) findViewById(mMResource.getIdByName("id", "iv_take"));
	}

	/**
	 * 初始化数据
	 */
	private void initViewParams() {
		// Expects the launching intent to carry extras with this key.
		fileName = getIntent().getExtras().getString(PARAM_NAME);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		take.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shutter is delayed by 500 ms rather than firing at once.
				mMainHandler.sendEmptyMessageDelayed(4, 500);
			}
		});

	}

	/**
	 * 开启谷歌的人脸识别
	 */
	private void startGoogleFaceDetect() {

		// Detection starts only when the camera reports it can detect at least one face; otherwise
		// nothing happens.
		if (CameraInterface.getInstance().getCameraParams().getMaxNumDetectedFaces() > 0) {
			if (faceView != null) {
				faceView.clearFaces();
				faceView.setVisibility(View.VISIBLE);
			}

			CameraInterface.getInstance().getCameraDevice().setFaceDetectionListener(googleFaceDetect);
			CameraInterface.getInstance().getCameraDevice().startFaceDetection();
		}
	}

	/***
	 * 停止谷歌人脸识别
	 */
	private void stopGoogleFaceDetect() {

		Camera.Parameters params = CameraInterface.getInstance().getCameraParams();
		// Without camera parameters there is nothing to stop, so it returns early.
		if (params == null) {
			return;
		}
		if (params.getMaxNumDetectedFaces() > 0) {
			CameraInterface.getInstance().getCameraDevice().setFaceDetectionListener(null);
			CameraInterface.getInstance().getCameraDevice().stopFaceDetection();
			faceView.clearFaces();
		}
	}

	/**
	 * 拍照
	 */
	private void takePicture() {
		// The handler is passed along with the file name; a message 3 on this handler is what
		// closes the screen with RESULT_OK.
		CameraInterface.getInstance().doTakePicture(mMainHandler, fileName);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mMResource = new MResource(this);
		setContentView(mMResource.getIdByName("layout", "face_camera2"));
		initUI();
		initViewParams();
		// The handler must exist before GoogleFaceDetect and FaceView receive it.
		mMainHandler = new MainHandler(this);
		googleFaceDetect = new GoogleFaceDetect(getApplicationContext(), mMainHandler);
		faceView.setHandler(mMainHandler);
		stopGoogleFaceDetect();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMainHandler != null) {
			// Clears pending delayed messages such as 1 or 4 so they cannot run against a
			// destroyed activity.
			mMainHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Face detection is restarted 1500 ms after every resume via message 1.
		mMainHandler.sendEmptyMessageDelayed(1, 1500);

	}
}
