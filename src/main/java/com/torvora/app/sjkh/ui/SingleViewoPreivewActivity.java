/*
 * Plays back a recorded video file, whose path arrives in the "videoFilePath" intent extra, and
 * lets the user either discard it or upload it. Back cancels with RESULT_CANCELED. Use stops
 * playback and asks for confirmation, then posts the file with cookies and an upload URL read from
 * SingleVideo2Activity's static fields. Results come back through the base class callbacks:
 * success and failure both finish with RESULT_OK and a "status" extra of 0 or 1, while errors are
 * retried automatically before the user is asked. startUpload, retryUpload and onUploadError share
 * retryCount.
 */
package com.torvora.app.sjkh.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;
import com.torvora.app.sjkh.common.ResourceHelper;
import com.torvora.app.sjkh.util.FileUploader;
import com.torvora.app.sjkh.util.LogUtil;
import com.torvora.app.sjkh.util.LoadingDialog;

import java.io.File;
import java.util.HashMap;

public class SingleViewoPreivewActivity extends
		BaseFileUploadCallbackActivity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	private ImageView useButton;

	private ImageView backButton;

	private MediaPlayer mediaPlayer;

	private VideoView videoView;

	private String videoFilePath;

	private FileUploader uploader;// 视频上传对象

	private Context context;

	private SurfaceHolder surfaceHolder;

	private LoadingDialog loadingDialog;

	/**
	 * Counts the automatic retries made for the current upload; startUpload resets it to 0, and
	 * onUploadError compares it against 2.
	 */
	int retryCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, because features cannot be
		// added once content is set; the keep-screen-on flag stops the display from sleeping
		// during playback or a long upload.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(ResourceHelper.getResourceId("layout",
				"activity_single_viewo_preivew"));
		uploader = new FileUploader(this);
		context = this;
		initViews();
		loadingDialog = new LoadingDialog(this);
		videoFilePath = getIntent().getStringExtra("videoFilePath");

		videoView = (VideoView) findViewById(ResourceHelper.getResourceId("id",
				"videoView_preview"));
		videoView.setVideoPath(videoFilePath);
		MediaController controller = new MediaController(this);
		// The controller is attached but hidden, so the preview plays without on-screen playback
		// controls.
		controller.setVisibility(View.GONE);
		videoView.setMediaController(controller);
		videoView.requestFocus();
		videoView.start();
	}


	private void initViews() {
		backButton = (ImageView) findViewById(ResourceHelper.getResourceId("id",
				"imageView_back"));// 返回
		useButton = (ImageView) findViewById(ResourceHelper.getResourceId("id",
				"imageView_use"));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				videoView.stopPlayback();
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		useButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playback stops before the dialog appears, so if the user then cancels, the
				// preview stays stopped.
				videoView.stopPlayback();
				// 上传
				showConfirmDialog();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		int width = mediaPlayer.getVideoWidth();
		int height = mediaPlayer.getVideoHeight();
		if (width != 0 && height != 0) {
			surfaceHolder.setFixedSize(width, height);
			mediaPlayer.start();
		}
		surfaceHolder.setFixedSize(300, 400);
		mediaPlayer.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceHolder = holder;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		this.surfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public void showConfirmDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("温馨提示");
		dialog.setMessage("上传后将不能再重新录制，你确定已经录制好并开始上传吗？");
		// setButton and setButton2 register the positive and negative buttons, and both go to
		// confirmListener; it only reacts to BUTTON_POSITIVE, so cancel just closes the dialog.
		dialog.setButton("确定", confirmListener);
		dialog.setButton2("取消", confirmListener);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 提示确认事件
	 */
	DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				startUpload();
				break;
			default:
				break;
			}

		}
	};

	private void startUpload() {
		loadingDialog.showLoading("正在上传视频，由于视频文件较大，请耐心等待");
		File file = new File(videoFilePath);
		// Cookies are rebuilt from SingleVideo2Activity's static domain and cookie string, scoped
		// to path "/", so those fields must be set before any upload starts.
		uploader.setCookies(FileUploader.parseCookies(
				SingleVideo2Activity.cookieDomain, "/",
				SingleVideo2Activity.cookieStr));
		// Each user-confirmed upload starts the retry budget over, including one reached through
		// the failure dialog's confirm button.
		retryCount = 0;
		uploader.uploadWithCallback(this, file,
				SingleVideo2Activity.videoUploadUrl,
				new HashMap());
	}

	private void retryUpload() {
		// Repeats the upload without touching the loading dialog, which stays shown from
		// startUpload.
		retryCount++;
		LogUtil.debug("重新上传 -->" + "第" + retryCount
				+ "次");
		File file = new File(videoFilePath);
		uploader.setCookies(FileUploader.parseCookies(
				SingleVideo2Activity.cookieDomain, "/",
				SingleVideo2Activity.cookieStr));
		uploader.uploadWithCallback(this, file,
				SingleVideo2Activity.videoUploadUrl,
				new HashMap());
	}

	/**
	 * 上传成功提示
	 */
	@Override
	public void onUploadSuccess(String json) {
		loadingDialog.dismissLoading();
		// Reuses the launching intent, so the caller also gets back its original extras, such as
		// videoFilePath, alongside "json" and status 0.
		Intent intent = getIntent();
		intent.putExtra("json", json);
		intent.putExtra("status", 0);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 上传返回值错误
	 */
	@Override
	public void onUploadFailure(int errorNo, String errorInfo) {
		// Unlike onUploadError, this path is never retried, and it still reports RESULT_OK, so the
		// caller must read "status" to tell success from failure.
		loadingDialog.dismissLoading();
		Intent intent = new Intent();
		intent.putExtra("errorNo", errorNo);
		intent.putExtra("errorInfo", errorInfo);
		intent.putExtra("videoFilePath", videoFilePath);
		intent.putExtra("status", 1);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onUploadError(final int errorNo, final String errorInfo) {
		// Trace: the first attempt fails with count 0, so a retry runs and count becomes 1; that
		// fails, so another retry runs and count becomes 2; the next failure skips the retry, so
		// at most three attempts run before this dialog.
		if (retryCount < 2) {// 小于2次再试一下
			retryUpload();
		} else {
			loadingDialog.dismissLoading();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("上传失败");
			builder.setMessage(errorInfo + "\n" + "是否重新上传？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming goes back through showConfirmDialog and startUpload,
							// which resets retryCount and allows three more attempts.
							showConfirmDialog();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling returns the same status-1 result that onUploadFailure
							// builds.
							Intent intent = new Intent();
							intent.putExtra("errorNo", errorNo);
							intent.putExtra("errorInfo", errorInfo);
							intent.putExtra("videoFilePath", videoFilePath);
							intent.putExtra("status", 1);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
			builder.create().show();
		}
	}

}
