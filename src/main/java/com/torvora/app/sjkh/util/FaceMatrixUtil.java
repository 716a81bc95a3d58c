/*
 * Builds the face-to-view mapping in the given matrix.
 */
package com.torvora.app.sjkh.util;

import android.graphics.Matrix;

/**
 * 人脸框坐标转换：Camera.Face 的坐标范围为 (-1000,-1000) 到 (1000,1000)，转换到视图坐标。
 */
public class FaceMatrixUtil {

    /**
     * @param mirror 前置摄像头画面为镜像
     * @param displayOrientation 预览的旋转角度
     */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation, int viewWidth, int viewHeight) {
        // Mirror, rotate, scale 2000 units to the view size, then move the origin to the centre:
        // point (1000,1000) in a 400x800 view, unmirrored at 0 degrees, lands at (400,800).
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }
}
