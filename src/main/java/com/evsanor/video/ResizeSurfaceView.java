/*
 * Measures a translucent video surface so that it keeps the aspect ratio of the video being
 * played. The video width and height are read from the shared VideoPlayerManager instance on every
 * measure pass, so they must be set there before layout runs. If either dimension is zero or less,
 * the view falls back to the plain default size taken from the measure specs. Otherwise the
 * measure-spec modes decide which side is fixed and which side is derived from the ratio.
 */
package com.evsanor.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class ResizeSurfaceView extends SurfaceView {
    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceHolder holder = this.getHolder();
        // A translucent format lets the surface carry alpha instead of being drawn as opaque
        // pixels.
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int realWidth = VideoPlayerManager.intance().currentVideoWidth;
        int realHeight = VideoPlayerManager.intance().currentVideoHeight;
        // getDefaultSize gives the spec size under AT_MOST or EXACTLY and the video size under
        // UNSPECIFIED; these values are kept only when the video size is unknown.
        int width = getDefaultSize(realWidth, widthMeasureSpec);
        int height = getDefaultSize(realHeight, heightMeasureSpec);

        if (realWidth > 0 && realHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Use Screen Size
                width = widthSpecSize;
                height = heightSpecSize;
                // Cross-multiplying compares the two aspect ratios without floating point; for a
                // 1280x720 video in a 1080x1920 box, 1280*1920 is greater than 1080*720, so height
                // becomes 1080*720/1280 = 607 and width stays 1080.
                if ( realWidth * height  < width * realHeight ) {
                    width = height * realWidth / realHeight;
                } else if ( realWidth * height  > width * realHeight ) {
                    height = width * realHeight / realWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // Fix Screen width and calculate height
                width = widthSpecSize;
                // Integer division truncates, so the derived side can be one pixel short of the
                // exact ratio.
                height = width * realHeight / realWidth;
                // Clamping to the AT_MOST bound keeps the view inside its parent but no longer
                // scales the width, so the ratio is lost in that case.
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // Fix Screen height and calculate width
                height = heightSpecSize;
                width = height * realWidth / realHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                // Starts from the native video size and shrinks only when an AT_MOST bound is
                // exceeded, recomputing the other side each time so the ratio holds.
                width = realWidth;
                height = realHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * realWidth / realHeight;
                }
                // Runs after the height check, so a width that is still too wide after the height
                // shrink is shrunk again along with its height.
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * realHeight / realWidth;
                }
            }
        }

        setMeasuredDimension(width, height);
    }

}
