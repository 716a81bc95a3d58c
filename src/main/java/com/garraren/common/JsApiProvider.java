/*
 * Wraps a registered ApiProvider and is the object the page actually calls. Every annotated method
 * posts to the main thread and runs the target's override with the same arguments. Methods with a
 * built-in action then take the target's registration under that method's name. Only when one is
 * found does the wrapper show the keyboard, open a login screen, share, toast or start the image
 * picker, and then answer through the target. Settings and bundle are delegated to the target, so
 * both objects see the same page.
 */
package com.garraren.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;

import kds.szkingdom.commons.android.share.WeChatShare;

/**
 * 注入网页的 KDS_Native：WebView 只认运行时类上带 @JavascriptInterface 的方法，实现类覆写的方法不带注解，
 * 所以网页调的是这里，这里在主线程转给已注册的实现；实现登记了回调的方法，再做完方法名说的动作，把结果交给网页。
 */
public class JsApiProvider extends ApiProvider {

	private final ApiProvider target;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	JsApiProvider(ApiProvider target) {
		// The base callBack reads its own private settings rather than getSettings(), so this
		// wrapper's copy never holds a WebView; results must go through target.callBack.
		super(target.context);
		this.target = target;
	}

	@Override
	public PageSettings getSettings() {
		return target.getSettings();
	}

	@Override
	public Bundle getBundle() {
		return target.getBundle();
	}

	/**
	 * Returns at once, so the page gets no return value and learns results only through its
	 * callback.
	 */
	private void onMain(Runnable r) {
		mainHandler.post(r);
	}

	private void start(Intent intent) {
		// The context passed in need not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static String loginState() {
		// Returns "1" when a username is set, and "0" when it is null or empty.
		return TextUtils.isEmpty(KdsUserAccount.getUsername()) ? "0" : "1";
	}

	/** 页面要输入时弹出键盘(cmd 为 "0" 时收起)；回调给出键盘是否显示 */
	@JavascriptInterface
	@Override
	public void showKeyBoardTG(final String callbackID, final String cmd) {
		onMain(new Runnable() {
			public void run() {
				target.showKeyBoardTG(callbackID, cmd);
				// Taken after the override runs, because the override is where the registration is
				// made. If the override registered cb7, this returns cb7 once; a later call that
				// doesn't register gets null and does nothing more.
				String back = target.takeBackMethodName("showKeyBoardTG");
				WebView view = target.getSettings().getWebView();
				if (back != null && view != null) {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Any cmd other than "0", including null, shows the keyboard. The callback
					// reports the requested state, not a measured one.
					boolean show = !"0".equals(cmd);
					if (show) {
						view.requestFocus();
						imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
					} else {
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					target.callBack(back, show ? "1" : "0");
				}
			}
		});
	}

	@JavascriptInterface
	@Override
	public void getLoginStateTG(final String callbackID) {
		onMain(new Runnable() {
			public void run() {
				target.getLoginStateTG(callbackID);
				String id = target.takeBackMethodName("getLoginStateTG");
				if (id != null) {
					target.callBack(id, loginState());
				}
			}
		});
	}

	@JavascriptInterface
	@Override
	public void gotoStockDetailTG(final String strStockName, final String strStockCode, final String strMarketType, final String strStockType) {
		onMain(new Runnable() {
			public void run() {
				target.gotoStockDetailTG(strStockName, strStockCode, strMarketType, strStockType);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void gotoBlock(final String strblockCode, final String strBlockUrl, final String type, final String strBtype, final String strBlockName) {
		onMain(new Runnable() {
			public void run() {
				target.gotoBlock(strblockCode, strBlockUrl, type, strBtype, strBlockName);
			}
		});
	}

	/** 注册登录界面；回调给出打开时的登录状态 */
	@JavascriptInterface
	@Override
	public void ShowRegisterView(final String id) {
		onMain(new Runnable() {
			public void run() {
				target.ShowRegisterView(id);
				String back = target.takeBackMethodName("ShowRegisterView");
				if (back != null) {
					Intent intent = new Intent();
					// The login screen is named by a class string with no compile-time reference,
					// so a wrong name fails only when the activity is started.
					intent.setClassName(context, "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity");
					start(intent);
					target.callBack(back, loginState());
				}
			}
		});
	}

	/** 交易登录界面 */
	@JavascriptInterface
	@Override
	public void gotoTradeLoginViewTG(final String id) {
		onMain(new Runnable() {
			public void run() {
				target.gotoTradeLoginViewTG(id);
				String back = target.takeBackMethodName("gotoTradeLoginViewTG");
				if (back != null) {
					Intent intent = new Intent();
					intent.setClassName(context, "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity");
					// The trade login screen gets its page address from a resource, plus two fixed
					// extras.
					intent.putExtra("JYUrl", Res.getString(R.string.url_trade_login));
					intent.putExtra("hasRefresh", 1);
					intent.putExtra("KeyFunType", "KDS_EX_SHORTCUT");
					start(intent);
					target.callBack(back, loginState());
				}
			}
		});
	}

	/** 经微信分享网页；回调给出是否发出 */
	@JavascriptInterface
	@Override
	public void showShareTG(final String id, final String title, final String content, final String url) {
		onMain(new Runnable() {
			public void run() {
				target.showShareTG(id, title, content, url);
				String back = target.takeBackMethodName("showShareTG");
				if (back != null) {
					WeChatShare share = WeChatShare.getInstance(context);
					// The value reported is whether the WeChat app is installed, so "1" means the
					// share was handed off, not that it finished.
					boolean sent = share.wxAPI.isWXAppInstalled();
					if (sent) {
						share.shareImageAndUrl(title, content, url, null, 0);
					} else {
						KdsToast.showMessage(context, "未安装微信");
					}
					target.callBack(back, sent ? "1" : "0");
				}
			}
		});
	}

	@JavascriptInterface
	@Override
	public void closeCurrentWindow() {
		onMain(new Runnable() {
			public void run() {
				target.closeCurrentWindow();
			}
		});
	}

	@JavascriptInterface
	@Override
	public void openNewWindow(final String url) {
		onMain(new Runnable() {
			public void run() {
				target.openNewWindow(url);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void showToast(final String id, final String str) {
		onMain(new Runnable() {
			public void run() {
				target.showToast(id, str);
				String back = target.takeBackMethodName("showToast");
				if (back != null) {
					// The toast is shown only when the override registered, and the callback
					// always gets "1".
					KdsToast.showMessage(context, str);
					target.callBack(back, "1");
				}
			}
		});
	}

	@JavascriptInterface
	@Override
	public void pickImage(final String id) {
		onMain(new Runnable() {
			public void run() {
				target.pickImage(id);
				String back = target.takeBackMethodName("pickImage");
				if (back != null) {
					// The target is handed to the picker through a static field, and the callback
					// id through the intent. This method itself never answers the page.
					ImagePickActivity.provider = target;
					Intent intent = new Intent(context, ImagePickActivity.class);
					intent.putExtra("callbackID", back);
					start(intent);
				}
			}
		});
	}

	@JavascriptInterface
	@Override
	public void imageDidClicked(final String id, final String clickJson) {
		onMain(new Runnable() {
			public void run() {
				target.imageDidClicked(id, clickJson);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void linkDidClicked(final String id, final String clickJson) {
		onMain(new Runnable() {
			public void run() {
				target.linkDidClicked(id, clickJson);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void openPDF() {
		onMain(new Runnable() {
			public void run() {
				target.openPDF();
			}
		});
	}

	@JavascriptInterface
	@Override
	public void openVedio(final String id, final String json) {
		onMain(new Runnable() {
			public void run() {
				target.openVedio(id, json);
			}
		});
	}

	@Override
	public void getUserStockList(Callback callback) {
		// Not annotated, so it runs directly on the caller's thread without the main-thread post.
		target.getUserStockList(callback);
	}

	@JavascriptInterface
	@Override
	public void collect(final String collectFlag, final String funType, final String newsId) {
		onMain(new Runnable() {
			public void run() {
				target.collect(collectFlag, funType, newsId);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void switchWebView(final String host, final int status, final int share, final int visible, final String title) {
		onMain(new Runnable() {
			public void run() {
				target.switchWebView(host, status, share, visible, title);
			}
		});
	}
}
