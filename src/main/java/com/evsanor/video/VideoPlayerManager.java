package com.evsanor.video;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 同一时刻只播一个视频：持有唯一的 MediaPlayer 和当前视频的尺寸(ResizeSurfaceView 按它定比例)
 */
public class VideoPlayerManager {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    public int currentVideoWidth;
    public int currentVideoHeight;
    private MediaPlayer mPlayer;

    public static VideoPlayerManager intance() {
        return INSTANCE;
    }

    /** 在 surface 上播放 url，先停掉正在播的 */
    public void play(String url, final SurfaceView surface) {
        release();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                currentVideoWidth = width;
                currentVideoHeight = height;
                surface.requestLayout();
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            player.setDataSource(url);
            SurfaceHolder holder = surface.getHolder();
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                player.setDisplay(holder);
            }
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder h) {
                    if (mPlayer == player) {
                        player.setDisplay(h);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder h) {
                    if (mPlayer == player) {
                        release();
                    }
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            release();
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
