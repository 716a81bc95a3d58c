/*
 * Draws green rectangles for camera-detected faces on top of an image view. setFaces stores the
 * latest Camera.Face array and clearFaces drops it, and each call forces a redraw. onDraw maps
 * every face rectangle from camera coordinates into view coordinates with a matrix prepared for a
 * 90-degree display, mirrored when CameraManager reports the front camera.
 */
package com.torvora.app.sjkh.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torvora.app.sjkh.camera.CameraManager;
import com.torvora.app.sjkh.util.FaceMatrixUtil;

public class FaceView extends ImageView {
	private Handler faceHandler;
	private Paint paint;
	private Drawable drawable = null;
	private Matrix matrix = new Matrix();
	private RectF rect = new RectF();
	/**
	 * Latest detection result; null or empty means nothing is drawn.
	 */
	private Camera.Face[] faces;
	private Context context;

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		this.context = context;
	}

	public void setFaces(Camera.Face[] faces) {
		this.faces = faces;
		invalidate();
	}



	public void clearFaces() {
		faces = null;
		invalidate();
	}

	public void setHandler(Handler handler) {
		faceHandler = handler;
	}

	protected void onDraw(Canvas canvas) {
		if (faces == null || faces.length < 1) {
			return;
		}
		boolean mirror = false;
		//判断摄像头类型
		int index = CameraManager.getInstance().getCameraId();
		switch (index) {
		case Camera.CameraInfo.CAMERA_FACING_FRONT:
			mirror = true;
			break;
		case Camera.CameraInfo.CAMERA_FACING_BACK:
			mirror = false;
			break;
		default:
			mirror = false;
			break;
		}
		//计算人脸坐标到视图坐标的转换矩阵
		FaceMatrixUtil.prepareMatrix(matrix, mirror, 90, getWidth(), getHeight());
		canvas.save();
		matrix.postRotate(0);
		canvas.rotate(-0);
		for (int i = 0; i < faces.length; i++) {
			// Face rectangles use the camera's -1000 to 1000 coordinate space; the matrix maps
			// them onto this view's pixels.
			rect.set(faces[i].rect);
			matrix.mapRect(rect);
			canvas.drawRect(rect, paint);
		}
		canvas.restore();
		// Called after the boxes, so any image drawable paints over them; with no faces the early
		// return skips it.
		super.onDraw(canvas);
	};

	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		// A 5-pixel green outline at alpha 180 of 255, so the boxes are stroked, not filled, and
		// are partly see-through.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		paint.setAlpha(180);
	}
}
