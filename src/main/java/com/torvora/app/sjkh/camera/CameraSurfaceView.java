/*
 * Ties the shared camera's lifetime to this view's surface: creation opens the front camera onto
 * the holder and destruction releases it, so the camera is held only while the surface exists.
 */
package com.torvora.app.sjkh.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.torvora.app.sjkh.util.LogUtil;

/**
 * 摄像头预览：画面建好时由 CameraManager 打开摄像头预览，画面销毁时释放摄像头。
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            CameraManager.getInstance().openCamera(holder);
        } catch (Exception e) {
            LogUtil.error("相机初始化失败: " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraManager.getInstance().releaseCamera();
    }
}
