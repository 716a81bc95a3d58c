// Stand-in for the JCVideoPlayer video widget: only the members the app calls.
package com.zentalix.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** A video with its cover picture and title; tapping the cover starts playback. */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener {

    private static ImageView.ScaleType sThumbScaleType = ImageView.ScaleType.CENTER_CROP;
    private static final List<WeakReference<JCVideoPlayer>> sPlayers = new ArrayList<WeakReference<JCVideoPlayer>>();

    private final VideoView mVideoView;
    private final ImageView mThumb;
    private final TextView mTitle;
    private String mUrl;

    public JCVideoPlayer(Context context) {
        super(context);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mThumb = new ImageView(context);
        mThumb.setScaleType(sThumbScaleType);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFFFFFFFF);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setOnClickListener(this);
        sPlayers.add(new WeakReference<JCVideoPlayer>(this));
    }

    /** Scale type of the cover picture of players created afterwards. */
    public static void setThumbImageViewScalType(ImageView.ScaleType scaleType) {
        sThumbScaleType = scaleType;
    }

    /** Stops every player and shows their covers again. */
    public static void releaseAllVideos() {
        for (WeakReference<JCVideoPlayer> ref : sPlayers) {
            JCVideoPlayer player = ref.get();
            if (player != null) {
                player.release();
            }
        }
    }

    void setUp(String url, String thumbUrl, String title) {
        mUrl = url;
        mTitle.setText(title);
        if (thumbUrl != null && thumbUrl.length() > 0) {
            Glide.with(getContext()).load(thumbUrl).into(mThumb);
        }
        release();
    }

    void start() {
        if (mUrl == null) {
            return;
        }
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        // Playback here goes through a bare VideoView with no controls of its own, unlike the real
        // player, which has its own controls such as a progress bar and a full-screen button.
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
    }

    private void release() {
        mVideoView.stopPlayback();
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            start();
        }
    }
}
