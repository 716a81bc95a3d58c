// Stand-in for the JCVideoPlayer video widget: only the members the app calls.
package com.zentalix.videoplayer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/** A full-size overlay holding one JCVideoPlayer at its top. */
public class VideoPlayManager {

    private final FrameLayout mParent;
    private final JCVideoPlayer mPlayer;

    public VideoPlayManager(Activity activity) {
        mParent = new FrameLayout(activity);
        mPlayer = new JCVideoPlayer(activity);
        mParent.addView(mPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public View getView() {
        return mParent;
    }

    public void setPlayerHeight(int height) {
        mPlayer.getLayoutParams().height = height;
        mPlayer.requestLayout();
    }

    /** autoPlay: start at once instead of waiting for a tap on the cover. */
    public void setVideoUp(String url, String thumbUrl, String title, boolean autoPlay) {
        mPlayer.setUp(url, thumbUrl, title);
        if (autoPlay) {
            mPlayer.start();
        }
    }
}
