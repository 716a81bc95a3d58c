package com.evsanor.video;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.widgetkit.R;

/**
 * 轮播里的一个视频页：封面、标题，点一下在页内播放
 */
public class VideoItemView {

    private final View mView;
    private final ResizeSurfaceView mSurface;
    private final ImageView mCover;
    private final TextView mTitle;
    private final Activity mActivity;
    private String mUrl;

    /** layoutId 须含 video_surface(ResizeSurfaceView)、video_cover、video_title */
    public VideoItemView(Activity activity, int layoutId) {
        mActivity = activity;
        mView = activity.getLayoutInflater().inflate(layoutId, null);
        mSurface = (ResizeSurfaceView) mView.findViewById(R.id.video_surface);
        mCover = (ImageView) mView.findViewById(R.id.video_cover);
        mTitle = (TextView) mView.findViewById(R.id.video_title);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    public View getView() {
        return mView;
    }

    /**
     * @param autoPlay true 时立即播放，否则显示封面等点击
     */
    public void setVideoUp(String url, String coverUrl, String title, boolean autoPlay) {
        mUrl = url;
        mTitle.setText(title);
        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(mActivity).load(coverUrl).into(mCover);
        }
        if (autoPlay) {
            play();
        }
    }

    private void play() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mCover.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        VideoPlayerManager.intance().play(mUrl, mSurface);
    }
}
