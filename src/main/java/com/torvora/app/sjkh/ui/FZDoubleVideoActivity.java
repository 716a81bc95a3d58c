/*
 * Builds the two-way video screen from resources found by name, then hands itself to
 * DoubleVideoController, which can reach the two surfaces and two buttons through the getters.
 * Connection parameters come from the launching intent; missing integers default to 0 and missing
 * strings to null. The controller is released in onDestroy before the activity's own teardown.
 */
package com.torvora.app.sjkh.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.torvora.app.sjkh.common.ResourceHelper;

/**
 * 双向视频见证：本地与坐席两个画面，返回与挂断按钮；通话由 DoubleVideoController 完成。
 * 结束时以 STATUS_EXTRA 返回见证结果。
 */
public class FZDoubleVideoActivity extends Activity {
    public static final String STATUS_EXTRA = "status";

    private SurfaceView localView;
    private SurfaceView remoteView;
    private View backButton;
    private View hangUpButton;
    private DoubleVideoController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede every getResourceId call below, which reads the application context it
        // stores.
        ResourceHelper.init(this);
        setContentView(ResourceHelper.getResourceId("layout", "activity_fz_double_video"));
        localView = (SurfaceView) findViewById(ResourceHelper.getResourceId("id", "sv_local"));
        remoteView = (SurfaceView) findViewById(ResourceHelper.getResourceId("id", "sv_remote"));
        backButton = findViewById(ResourceHelper.getResourceId("id", "iv_back"));
        hangUpButton = findViewById(ResourceHelper.getResourceId("id", "iv_hang_up"));
        controller = new DoubleVideoController(this, this);
        // Called last so every getter already returns its view when the controller starts.
        controller.start(getIntent().getStringExtra("credential"), getIntent().getIntExtra("userId", 0),
                getIntent().getIntExtra("targetId", 0), getIntent().getStringExtra("host"),
                getIntent().getIntExtra("port", 0), getIntent().getIntExtra("roomId", 0));
    }

    @Override
    protected void onDestroy() {
        controller.release();
        super.onDestroy();
    }

    public SurfaceView getLocalView() {
        return localView;
    }

    public SurfaceView getRemoteView() {
        return remoteView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getHangUpButton() {
        return hangUpButton;
    }
}
