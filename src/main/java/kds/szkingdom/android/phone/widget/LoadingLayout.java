/*
 * A status panel that shows a loading, failure or empty message and hides itself on success. The
 * background is chosen once from the skin type at construction. Each state method makes the panel
 * visible, calls setProgressBarVisibility and writes its message through setTitle, which also
 * darkens the text under the white skin.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovik.commons.util.NetworkUtils;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.commons.android.skin.SkinManager;

/** 
 * Title: LoadingLayout
 * Description: loading数据加载失败加载中界面
 */
public class LoadingLayout extends FrameLayout {
	private Context context;
	private ProgressBar mProgressBar;
	private TextView mTitle;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(R.layout.kds_hq_progress_loading_layout, this, true);
		// Night mode gets one loading shape and every other skin type the other; this check runs
		// only at construction.
		if("NIGHT_MODE".equals(SkinManager.getCurSkinType())){
			setBackgroundResource(R.drawable.kds_hq_loading_shap);
		}else{
			setBackgroundResource(R.drawable.kds_hq_loading_shap2);
		}
		
		mProgressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		mTitle = (TextView) findViewById(R.id.title);
	}

	/**
	 * 正在加载数据中...
	 */
	public void loading() {
		setVisibility(View.VISIBLE);
		setProgressBarVisibility(View.VISIBLE);
		// The message depends on connectivity at the moment of the call, so with no network the
		// user sees a prompt to check the connection instead of the loading text.
		if (NetworkUtils.isNetworkConnected(context)) {
			setTitle("数据正在加载中...");
		} else {
			setTitle("请检查您的网络连接...");
		}
	}

	/**
	 * 数据加载失败!
	 */
	public void loadError() {
		// Changes visibility and progress bar and shows the failure title.
		setVisibility(View.VISIBLE);
		setProgressBarVisibility(View.GONE);
		setTitle("数据加载失败!");
	}
	
	/**
	 * 暂无数据...
	 */
	public void loadNone() {
		setVisibility(View.VISIBLE);
		setProgressBarVisibility(View.GONE);
		setTitle("暂无数据...");
	}
	
	/**
	 * 数据加载 成功
	 */
	public void loadOKForGone() {
		// GONE frees the panel's layout space; the next loading, loadError or loadNone call makes
		// it visible again.
		setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
		// Only the white skin overrides the text color; under any other skin the title keeps its
		// earlier color.
		if(SkinManager.getCurSkinType().equals("WHITE_SKIN")){
			mTitle.setTextColor(0xff434343);
		}
	}

	public void setProgressBarVisibility(int visibility) {
		mProgressBar.setVisibility(View.GONE);
	}
}
