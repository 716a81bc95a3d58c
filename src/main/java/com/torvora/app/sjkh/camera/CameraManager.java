/*
 * Keeps one process-wide Camera and its id, opened and released by CameraSurfaceView as its
 * surface comes and goes and readable by others through getCamera and getParameters. openCamera
 * releases any previous camera first, so calling it twice does not leave a second handle open.
 * takePicture must only be called while the camera is open, since it uses the field directly.
 */
package com.torvora.app.sjkh.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.torvora.app.sjkh.util.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 人脸拍照的摄像头(单例)：CameraSurfaceView 打开前置摄像头并竖屏预览；拍照后把 JPEG 存到指定文件，再以消息 3 通知界面。
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private static final CameraManager instance = new CameraManager();
    private Camera camera;
    /**
     * -1 until the first openCamera; afterwards the id of the last camera opened, which is kept
     * after releaseCamera.
     */
    private int cameraId = -1;

    public static CameraManager getInstance() {
        return instance;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    /** 摄像头未打开时为 null */
    public Camera.Parameters getParameters() {
        return camera == null ? null : camera.getParameters();
    }

    /** 打开前置摄像头(没有时用第一个)，在 holder 上预览 */
    public void openCamera(SurfaceHolder holder) throws IOException {
        releaseCamera();
        // Falls back to index 0 when no camera faces front; e.g. a device with only one back
        // camera opens camera 0.
        cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        camera = Camera.open(cameraId);
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void takePicture(final Handler handler, final String filePath) {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                try {
                    FileOutputStream out = new FileOutputStream(filePath);
                    out.write(data);
                    out.close();
                } catch (IOException e) {
                    LogUtil.error("拍照后保存图片出错，目录[" + filePath + "]");
                }
                // Sent even when saving failed, so the handler cannot assume the file exists.
                handler.sendEmptyMessage(3);
            }
        });
    }
}
