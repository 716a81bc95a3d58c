/*
 * Captures one photo and saves it as a rotated JPEG at a path given by the caller, then finishes
 * with RESULT_OK; the back button finishes with RESULT_CANCELED. The preview starts when the
 * surface is created, where startPreview opens a front-facing camera. Autofocus re-arms every 5 s
 * while previewing, and destroying the surface stops and releases the camera. The flash and flip
 * buttons act on the open camera, and flipping reopens through openCamera, which falls back to the
 * other facing. The fields camera, cameraId and previewing are shared by all of these paths.
 */
package com.torvora.app.sjkh.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvora.app.sjkh.common.ResourceHelper;
import com.torvora.app.sjkh.util.DialogUtil;
import com.torvora.app.sjkh.util.FlashUtil;
import com.torvora.app.sjkh.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class FaceCameraNewActivity extends Activity{

	/**
	 * Intent extra key carrying the full output file path.
	 */
	private static String FILE_NAME_KEY = "fileFullName";
	Camera camera;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	/**
	 * True from a started preview until capture, back or surface destruction; it gates the
	 * autofocus loop and the cleanup in finish and surfaceDestroyed.
	 */
	boolean previewing = false;
	TextView backButton; // 返回按键
	ImageView captureButton; // 拍照按键
	private String filePath;
	private TextView tipView;
	private ImageView turnoverButton;
	private ImageView flashButton;
	private boolean flashOn = false;
	/**
	 * Read through Camera.getCameraInfo by the picture callback and the orientation code, and by
	 * the flip button, which treats 1 as front.
	 */
	private int cameraId;

	/**
	 * Bound to the main looper so the delayed autofocus restart runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Each focus completion schedules the next autoFocus 5 s later; the loop ends once previewing
	 * is false or camera is null, which capture, back and surface destruction cause.
	 */
	AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			handler.postDelayed(new Runnable() {
				public void run() {
					if (previewing && FaceCameraNewActivity.this.camera != null) {
						FaceCameraNewActivity.this.camera.autoFocus(autoFocusCallback);
					}
				}
			}, 5000);
		}
	};
	PictureCallback pictureCallback = new Camera.PictureCallback() {		
		public void onPictureTaken(byte[] data, Camera camera) {
			// The JPEG is decoded, turned by 270 degrees for the front camera or by the sensor
			// orientation for the back camera, and written out again at quality 100.
			Bitmap myImage = BitmapFactory.decodeByteArray(data,0,data.length);  			
			// filePath names the output file, not a folder; createNewFile does nothing if the file
			// exists, and the stream then overwrites it.
			File fileFolder = new File(filePath);
			try {
				fileFolder.createNewFile();
				FileOutputStream out = new FileOutputStream(fileFolder); 
				int h = myImage.getHeight();
				int w = myImage.getWidth();

				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, info);
				Matrix matrix = new Matrix();
				// Example: a back sensor with orientation 90 turns a 640x480 capture into 480x640,
				// and the filter flag smooths the resampling.
				matrix.postRotate(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : info.orientation);
			    Bitmap finalImage = Bitmap.createBitmap(myImage, 	0, 0, w,
			            h, matrix, true);
			    finalImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
			    out.close();
			} catch (IOException e) {
				// Write failures are only logged; the steps below still stop the preview and
				// finish with RESULT_OK.
				LogUtil.error("拍照后保存图片出错，目录["+filePath+"]");
			}
			if (camera != null) {
				camera.stopPreview();
			}
			// previewing was already cleared by takePicture, so the overridden finish keeps
			// RESULT_OK instead of replacing it with RESULT_CANCELED.
			FaceCameraNewActivity.this.setResult(RESULT_OK);
			FaceCameraNewActivity.this.finish();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getResourceId("layout", "activity_face_camera_new"));
		// getExtras() is null when the intent has no extras, so the caller must pass the path
		// under FILE_NAME_KEY.
		filePath = getIntent().getExtras().getString(FILE_NAME_KEY);
		initViews();
	}

	private void initViews() {
		surfaceView = (SurfaceView) findViewById(ResourceHelper.getResourceId("id", "camera_surfaceview"));
		captureButton = (ImageView) findViewById(ResourceHelper.getResourceId("id", "iv_take"));
		backButton = (TextView) findViewById(ResourceHelper.getResourceId("id", "tv_back"));
		flashButton = (ImageView) findViewById(ResourceHelper.getResourceId("id", "iv_flash"));
		turnoverButton = (ImageView) findViewById(ResourceHelper.getResourceId("id", "iv_turnover_camera"));
		tipView = (TextView) findViewById(ResourceHelper.getResourceId("id", "top_tip"));

		String textParams = "身份证正面";
        String hintText = getString(ResourceHelper.getResourceId("string", "crh_string_facecamera_new_top_tip"));
        // The label is inserted into the format placeholder of the string resource.
        String hintString = String.format(hintText, textParams);
        Spannable hintSpannable = new SpannableStringBuilder(hintString);
        // Characters 8 to 14 of the formatted text are colored yellow; the text must be at least
        // 14 characters long or setSpan throws IndexOutOfBoundsException.
        hintSpannable.setSpan(new ForegroundColorSpan(Color.YELLOW), 8, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipView.setText(hintSpannable);

		flashButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!flashOn) {
					FlashUtil.turnOn(camera);
					flashOn = true;
				} else {
					FlashUtil.turnOff(camera);
					flashOn = false;
				}
			}
		});

		turnoverButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no open camera there is nothing to switch.
				if (camera == null) {
					return;
				}
				Camera.CameraInfo ci = new Camera.CameraInfo();
				int size = Camera.getNumberOfCameras();
				// A cameraId of 1 is read as the front camera being open, so the back one is
				// sought; any other value seeks the front one.
				if (cameraId == 1) {
					// Stops at the first back-facing camera; if there is none, the current camera
					// stays open and cameraId is unchanged.
					for (int i = 0; i < size; i++) {
						Camera.getCameraInfo(i, ci);
						if (ci.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
							cameraId = 0;
							// The old camera is stopped and released before openCamera, since the
							// new one is opened right after.
							camera.stopPreview();
							camera.release();
							camera = null;
							// openCamera may fall back to another camera or return null, so a
							// failed open ends the switch here.
							camera = openCamera(0);
							if (camera == null) {
								break;
							}
							try {
								camera.setPreviewDisplay(surfaceHolder);
							} catch (IOException e) {
								e.printStackTrace();
							}
							FaceCameraNewActivity.this.camera.startPreview();
							break;
						}
					}

				} else {
					// Mirror of the branch above: looks for a front-facing camera and reopens
					// through openCamera(1).
					for (int i = 0; i < size; i++) {
						Camera.getCameraInfo(i, ci);
						if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							cameraId = 1;
							camera.stopPreview();
							camera.release();
							camera = null;
							camera = openCamera(1);
							if (camera == null) {
								break;
							}
							try {
								camera.setPreviewDisplay(surfaceHolder);
							} catch (IOException e) {
								e.printStackTrace();
							}
							FaceCameraNewActivity.this.camera.startPreview();
							break;
						}
					}
				}

			}
		});

		captureButton.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Disabled before the shot so a second tap cannot start another takePicture; the
				// picture callback ends the activity.
				captureButton.setClickable(false);
				takePicture(v);	
			}
		});

		backButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				goBack(v);				
			}
		});

		// Push-buffer type for camera preview on older platforms; newer ones set this
		// automatically and ignore the call.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder = surfaceView.getHolder();
		// HolderCallback starts the camera when the surface appears and releases it when the
		// surface goes away.
		surfaceHolder.addCallback(new HolderCallback());
	}

	// find the back-facing camera index
	private int findBackCameraId() {
		// Returns the first back-facing index, or -1 when there is none, including on a device
		// with no cameras.
		int id = -1;
		Camera.CameraInfo ci = new Camera.CameraInfo();
		int size = Camera.getNumberOfCameras();
		for (int i = 0; i < size; i++) {
			Camera.getCameraInfo(i, ci);
			if (ci.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				id = i;
				break;
			}
		}
		return id;
	}

	/**
	 * Same search as findBackCameraId for a front-facing camera; -1 when none exists.
	 */
	private int findFrontCameraId() {
		int id = -1;
		Camera.CameraInfo ci = new Camera.CameraInfo();
		int size = Camera.getNumberOfCameras();
		for (int i = 0; i < size; i++) {
			Camera.getCameraInfo(i, ci);
			if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				id = i;
				break;
			}
		}
		return id;
	}

	/**
	 * Type 1 prefers the front camera and falls back to the back one; any other type does the
	 * reverse, and the chosen index is stored in cameraId. If opening or setup throws, the back
	 * camera is tried once more, and null is returned if that fails too. Example: on a back-only
	 * device, openCamera(1) finds front -1, then back 0, and opens 0.
	 */
	private Camera openCamera(int type) {
		Camera camera = null;
		try {
			if (type == 1) {
				cameraId = findFrontCameraId();
				if (cameraId == -1) {
					cameraId = findBackCameraId();
				}
			} else {
				cameraId = findBackCameraId();
				if (cameraId == -1) {
					cameraId = findFrontCameraId();
				}
			}
			camera = Camera.open(cameraId);
			camera.cancelAutoFocus();
			setCameraDisplayOrientation(this, cameraId, camera);
		} catch (Exception e) {
			try {
				cameraId = findBackCameraId();
				camera = Camera.open(cameraId);
				setCameraDisplayOrientation(this, cameraId, camera);
			} catch (Exception er) {
				LogUtil.error("Camera failed to open: " + er.getLocalizedMessage());
			}
		}
		return camera;
	}

	/**
	 * Sets the preview rotation from the sensor orientation and the display rotation. Example: a
	 * front sensor at 270 with the display at 0 gives (270+0)%360=270, then (360-270)%360=90.
	 */
	public void setCameraDisplayOrientation(Activity activity, int cameraId,
			Camera camera) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))

		.getDefaultDisplay().getRotation();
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
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			// The front preview is mirrored, so the angle is turned the other way.
			result = (360 - result) % 360; // compensate the mirror
		} else // back-facing
		{
			// Adding 360 keeps the result non-negative: a back sensor at 0 with the display at 270
			// gives (0-270+360)%360=90.
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	@SuppressLint("NewApi")
	private void startPreview() {
		// Only a front-facing camera is opened here, and cameraId records 1 for it, which the flip
		// button reads as front.
		if (!previewing) {
			Camera.CameraInfo ci = new Camera.CameraInfo();
			int size = Camera.getNumberOfCameras();
			for (int i = 0; i < size; i++) {
				Camera.getCameraInfo(i, ci);
				if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					try {
						camera = Camera.open(i);
						cameraId = 1;
					} catch (RuntimeException e) {
						LogUtil.error("Camera failed to open: "+ e.getLocalizedMessage());
					}
				}
			}
			setCameraDisplayOrientation(this, cameraId, camera);
		}
		if (!previewing && camera != null) {
			Camera.Parameters params = camera.getParameters();
			// Preview and picture sizes are fixed at 640x480; setParameters throws
			// RuntimeException for unsupported values, which surfaceCreated catches and turns into
			// the alert.
			params.setPreviewSize(640, 480);
			params.setPictureFormat(ImageFormat.JPEG);
			// JPEG quality is set by its raw key; the picture callback re-encodes at quality 100
			// anyway.
			params.set("jpeg-quality", 80);
			params.setPictureSize(640, 480);
			try {
				camera.setParameters(params);
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
			}
			camera.startPreview();
			// previewing is set before the first autoFocus so the focus callback keeps re-arming.
			previewing = true;
			camera.autoFocus(autoFocusCallback);
		}
	}

	//点击拍照
	public void takePicture(View v) {
		if (FaceCameraNewActivity.this.camera != null) {
			// Cleared before the shot so the autofocus loop stops and the later finish keeps
			// RESULT_OK.
			previewing = false;
			FaceCameraNewActivity.this.camera.takePicture(null, null, pictureCallback);
		}
	}

	//点击返回
	public void goBack(View v) {
		if (FaceCameraNewActivity.this.camera != null) {
			// Only stops the preview; releasing the camera is left to surfaceDestroyed.
			FaceCameraNewActivity.this.camera.stopPreview();
		}
		previewing = false;
		FaceCameraNewActivity.this.setResult(RESULT_CANCELED);
		FaceCameraNewActivity.this.finish();
	}

	/**
	 * When finish is reached while still previewing, for example from outside the two buttons, the
	 * preview is stopped and the result forced to RESULT_CANCELED; otherwise any result set
	 * earlier stands.
	 */
	public void finish() {
		if (previewing) {
			if (FaceCameraNewActivity.this.camera != null) {
				FaceCameraNewActivity.this.camera.stopPreview();
			}
			previewing = false;
			FaceCameraNewActivity.this.setResult(RESULT_CANCELED);
		}
		super.finish();

	}

	private class HolderCallback implements SurfaceHolder.Callback {
		public void surfaceDestroyed(SurfaceHolder arg0) {
			if (FaceCameraNewActivity.this.camera != null) {
				if (previewing) {
					FaceCameraNewActivity.this.camera.stopPreview();
				}
				// The camera is released and nulled, so the null checks elsewhere skip any camera
				// calls after this point.
				FaceCameraNewActivity.this.camera.release();
				FaceCameraNewActivity.this.camera = null;
				previewing = false;
			}
		}

		public void surfaceCreated(SurfaceHolder surfaceholder) {
			// Any exception from startPreview, such as a failed open or rejected parameters, is
			// logged and shown as a camera-permission alert.
			try {
				startPreview();
			} catch (Exception e) {
				LogUtil.error("相机初始化失败...");
				DialogUtil.showAlert(FaceCameraNewActivity.this, "您未允许系统访问您的相机，视频操作无法继续进行，请到手机设置中打开相关设置进行视频");
			}

		}

		/**
		 * Size changes are ignored; the preview size stays fixed at 640x480.
		 */
		public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j,
				int k) {
		}
	}

}
