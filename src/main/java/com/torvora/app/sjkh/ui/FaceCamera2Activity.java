/*
 * Shows a full-screen camera preview with a face-detection overlay and takes a picture to a path
 * supplied by the caller. A single CameraHandler on the main thread drives the flow. onResume
 * schedules message 1 after 1.5 s to start detection, face arrays arrive as message 0 and are
 * drawn by FaceView, and the take button schedules message 4 after 0.5 s to shoot and then stop
 * detection. Message 3 ends the activity with RESULT_OK. All camera access goes through the shared
 * CameraManager singleton.
 */
package com.torvora.app.sjkh.ui;

import android.annotation.SuppressLint;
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

import com.torvora.app.sjkh.camera.CameraHelper;
import com.torvora.app.sjkh.camera.CameraManager;
import com.torvora.app.sjkh.camera.CameraSurfaceView;
import com.torvora.app.sjkh.common.ResourceHelper;

import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
public class FaceCamera2Activity extends Activity{
	/**
	 * Intent extra key under which the caller passes the output file path; it is read once in
	 * initListeners.
	 */
	private static String FILE_NAME_KEY = "fileFullName";
	private String filePath;
	CameraSurfaceView surfaceView = null;
	float initialAngle = -1;
	/**
	 * Created in onCreate and shared with CameraHelper, FaceView and the picture call; onDestroy
	 * drops its pending messages.
	 */
	private CameraHandler handler = null;
	CameraHelper cameraHelper = null;
	TextView backButton; // 返回按键
	ImageView takeButton; // 拍照按键
	FaceView faceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceHelper.getResourceId("layout", "face_camera2"));
		initViews();
		initListeners();
		// The handler must exist before the next two lines hand it to CameraHelper and FaceView.
		handler = new CameraHandler(this);
		cameraHelper = new CameraHelper(this.getApplicationContext(), handler);
		faceView.setHandler(handler);
		// Detection is stopped at creation so the session starts with no listener and an empty
		// overlay; message 1 from onResume turns it on.
		stopFaceDetection2();
	}

	private void initViews() {
		surfaceView = findViewById((ResourceHelper.getResourceId("id", "camera_surfaceview")));
		faceView = findViewById(ResourceHelper.getResourceId("id", "face_view"));
		backButton = findViewById(ResourceHelper.getResourceId("id", "tv_back"));
		takeButton = findViewById(ResourceHelper.getResourceId("id", "iv_take"));
	}

	private void initListeners() {
		// getExtras() returns null when the intent has no extras, so the caller must supply the
		// path under FILE_NAME_KEY.
		filePath = getIntent().getExtras().getString(FILE_NAME_KEY);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				FaceCamera2Activity.this.finish();
			}
		});
		takeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shot is not taken inside the click; message 4 runs 500 ms later and takes
				// the picture before stopping detection.
				handler.sendEmptyMessageDelayed(4, 500);
			}
		});

	}

	@SuppressLint("NewApi")
	private void startCamera() {
		// Hands both the handler and the caller's path to the shared manager; no picture data is
		// handled in this class.
		CameraManager.getInstance().takePicture(handler, filePath);
	}

	/**
	 * 开始人脸识别
	 */
	private void startFaceDetection2() {
		Camera.Parameters params = CameraManager.getInstance().getParameters();
		// A maximum of 0 means the hardware has no face detection, and then nothing is started and
		// the overlay is left as it was.
		if (params.getMaxNumDetectedFaces() > 0) {
			// camera supports face detection, so can start it:
			if (faceView != null) {
				faceView.clearFaces();
				faceView.setVisibility(View.VISIBLE);
			}
			// cameraHelper receives the detected faces; they reach the overlay through the handler
			// that helper was built with, as message 0.
			CameraManager.getInstance().getCamera().setFaceDetectionListener(cameraHelper);
			CameraManager.getInstance().getCamera().startFaceDetection();
		}
	}

	/**
	 * 关闭人脸识别
	 */
	@SuppressWarnings("deprecation")
	private void stopFaceDetection2() {
		Camera.Parameters params = CameraManager.getInstance().getParameters();
		// Null parameters skip the stop entirely.
		if (params != null) {
			if (params.getMaxNumDetectedFaces() > 0) {
				// camera supports face detection, so stop it:
				CameraManager.getInstance().getCamera().setFaceDetectionListener(null);
				CameraManager.getInstance().getCamera().stopFaceDetection();
				// Removes boxes left over from the last face array.
				faceView.clearFaces();
			}
		}
	}

	/**
	 * Static and holding only a weak reference, so queued delayed messages do not keep a closed
	 * activity reachable. Codes: 1 starts detection, 0 carries a face array in obj, 3 finishes
	 * with RESULT_OK, 4 takes the picture.
	 */
	static private class CameraHandler extends Handler {
		WeakReference<FaceCamera2Activity> activityRef;

		public CameraHandler(FaceCamera2Activity activity) {
			activityRef = new WeakReference<FaceCamera2Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 开始人脸识别
				activityRef.get().startFaceDetection2();
				break;
			case 0:
				// msg.obj must be a Camera.Face array; any other non-null object throws
				// ClassCastException here.
				final Camera.Face[] faces = (Camera.Face[]) msg.obj;
				activityRef.get().faceView.setFaces(faces);
				break;
			case 3: {// 截图后退出
				activityRef.get().setResult(RESULT_OK);
				activityRef.get().finish();
			}
				break;
			case 4: {// 拍照
				activityRef.get().startCamera();
				// The picture request is issued before detection is stopped.
				activityRef.get().stopFaceDetection2();
				break;
			}
			}
			super.handleMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// A null token removes every pending message, so a delayed 1 or 4 cannot run after
			// destruction.
			handler.removeCallbacksAndMessages(null);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the background restarts detection 1.5 s later.
		handler.sendEmptyMessageDelayed(1, 1500);// 1.5秒之后开启人脸识别
	}
}
