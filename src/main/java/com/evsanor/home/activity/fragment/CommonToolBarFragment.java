/*
 * Hosts a common title bar: it inflates the toolbar layout, binds its views in onViewCreated,
 * sizes a status-bar spacer to the device's status bar height and colors everything from
 * SkinManager. Callers and subclasses configure the bar through the setters, which work on the
 * bound views and so only work after onViewCreated has run. The fragment registers itself as a
 * skin listener, and both onResumeInit and onSkinChanged go through applySkinColors, so the colors
 * follow the current skin on every resume and on each skin switch.
 */
package com.evsanor.home.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.evsanor.home.R;
import com.zhy.autolayout.utils.ScreenUtils;
import kds.szkingdom.commons.android.skin.SkinManager;

public class CommonToolBarFragment extends BaseSherlockFragment implements SkinManager.SkinChangeListener {

    protected ImageView iv_left_arrow;
    protected TextView tv_title;
    protected TextView tv_button;
    protected ImageView iv_button;
    protected LinearLayout toolbar;
    protected LinearLayout ll_toolbar;
    private View devide_line;
    protected View status_bar;

    public CommonToolBarFragment() {
        super();
    }

    /**
     * 标题栏右侧图片点击事件
     */
    private View.OnClickListener ivButtonOnClickListiner;
    /**
     * 标题栏返回键点击事件
     */
    private View.OnClickListener backKeyOnClickListiner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root layout params come from the layout file rather than
        // from the container.
        View view = inflater.inflate(R.layout.shgsec_common_toolbar,
                null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_toolbar = (LinearLayout) view.findViewById(R.id.ll_toolbar);
        toolbar = (LinearLayout) view.findViewById(R.id.toolbar);
        iv_left_arrow = (ImageView) view.findViewById(R.id.iv_left_arrow);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_button = (TextView) view.findViewById(R.id.tv_button);
        iv_button = (ImageView) view.findViewById(R.id.iv_button);
        devide_line = view.findViewById(R.id.devide_line);
        status_bar = view.findViewById(R.id.status_bar);

        // The spacer gets exactly the reported status bar height in pixels, so the toolbar row
        // starts just below the system bar area.
        int stateHeight = ScreenUtils.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams layoutParams = status_bar.getLayoutParams();
        layoutParams.height = stateHeight;
        status_bar.setLayoutParams(layoutParams);

        // Registration happens on each view creation; after this, skin switches reach
        // onSkinChanged.
        SkinManager.setOnSkinChangeListener(this);
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        // The host's action bar is hidden on every resume because this fragment draws its own bar.
        mActionBar.hide();
        applySkinColors();
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * 隐藏标题栏
     */
    public void hideToolBar(boolean show) {
        // Despite the parameter name, true hides: it sets the toolbar row to GONE and also hides
        // the action bar, while false only makes the row VISIBLE and does not touch the action
        // bar.
        if (show) {
            toolbar.setVisibility(View.GONE);
            mActionBar.hide();
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右侧图标的可见性
     */
    public void setIvButonVisibility(int visibility) {
        // Calls setVisibility only when the value differs, so repeated calls with the same
        // constant do no work.
        if (iv_button.getVisibility() != visibility) {
            iv_button.setVisibility(visibility);
        }
    }

    /**
     * 设置右侧文本的可见性
     */
    public void setTvButonVisibility(int visibility) {
        if (tv_button.getVisibility() != visibility) {
            tv_button.setVisibility(visibility);
        }
    }

    /**
     * 设置标题栏右侧图片点击事件
     */
    public void setIvButtonOnClickListiner(View.OnClickListener listiner) {
        // Attaching a listener also reveals the icon, so callers need not set its visibility
        // separately.
        setIvButonVisibility(View.VISIBLE);
        iv_button.setOnClickListener(listiner);
    }

    /**
     * 设置标题栏右侧文本点击事件
     */
    public void setTvButtonOnClickListiner(View.OnClickListener listiner) {
        setTvButonVisibility(View.VISIBLE);
        tv_button.setOnClickListener(listiner);
    }

    /**
     * 设置标题栏返回事件
     */
    public void setBackKeyOnClickListiner(View.OnClickListener listiner) {
        // Unlike the right-side setters, this leaves the arrow's visibility unchanged.
        iv_left_arrow.setOnClickListener(listiner);
    }

    /**
     * Each color is looked up by key at call time, so calling this again after a skin switch picks
     * up the new skin's values.
     */
    private void applySkinColors() {
        status_bar.setBackgroundColor(SkinManager.getColor("commonStatusBarColor"));
        ll_toolbar.setBackgroundColor(SkinManager.getColor("fxCommonBackgroundColor"));
        tv_title.setTextColor(SkinManager.getColor("fxTitleTextColor"));
        devide_line.setBackgroundColor(SkinManager.getColor("fxDevideLineColor"));
    }

    @Override
    public void onSkinChanged(String skinName) {
        applySkinColors();
    }
}
