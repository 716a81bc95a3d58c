/*
 * Records one video of the user reading prompt text aloud, lets them play it back or re-record it,
 * and uploads the file, returning the outcome to the caller. The camera is opened during creation
 * and its preview starts once the surface exists. The start button walks a three-step state (idle,
 * recording, recorded) that startRecording and stopRecording advance, while the chronometer
 * enforces a 5-second minimum and a per-text maximum. Playback runs in a preview activity whose
 * result either finishes this one or restores the start controls. Uploading goes through the
 * shared uploader and retries automatically twice before asking the user; success and failure
 * exits report status 0 with the server JSON or status 1 with error details.
 */
package com.torvora.app.sjkh.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;
import com.torvora.app.sjkh.common.ResourceHelper;
import com.torvora.app.sjkh.util.DialogUtil;
import com.torvora.app.sjkh.util.FileUploader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 视频录制、播放、重录、上传等
 */
@SuppressLint("NewApi")
public class SingleVideoActivity extends BaseFileUploadCallbackActivity implements MediaPlayer.OnBufferingUpdateListener, 
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
	/**
	 * Set by the surface callbacks, so it stays null until the surface has been created; the
	 * recorder setup and camera switching both read it.
	 */
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	/**
	 * The one open camera, replaced on switch and set to null whenever it is released.
	 */
	private Camera camera;
	/**
	 * Created fresh by prepareRecorder for each take and set back to null by releaseRecorder.
	 */
	private MediaRecorder mediaRecorder;

	private FileUploader uploader;
	private ImageView promptImage;// 提示框
	private ImageView promptImage2;// 提示框2

	public String userId = "";
	public String userName = "";
	public String cookieDomain = "";
	public String cookieStr = "";
	public String uploadUrl = "";
	/**
	 * Replaced by a one-element placeholder when absent, so its length is at least 1 and the time
	 * limit is at least 5 seconds.
	 */
	public String[] texts = null;// 要读的阅读文字

	private int unusedCount = 0;

	private FrameLayout textContainer;// 文本容器
	private boolean unusedFlag = false;
	/**
	 * The tick listener checks this so the automatic stop calls stopRecording only once per take.
	 */
	private boolean recording = false;// 是否在录制状态
	private ImageView startButton;// 开始录制按钮
	private ImageView playImage;// 回放
	private ImageView overturnButton;// 翻转按钮
	private Chronometer recordTimer;// 定时器
	private TextView reRecordView;// 重录

	/**
	 * 0 while the front camera is in use, 1 for the back; openCamera sets it from the camera it
	 * actually found, and the switch button reads it to choose the other one.
	 */
	private int cameraFacing = 0;// 前后置摄像头
	private long unusedTime = 0;
	public final Handler handler = new Handler();

	private SingleVideoActivity activity;
	private TextView promptText;// 阅读文字

	private String videoFilePath = "";
	/**
	 * Changed by startRecording, stopRecording and onRestart; the start button's click handler
	 * dispatches on it.
	 */
	private int recordState = 0;// 0-未录制 ; 1-录制中 ; 2-已录制结束;

	/**
	 * Counts automatic upload retries; onUploadFailed retries while it is below 2, and onRestart
	 * resets it.
	 */
	int uploadRetries = 0;
	/**
	 * Index passed to Camera.open; the find methods return -1 when no camera of that facing
	 * exists.
	 */
	int cameraId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, which removes the title bar; it must be requested
		// before setContentView.
		this.requestWindowFeature(1);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(ResourceHelper.getResId("layout", "svideo_activity_main"));
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// The camera is opened here before the surface exists; the preview itself starts later in
		// surfaceCreated.
		initViews();

		// Used by both uploadVideo and retryUpload, which set its cookies before every upload.
		uploader = new FileUploader(this);
		if (activity == null) {
			activity = new SingleVideoActivity();
		}
	}

	private void initViews() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		userName = intent.getStringExtra("userName");
		cookieStr = intent.getStringExtra("cookiestr");
		cookieDomain = intent.getStringExtra("cookieDomain");
		uploadUrl = intent.getStringExtra("videoUploadUrl");
		texts = intent.getStringArrayExtra("texts");

		// Front camera first; openCamera falls back to the back camera when there is no front one.
		camera = openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
		
		promptImage = (ImageView) findViewById(ResourceHelper.getResId("id", "imageView_video_prompt"));
		promptImage2 = (ImageView) findViewById(ResourceHelper.getResId("id", "imageView_video_prompt2"));
		playImage = (ImageView) findViewById(ResourceHelper.getResId("id", "imageView_timebg"));
		startButton = (ImageView) findViewById(ResourceHelper.getResId("id", "imageView_start"));
		overturnButton = (ImageView) findViewById(ResourceHelper.getResId("id", "imageView_overturn"));
		recordTimer = (Chronometer) findViewById(ResourceHelper.getResId("id", "chronometer1"));
		reRecordView = (TextView) findViewById(ResourceHelper.getResId("id", "textView_reRecord"));
		promptText = (TextView) findViewById(ResourceHelper.getResId("id", "video_one_textView1"));
		textContainer = (FrameLayout) findViewById(ResourceHelper.getResId("id", "linearLayoutText"));

		surfaceView = (SurfaceView) findViewById(ResourceHelper.getResId("id", "surfaceView1"));
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(SingleVideoActivity.this);
		// Push-buffer type is needed for camera preview on older platform versions.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


		if (texts == null || texts.length == 0) {
			texts = new String[1];
			texts[0] = "无阅读文字";
		}
		// The label shows the total limit, e.g. three texts give a 15-second label.
		recordTimer.setFormat(texts.length * 5 + "秒计时：%s");
				
		String str = "";
		// All texts are joined without a separator into one prompt.
		for (String t : texts) {
			str += t;
		}
		promptText.setText(str);

		startButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recordState == 0) {// 开始录制
					startRecording();
					// startRecording sets the state back to 0 when the recorder cannot be
					// prepared, so the timer restarts only for a take that actually began.
					if (recordState != 1) {
						return;
					}

					recordTimer.setVisibility(View.VISIBLE);
					recordTimer.animate();
					recordTimer.setBase(SystemClock.elapsedRealtime());
					recordTimer.start();

				} else if (recordState == 1) {// 结束录制
					// Taps before 5 seconds are ignored silently; e.g. a tap at 3.2 seconds leaves
					// the recording running.
					long time = SystemClock.elapsedRealtime() - recordTimer.getBase(); // 未满5秒不能结束录制
					if (time >= 5 * 1000) {
						stopRecording();
						recordTimer.stop();
					}
				} else if (recordState == 2) {// 确定上传
					showConfirmUploadDialog();

				}
			}
		});

		overturnButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loop only confirms that a camera of the other facing exists; if none does,
				// the current camera stays open and nothing changes.
				playImage.setVisibility(View.GONE);
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				int cameraCount = Camera.getNumberOfCameras();
				if (cameraFacing == 0) {
					for (int i = 0; i < cameraCount; i++) {
						Camera.getCameraInfo(i, cameraInfo);
						if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
							releaseCamera();
							camera = openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
							if (camera == null) {
								return;
							}
							try {
								// The preview must be reattached and restarted by hand because the
								// surface is not recreated on a switch.
								camera.setPreviewDisplay(surfaceHolder);
							} catch (IOException e) {
								e.printStackTrace();
							}
							camera.startPreview();
							return;
						}
					}
				} else {
					for (int i = 0; i < cameraCount; i++) {
						Camera.getCameraInfo(i, cameraInfo);
						if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
							releaseCamera();
							camera = openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
							if (camera == null) {
								return;
							}
							try {
								camera.setPreviewDisplay(surfaceHolder);
							} catch (IOException e) {
								e.printStackTrace();
							}
							camera.startPreview();
							return;
						}
					}
				}
			}
		});

		recordTimer.setOnChronometerTickListener(new OnChronometerTickListener() {// 录制时长达到每段文字5秒后自动停止录制
					@Override
					public void onChronometerTick(Chronometer chronometer) {
						long time = SystemClock.elapsedRealtime() - chronometer.getBase(); // 已录制时间
						// With two texts the take stops at 10 seconds; the recording flag keeps
						// later ticks from calling stopRecording again.
						if (time >= texts.length * 5 * 1000 ) {
							if (recording) {
								chronometer.stop();
								stopRecording();
							}
						}
					}
				});

		reRecordView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new take starts directly and writes over the same file, because
				// createVideoFile always uses one file name.
				reRecordView.setVisibility(View.GONE);
				startRecording();
			}
		});
	}

	/**
	 * Moves to state 1, hides the prompt and switch controls and starts the chronometer, then
	 * prepares and starts the recorder; if preparing fails it restores the idle controls and
	 * returns to state 0, which the start button handler checks afterwards.
	 */
	private void startRecording() {
		recordState = 1;
		recording = true;
		textContainer.setVisibility(View.GONE);
		overturnButton.setVisibility(View.GONE);
		promptImage.setVisibility(View.GONE);
		promptImage2.setVisibility(View.GONE);
		playImage.setVisibility(View.GONE);

		recordTimer.setVisibility(View.VISIBLE);
		recordTimer.animate();
		recordTimer.setBase(SystemClock.elapsedRealtime());
		recordTimer.start();

		if (prepareRecorder() == true) {
			try {
				Log.i("TAG-SingleVideoActivity", ">>>>>>>>>>>>>>>>>>>> 开始录制视频 >>>>>>>>>>>>>>>>>>>>>>>>>>");
				mediaRecorder.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			startButton.setImageResource(ResourceHelper.getResId("drawable", "crh_end"));
			recording = true;
		} else {
			releaseRecorder();
			recordState = 0;
			recording = false;
			recordTimer.stop();
			recordTimer.setVisibility(View.GONE);
			overturnButton.setVisibility(View.VISIBLE);
			startButton.setImageResource(ResourceHelper.getResId("drawable", "crh_start"));
		}
	}

	private void stopRecording() {
		// The state moves to 2 even if stopping the recorder throws, and the playback, upload and
		// re-record controls are offered anyway.
		recordState = 2;
		recording = false;
		try {
			mediaRecorder.stop();
			releaseRecorder();
			// The camera was unlocked for the recorder in prepareRecorder; locking it gives
			// control back to this activity.
			camera.lock();
		} catch (Exception e) {
			e.printStackTrace();
		}
		startButton.setImageResource(ResourceHelper.getResId("drawable", "crh_upload"));// 上传控件
		playImage.setImageResource(ResourceHelper.getResId("drawable", "crh_video_play"));// 设置播放控件
		playImage.setVisibility(View.VISIBLE);
		playImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The recorder is released before the preview opens; request code 0 routes its
				// result to onActivityResult.
				releaseRecorder();
				Intent intent2 = new Intent();
				intent2.setClass(SingleVideoActivity.this, SingleViewoPreivewActivity.class);
				intent2.putExtra("userId", userId);
				intent2.putExtra("userName", userName);
				intent2.putExtra("cookiestr", cookieStr);
				intent2.putExtra("cookieDomain", cookieDomain);
				intent2.putExtra("videoUploadUrl", uploadUrl);
				intent2.putExtra("videoFilePath", videoFilePath);
				startActivityForResult(intent2, 0);
			}
		});
		reRecordView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentResult) {
		// A status of 0 with JSON finishes as a success, while any other status finishes with its
		// error and keeps a file path if one is sent back; a cancelled or empty result puts back
		// the start, switch and hidden playback controls.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK && intentResult != null) {
				int status = intentResult.getIntExtra("status", 0);
				if (status == 0) {
					finishWithResult(intentResult.getStringExtra("json"));
				} else {
					// errorNo defaults to -1 and errorInfo to an empty string when the preview
					// sends no such extras.
					int errorNo = -1;
					String errorInfo = "";
					if (intentResult.hasExtra("errorNo")) {
						errorNo = intentResult.getIntExtra("errorNo", -1);
					}
					if (intentResult.hasExtra("errorInfo")) {
						errorInfo = intentResult.getStringExtra("errorInfo");
					}
					if (intentResult.hasExtra("videoFilePath")) {
						videoFilePath = intentResult.getStringExtra("videoFilePath");
					}
					finishWithError(errorNo, errorInfo);
				}
			} else {
				playImage.setVisibility(View.GONE);
				overturnButton.setVisibility(View.VISIBLE);
				reRecordView.setVisibility(View.GONE);
				startButton.setImageResource(ResourceHelper.getResId("drawable", "crh_start"));
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, intentResult);
		}
	}

	// 释放Recorder资源
	private void releaseRecorder() {
		// The null check together with clearing the field lets every path call this any number of
		// times.
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	// 初始化Recorder资源
	@SuppressLint("NewApi")
	private boolean prepareRecorder() {
		// Returns false after showing a message if any setup step throws; startRecording then
		// restores the idle state.
		boolean flag = true;
		try {
			// Any recorder left from a previous take is discarded first.
			releaseRecorder();
			mediaRecorder = new MediaRecorder();
			mediaRecorder.reset();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			int rotation = display.getRotation();
			if (cameraId == CameraInfo.CAMERA_FACING_FRONT) {
				// 前置摄像头录制
				if (rotation == 270 || rotation == 90 || rotation == 180) {
					// The orientation hint only tags the output file for playback rotation; it
					// does not rotate the recorded frames.
					mediaRecorder.setOrientationHint(180);// 手机横向
				} else {
					mediaRecorder.setOrientationHint(270);
				}
			} else {
				// 后置摄像头录制
				if (rotation == 180) {
					mediaRecorder.setOrientationHint(180);// 手机横向
				} else {
					mediaRecorder.setOrientationHint(90);
				}
			}

			// The camera must be unlocked before setCamera so the recorder can drive it;
			// stopRecording locks it again.
			camera.unlock();
			mediaRecorder.setCamera(camera);
			// This 60-second cap applies on its own, apart from the chronometer limit.
			mediaRecorder.setMaxDuration(60000);// 默认设置60秒
			// Sources come before the output format, and the size, bit rate and encoders come
			// after it, which is the order MediaRecorder requires before prepare.
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setVideoSize(320, 240);
			mediaRecorder.setVideoEncodingBitRate(100000);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			// createVideoFile also stores the path in videoFilePath; when storage is not mounted
			// it returns null, toString throws, and the catch below handles it.
			mediaRecorder.setOutputFile(createVideoFile(2).toString());
			mediaRecorder.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("TAG-SingleVideoActivity", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
			releaseRecorder();
			DialogUtil.showMessage(this, "您未允许系统访问您的麦克风，视频操作无法继续进行，请到手机设置中打开相关设置进行视频");
			flag = false;
		}
		return flag;
	}

	// 打开前置或后置摄像头
	private Camera openCamera(int type) {
		// Tries the requested facing and then the other one, setting cameraFacing and cameraId to
		// the choice; if opening throws, it retries the back camera once, and returns null with a
		// message when that also fails.
		Camera camera = null;
		try {
			if (type == CameraInfo.CAMERA_FACING_FRONT) {
				cameraFacing = 0;
				cameraId = findFrontCameraId();
				if(cameraId == -1){
					cameraFacing = 1;
					cameraId = findBackCameraId();
				}
			} else {
				cameraFacing = 1;
				cameraId = findBackCameraId();
				if(cameraId == -1){
					cameraFacing = 0;
					cameraId = findFrontCameraId();
				}
			}
			camera = Camera.open(cameraId);
			camera.cancelAutoFocus();
			// Rotates the preview to match the current display rotation for the chosen camera.
			setCameraDisplayOrientation(this, cameraId, camera);

		} catch (Exception e) {
			e.printStackTrace();
			try {
				cameraFacing = 1;
				cameraId = findBackCameraId();
				camera = Camera.open(cameraId); // attempt to get a Camera instance
				setCameraDisplayOrientation(this, cameraId, camera);
			} catch (Exception e2) {
				e2.printStackTrace();
				DialogUtil.showMessage(this, "您未允许系统访问您的相机，视频操作无法继续进行，请到手机设置中打开相关设置进行视频");
			}
		}
		return camera;
	}

	// SD卡创建视频文件
	private File createVideoFile(int flag) {
		// Builds a fixed file name inside a fixed folder on external storage, so each take
		// overwrites the last; returns null when storage is not mounted.
		File file = null;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File dir = Environment.getExternalStorageDirectory();
			String dirPath = dir.getPath() + "/" + "SJKH_VIDEO";
			File dir2 = new File(dirPath);
			if (!dir2.exists()) {
				// The folder is created on first use, including any missing parents.
				dir2.mkdirs();
			}
			Log.i("TAG-SingleVideoActivity", ">>>>>>>>>>>>>>>>>path>>>>>>>>>>>>>>>>>>>" + videoFilePath);
			file = new File(dirPath, "svideo_temp.mp4");
			videoFilePath = file.getAbsolutePath();
		}
		return file;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	// surface 发生改变时调用
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Runs one autofocus pass on every surface change and releases focus when it succeeds.
		this.surfaceHolder = holder;
		if (camera == null) {
			return;
		}
		camera.autoFocus(new Camera.AutoFocusCallback() {
			public void onAutoFocus(boolean success, Camera camera) {
				if (success) {
					camera.cancelAutoFocus();
				}
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The camera already exists by now, so this is where its preview is attached and started.
		this.surfaceHolder = holder;
		try {
			if (camera != null) {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases the camera and unregisters this callback; onRestart reopens the camera and
		// registers the callback again.
		if (camera != null) {
			holder.removeCallback(SingleVideoActivity.this);
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}
	// 查找前置摄像头
	private int findFrontCameraId() {
		// Returns the first matching index, or -1 when there is none; findBackCameraId works the
		// same way for the back facing.
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			}
		}
		return -1;
	}
	// 查找后置摄像头
	private int findBackCameraId() {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
				return i;
			}
		}
		return -1;
	}

	// 适配竖屏
	public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			degrees = 0;
			break;
		}
		int result;
		// e.g. a front sensor at 270 with the display at 0 gives (270+0)%360=270, then
		// (360-270)%360=90; a back sensor at 90 with the display at 90 gives (90-90+360)%360=0.
		// The front case is negated because its preview is mirrored.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {}
	@Override
	public void onPrepared(MediaPlayer mp) {}
	@Override
	public void onCompletion(MediaPlayer mp) {}

	// 释放摄像头资源
	private void releaseCamera() {
		// Used before switching cameras and in onDestroy; the null check makes repeated calls
		// harmless.
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCamera();
		releaseRecorder();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen resets it to idle with a zero retry count, reopening the
		// camera if surfaceDestroyed released it.
		recording = false;

		if (camera == null) {
			camera = openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
			// Re-registers the callback that surfaceDestroyed removed, so the preview is attached
			// again when the surface is recreated.
			surfaceHolder.addCallback(this);
		}
		if (camera != null) {
			camera.startPreview();
		}
		uploadRetries = 0;
		recordState = 0;

		recordTimer.setVisibility(View.GONE);// 隐藏计时器
		playImage.setVisibility(View.GONE);
		overturnButton.setVisibility(View.VISIBLE);
		reRecordView.setVisibility(View.GONE);
		startButton.setImageResource(ResourceHelper.getResId("drawable", "crh_start"));
	}

	/**
	 * BUTTON1 is the confirm button set in showConfirmUploadDialog and starts the upload; BUTTON2
	 * only closes the dialog.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON1:
				uploadVideo();
				break;
			case AlertDialog.BUTTON2:
				break;
			}
		}
	};

	public void showConfirmUploadDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("温馨提示");
		dialog.setMessage("上传后将不能再重新录制，你确定已经录制好并开始上传吗？");
		dialog.setButton("确定", dialogClickListener);
		dialog.setButton2("取消", dialogClickListener);
		// Touching outside does not dismiss the dialog, so the user must pick one of the two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Shows a waiting message, parses the cookies for the given domain with path "/", and uploads
	 * the recorded file with no extra form fields, passing this activity as the callback.
	 */
	private void uploadVideo() {
		activity.showLoading(this, "正在上传视频，由于视频文件较大，请耐心等待");
		File videoFile = new File(videoFilePath);
		uploader.setCookies(FileUploader.parseCookies(cookieDomain, "/", cookieStr));
		uploader.uploadWithCallback(this, videoFile, uploadUrl, new HashMap<String, String>());
	}

	@Override
	public void finishWithError(int errorNo, String errorInfo) {
		activity.dismissLoading();
		Intent intentResult = new Intent();
		intentResult.putExtra("errorNo", errorNo);
		intentResult.putExtra("errorInfo", errorInfo);
		intentResult.putExtra("videoFilePath", videoFilePath);
		intentResult.putExtra("status", 1);
		SingleVideoActivity.this.setResult(RESULT_OK, intentResult);
		finish();
	}

	@Override
	public void finishWithResult(String json) {
		activity.dismissLoading();
		Intent intentResult = new Intent();
		intentResult.putExtra("status", 0);
		intentResult.putExtra("json", json);
		SingleVideoActivity.this.setResult(RESULT_OK, intentResult);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The caller receives RESULT_CANCELED with no data.
		SingleVideoActivity.this.setResult(RESULT_CANCELED);
		finish();
	}

	// 重新上传视频
	private void retryUpload() {
		// Does the same upload as uploadVideo but counts the attempt and does not show the waiting
		// message again.
		uploadRetries++;
		Log.i("FaceVerify", "重新上传 -->" + "第" + uploadRetries + "次");
		File videoFile = new File(videoFilePath);
		uploader.setCookies(FileUploader.parseCookies(cookieDomain, "/", cookieStr));
		uploader.uploadWithCallback(this, videoFile, uploadUrl, new HashMap<String, String>());
	}

	@Override
	public void onUploadFailed(final int errorNo, final String errorInfo) {
		// With the counter at 0 and then 1 this retries, so the file is sent up to three times
		// before the dialog appears; confirming goes back through the upload confirmation without
		// resetting the counter, so any later failure goes straight to this dialog.
		if (uploadRetries < 2) {// 自动重新上传两次
			retryUpload();
		} else {
			activity.dismissLoading();
			Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("上传失败");
			builder.setMessage(errorInfo + "\n是否重新上传？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					showConfirmUploadDialog();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Cancel returns the same status-1 result that finishWithError builds.
					Intent intentResult = new Intent();
					intentResult.putExtra("errorNo", errorNo);
					intentResult.putExtra("errorInfo", errorInfo);
					intentResult.putExtra("videoFilePath", videoFilePath);
					intentResult.putExtra("status", 1);
					SingleVideoActivity.this.setResult(RESULT_OK, intentResult);
					SingleVideoActivity.this.finish();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
}
