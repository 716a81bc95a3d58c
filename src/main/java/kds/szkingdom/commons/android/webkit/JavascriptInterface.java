/*
 * Bridge object exposed to H5 pages. switchWebView forwards navigation to the owning fragment on
 * the UI thread. onLoginAccount turns the trade page's login report into KdsSysConfig fields and
 * starts or cancels the matching ordinary or margin trade timer. The remaining bridge methods are
 * empty hooks.
 */
package kds.szkingdom.commons.android.webkit;

import org.json.JSONObject;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.timer.JYTimer;
import com.fennovik.android.phone.timer.RZRQ_JYTimer;

/**
 * H5 页面调用的手机接口，以 "KDS_Native" 注册到 WebkitSherlockFragment 的 WebView。
 */
public class JavascriptInterface {

	protected WebkitSherlockFragment mFragment;

	public JavascriptInterface(WebkitSherlockFragment fragment) {
		mFragment = fragment;
	}

	/**
	 * 页面跳转：direction 0 在当前页面打开，-1 关闭当前页面；其余交给各页面的接口处理。
	 */
	@android.webkit.JavascriptInterface
	public void switchWebView(final String url, int hasRefresh, final int direction, int selectedTable, String topbarTitle) {
		// Bridge methods run on a JavaScript thread, so the fragment call is moved onto the UI
		// thread.
		mFragment.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mFragment.onSwitchWebView(url, direction);
			}
		});
	}

	/**
	 * 交易页报告登录状态：info 为 {"type":"ptjy"或"rzrq","account":资金账号,"password":交易授权}，未登录时 account 为空。
	 * 登录后开始交易超时计时。
	 */
	@android.webkit.JavascriptInterface
	public void onLoginAccount(String info) {
		JSONObject o = null;
		try {
			// Empty or malformed input leaves o null, which is treated as a logout of the ordinary
			// account below.
			o = info == null || info.length() == 0 ? null : new JSONObject(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing or empty account becomes null, and the password is read only when an account
		// exists.
		String account = o == null || o.optString("account").length() == 0 ? null : o.optString("account");
		String password = account == null ? null : o.optString("password");
		// Only type "rzrq" touches margin state; any other or missing type updates the ordinary
		// account. For example, {"type":"ptjy","account":""} clears the ordinary login and cancels
		// JYTimer.
		if (o != null && "rzrq".equals(o.optString("type"))) {
			KdsSysConfig.onInterfaceA_loginAccountRzrq = account;
			KdsSysConfig.onInterfaceA_loginPasswordRzrq = password;
			if (account == null) {
				RZRQ_JYTimer.cancel();
			} else {
				RZRQ_JYTimer.start();
			}
		} else {
			KdsSysConfig.onInterfaceA_loginAccount = account;
			KdsSysConfig.onInterfaceA_loginPassword = password;
			if (account == null) {
				JYTimer.cancel();
			} else {
				JYTimer.start();
			}
		}
	}

	/** 自助开户：由掌厅页面的接口处理，其他页面不处理 */
	@android.webkit.JavascriptInterface
	public void selfserviceAccount() {
	}

	/** 掌厅登录交易后报告账号：由掌厅页面的接口处理，其他页面不处理 */
	@android.webkit.JavascriptInterface
	public void onLoginTrade(String params) {
	}

	/** 风险评测日期：由掌厅页面的接口处理，其他页面不处理 */
	@android.webkit.JavascriptInterface
	public void setRiskInfo(String params) {
	}
}
