/*
 * Hosts one KdsWebView under a top bar. The bar can show a back button, a single centered title or
 * two tab titles, and on its right a refresh icon or a text button. Callers set the URL, tag,
 * JavaScript bridge and reload-on-resume through setters, before or after the view exists. A
 * bridge set early is kept in a field and registered as KDS_Native once onCreateView builds the
 * WebView. The load, reload and history methods return quietly while no WebView exists, but the
 * top-bar setters touch views directly and need onCreateView to have run.
 */
package kds.szkingdom.commons.android.webkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.R;

/**
 * 显示一个 H5 页面的界面：顶部栏(返回、单标题或两个 Tab 标题、刷新/右侧文字) + KdsWebView。
 * 页面通过 JavascriptInterface(注册名 KDS_Native)与手机交互。
 */
public class WebkitSherlockFragment extends BaseSherlockFragment {

	/** 已建的实例数，instanceNo 为本实例的序号 */
	protected static int instanceCount = 0;
	protected int instanceNo;

	public KdsWebView mKdsWebView;
	protected View mTopBar;
	protected ImageView mBackIMG;
	protected ImageView mRefreshIMG;
	protected TextView mLeftTitleTV;
	protected TextView mRightTitleTV;
	protected TextView mCenterTitleTV;
	protected TextView mRightTV;

	private String mUrl;
	private String mKdsTag;
	private String mNextDirect;
	private int mHasRefresh;
	private boolean mIsResumeLoad;
	private JavascriptInterface mJsInterface;

	/**
	 * Posted to the WebView on resume instead of run at once, so the load happens after the main
	 * thread's current work. This same instance is what removeResumeRunnable cancels.
	 */
	private final Runnable mResumeRunnable = new Runnable() {
		@Override
		public void run() {
			// Reads getUrl when it runs, not when it was posted, so a setUrl in between changes
			// which page loads.
			resetLoadUrl(getUrl());
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kds_webkit_fragment, container, false);
		mTopBar = view.findViewById(R.id.common_topbar);
		mBackIMG = (ImageView) view.findViewById(R.id.common_topbar_back_img);
		mRefreshIMG = (ImageView) view.findViewById(R.id.common_topbar_refresh_img);
		mLeftTitleTV = (TextView) view.findViewById(R.id.topbar_left_title_tv);
		mRightTitleTV = (TextView) view.findViewById(R.id.topbar_right_title_tv);
		mCenterTitleTV = (TextView) view.findViewById(R.id.common_topbar_center_tv);
		mRightTV = (TextView) view.findViewById(R.id.common_topbar_right_tv);
		mKdsWebView = (KdsWebView) view.findViewById(R.id.kds_webview);
		// Registers a bridge that was set before the view existed; addJavascriptInterface handles
		// the case where the view already exists.
		mKdsWebView.setWebViewClient(new KdsWebViewClient());
		if (mJsInterface != null) {
			mKdsWebView.addJavascriptInterface(mJsInterface, "KDS_Native");
		}
		// 作为模块首页显示时用外层标题栏
		mTopBar.setVisibility(onShowMode() ? View.GONE : View.VISIBLE);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when reload-on-resume is enabled, the WebView is built and the fragment is
		// not hidden.
		if (mIsResumeLoad && mKdsWebView != null && !isHidden()) {
			mKdsWebView.post(mResumeRunnable);
		}
	}

	/** 是否作为模块首页(外层有标题栏) */
	public boolean onShowMode() {
		// The base class returns false, so the fragment's own top bar is shown unless a subclass
		// overrides this.
		return false;
	}

	public KdsWebView getKdsWebView() {
		return mKdsWebView;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setKdsTag(String kdsTag) {
		mKdsTag = kdsTag;
	}

	/** "-1"：登录完成后返回上一界面 */
	public void setNextDirect(String nextDirect) {
		mNextDirect = nextDirect;
	}

	/** 顶部栏右侧：1 刷新按钮，2 文字按钮，其他不显示 */
	public void setHasRefresh(int hasRefresh) {
		mHasRefresh = hasRefresh;
	}

	public int getHasRefresh() {
		return mHasRefresh;
	}

	/** 恢复显示时是否重新加载页面 */
	public void setIsResumeLoad(boolean isResumeLoad) {
		mIsResumeLoad = isResumeLoad;
	}

	/** 取消恢复显示时待执行的重新加载 */
	public void removeResumeRunnable() {
		if (mKdsWebView != null) {
			mKdsWebView.removeCallbacks(mResumeRunnable);
		}
	}

	/** 页面可否接收脚本调用 */
	public boolean getToJavascriptEnable() {
		// Reports false while no WebView exists, as well as when JavaScript is disabled in its
		// settings.
		return mKdsWebView != null && mKdsWebView.getSettings().getJavaScriptEnabled();
	}

	/** 以 KDS_Native 注册页面接口；视图未建时建好后注册 */
	public void addJavascriptInterface(JavascriptInterface js) {
		mJsInterface = js;
		if (mKdsWebView != null) {
			mKdsWebView.addJavascriptInterface(js, "KDS_Native");
		}
	}

	public void resetLoadUrl(String url) {
		resetLoadUrl(url, false);
	}

	/** 在当前 WebView 中加载 url，clearHistory 为 true 时清除此前的返回记录 */
	public void resetLoadUrl(String url, boolean clearHistory) {
		// With no WebView or a null url, nothing is loaded and the history is left untouched.
		if (mKdsWebView == null || url == null) {
			return;
		}
		// The history is cleared before loadUrl is called, so the back button cannot return to
		// pages from before this load.
		if (clearHistory) {
			mKdsWebView.clearHistory();
		}
		mKdsWebView.loadUrl(url);
	}

	/** 重新加载当前页面 */
	public void refreshView() {
		// Skips the reload while the WebView has not loaded any URL yet.
		if (mKdsWebView != null && mKdsWebView.getUrl() != null) {
			mKdsWebView.reload();
		}
	}

	/** 页面的跳转请求：0 在当前页面打开，-1 关闭当前页面 */
	public void onSwitchWebView(String url, int direction) {
		// Only -1 closes the page; any other direction, not just 0, stores the url and loads it in
		// place.
		if (direction == -1) {
			finishWebView();
		} else {
			setUrl(url);
			resetLoadUrl(url);
		}
	}

	public void finishActivity() {
		// mActivity and mActionBar come from BaseSherlockFragment and may be null, for example
		// before the fragment is attached.
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	public void hideKdsKeyboard() {
		if (mActionBar != null) {
			mActionBar.hideKeyboard();
		}
	}

	public void setWebTitle(String title) {
		if (mActionBar != null) {
			mActionBar.setTitle(title);
		}
	}

	public void setTopBarCenterTitle(String title) {
		mCenterTitleTV.setText(title);
	}

	/** 顶部栏显示两个 Tab 标题，position 为选中项 */
	public void setTopBarToTabStatus(String[] titles, int position) {
		// Swaps the single center title for the two tab titles.
		mCenterTitleTV.setVisibility(View.GONE);
		mLeftTitleTV.setVisibility(View.VISIBLE);
		mRightTitleTV.setVisibility(View.VISIBLE);
		mLeftTitleTV.setText(titles[0]);
		// The array needs at least one title. With only one title, the right tab is shown empty.
		mRightTitleTV.setText(titles.length > 1 ? titles[1] : "");
		// Any position other than 0 selects the right tab.
		setTopBarSelectedTab(position == 0);
	}

	/** 顶部栏只显示页面标题 */
	public void setTopBarToSingleStatus() {
		mCenterTitleTV.setVisibility(View.VISIBLE);
		mLeftTitleTV.setVisibility(View.GONE);
		mRightTitleTV.setVisibility(View.GONE);
	}

	public void setTopBarSelectedTab(boolean left) {
		mLeftTitleTV.setSelected(left);
		mRightTitleTV.setSelected(!left);
	}

	/** 顶部栏右侧：hasRefresh 1 显示刷新按钮，2 显示文字 text */
	public void setTopBarRightStatus(int hasRefresh, String text) {
		// Any value other than 1 or 2 hides both views. The text is set in every case, even when
		// its view is hidden.
		mRefreshIMG.setVisibility(hasRefresh == 1 ? View.VISIBLE : View.GONE);
		mRightTV.setVisibility(hasRefresh == 2 ? View.VISIBLE : View.GONE);
		mRightTV.setText(text);
	}
}
