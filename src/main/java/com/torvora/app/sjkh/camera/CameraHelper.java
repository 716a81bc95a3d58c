/*
 * Forwards each face-detection result to a UI handler as message what 0, with the Camera.Face
 * array as obj; the context argument is not kept.
 */
package com.torvora.app.sjkh.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

/**
 * 人脸检测结果交给界面：以消息 0 携带 Camera.Face[] 发给 handler。
 */
@SuppressWarnings("deprecation")
public class CameraHelper implements Camera.FaceDetectionListener {
    private final Handler handler;

    public CameraHelper(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        handler.obtainMessage(0, faces).sendToTarget();
    }
}
