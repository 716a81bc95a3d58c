/*
 * Switches a camera's flash between torch and off by rewriting its parameters; a null camera is
 * ignored, which covers CameraManager.getCamera() before openCamera.
 */
package com.torvora.app.sjkh.util;

import android.hardware.Camera;

/**
 * 拍照时的闪光灯(常亮/关闭)。
 */
@SuppressWarnings("deprecation")
public class FlashUtil {

    public static void turnOn(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
    }

    public static void turnOff(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    private static void setFlashMode(Camera camera, String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(mode);
        camera.setParameters(params);
    }
}
