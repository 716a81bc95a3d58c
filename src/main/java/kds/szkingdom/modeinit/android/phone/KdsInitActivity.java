/*
 * Sends the initial ping and races it against a Handler timeout of INIT_TIMEOUT. Either path can
 * reach enterMain, which removes the pending timeout and returns early if the activity is already
 * finishing. A ping reply after a cached timeout entry therefore does not open the main screen
 * again. The ping success path first logs in a user carried over from an older version, and Retry
 * restarts the whole sequence.
 */
package kds.szkingdom.modeinit.android.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.utils.InitUtil;
import com.fennovik.android.phone.utils.AppStateUtil;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.dl.InitProtocol;

import kds.szkingdom.modeinit.android.activity.login.RegisterLoginHelper;

/**
 * 启动页：测速选站并请求初始化，应答后记下 initSuccess 并进入主界面。
 * 非首次启动先读上次缓存的初始化数据，限时内没有应答时凭缓存进入主界面；
 * 首次启动没有缓存，超时则提示失败并可重试。
 */
public class KdsInitActivity extends Activity {

	/** 等待初始化应答的时长(长于测速的5/8秒) */
	static final long INIT_TIMEOUT = 10000;

	/**
	 * Created on the UI thread, so the timeout runnable runs there too.
	 */
	private final Handler handler = new Handler();
	private View progress;
	private TextView status;
	private View retry;
	/**
	 * Set on every attempt in startInit. It is true when this is not the first start, which lets
	 * the timeout enter main on cached data.
	 */
	private boolean hasCache;

	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			if (hasCache) {
				enterMain();
			} else {
				progress.setVisibility(View.GONE);
				status.setText(R.string.kds_init_failed);
				retry.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_init_layout);
		progress = findViewById(R.id.kds_init_progress);
		status = (TextView) findViewById(R.id.kds_init_status);
		retry = findViewById(R.id.kds_init_retry);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startInit();
			}
		});
		startInit();
	}

	private void startInit() {
		progress.setVisibility(View.VISIBLE);
		status.setText(R.string.kds_init_loading);
		retry.setVisibility(View.GONE);
		InitUtil initUtil = InitUtil.getInstance();
		// The cache is read before the ping so the data is in place if the timeout fires first.
		hasCache = !initUtil.isFirstStart();
		if (hasCache) {
			initUtil.readCache();
		}
		initUtil.ping(new InitUtil.InitCallBack() {
			@Override
			public void onSuccess(InitProtocol rp) {
				loginOldUserThenEnterMain();
			}
		});
		// Removing before posting keeps a single timeout pending even when Retry is pressed
		// repeatedly.
		handler.removeCallbacks(timeout);
		handler.postDelayed(timeout, INIT_TIMEOUT);
	}

	/** 老版本升级的用户：首次启动时凭老版本记下的账号密码登录新版本(成功后不再登录)，再进主界面 */
	private void loginOldUserThenEnterMain() {
		if (KdsUserAccount.getOldUsername().isEmpty()) {
			enterMain();
			return;
		}
		new RegisterLoginHelper(this).loginForOldVer2NewVersion(KdsUserAccount.getOldUsername(), KdsUserAccount.getOldUserPwd(),
				new RegisterLoginHelper.LoginCallback() {
					@Override
					public void onLoginBack(int errorCode) {
						// The stored old credentials are cleared only on success, so a failed
						// login is tried again on the next start; main is entered either way.
						if (errorCode == 0) {
							KdsUserAccount.setOldUsername("");
							KdsUserAccount.setOldUserPwd("");
						}
						enterMain();
					}
				});
	}

	private void enterMain() {
		handler.removeCallbacks(timeout);
		if (isFinishing()) {
			return;
		}
		// This flag in "user_data" records that initialization completed.
		SharedPreferenceUtils.setPreference("user_data", "initSuccess", true);
		Intent intent = new Intent();
		intent.setClassName(this, "kds.szkingdom.modemain.android.phone.UserMainActivity");
		// A notification's click that had to start the app hands its screen on (msgType).
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		// The app state is marked as a normal start before the main screen opens.
		AppStateUtil.getInstance().setAppState(AppStateUtil.APP_STARTNORMAL);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removing the timeout keeps it from firing after the activity is destroyed.
		handler.removeCallbacks(timeout);
		super.onDestroy();
	}
}
