/*
 * Each time the activity resumes, it shows a prompt built from KdsSysConfig.h5_upgradeMsg asking
 * whether a downloaded H5 package should take effect now. The first button listener only logs and
 * closes the activity. The second reads the stored trade H5 zip path from the kds_configs
 * preferences. When that path is non-empty, it hands the path and mHandler to H5ZipResetter and
 * reinitialises the trade URL. When mHandler later receives what 6, applyH5UpdateNow clears login
 * state and broadcasts reload URLs for the trade and margin-trading home pages.
 */
package kds.szkingdom.modemain.android.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.garraren.utils.Logger;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.modemain.android.phone.R;

import kds.szkingdom.commons.android.download.H5ZipResetter;

/**
 * H5更新后询问是否立即生效的对话框
 **/
public class ActivityDialog extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// This runs on every resume, so returning to this activity builds and shows a fresh
		// dialog.
		dialog();
	}

	private void dialog() {
		String msg = KdsSysConfig.h5_upgradeMsg;
		if (!StringUtils.isEmpty(KdsSysConfig.h5_upgradeMsg)) {

			msg = KdsSysConfig.h5_upgradeMsg;

		}
		// Example: "a\r\nb" becomes "a<br>&nbsp;&nbsp;&nbsp;&nbsp;b", which Html.fromHtml below
		// turns into a line break followed by four non-breaking spaces.
		msg = msg.replace("\r\n", "<br>&nbsp;&nbsp;&nbsp;&nbsp;");
		msg = msg
				+ "<br><br><br><br>您确定以上更新是否立即生效？<br>点击[确定]，程序将退出交易并立即生效。<br>点击[取消]，您将继续当前的交易操作，此次更新的功能将在您下次登录App时生效。";
		// toString() keeps only the plain text of the parsed HTML, so KdsDialog receives line
		// breaks rather than tags.
		KdsDialog dialog = new KdsDialog(this, "提示", Html.fromHtml(msg).toString(), 
 				new KdsDialog.OnClickButtonListener() {
							public void onClickButton(View v) {
								Logger.v("H5下载进度", "下次启动App生效!");
								finish();
							}
						}, new KdsDialog.OnClickButtonListener() {
							public void onClickButton(View v) {
								String oldPath = SharedPreferenceUtils.getPreference(
										"kds_configs", "JIAO_YI_H5_ZIP_PATH", "");
								// With no stored path nothing is reset and the activity simply
								// closes.
								if (!StringUtils.isEmpty(oldPath)) {
									new H5ZipResetter(ActivityDialog.this, oldPath,
											mHandler).resetUpZipH5();
									Configs.initJiaoYiURL(ActivityDialog.this);
								}
								finish();
							}
						});
		
		dialog.show();
	}
	
	/**
	 * This handler is passed to H5ZipResetter above; any what value other than 6 is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6:
				Logger.v("H5下载进度", "立即生效!");
				applyH5UpdateNow();
				break;
			}
		}

	};
	
	/**立即生效删除登录信息*/
	private void applyH5UpdateNow() {
		// The new instance is not kept; the constructor call runs before the static
		// clearLoginInfo.
		new JYStatusUtil(this, false);
		JYStatusUtil.clearLoginInfo();
		Configs.resetEnable(this);
		String resultUrl1 = Configs.getJiaoYiUrl(this, Res.getString(R.string.trade_base_path)+ Res.getString(R.string.url_trade_home));
 		// 发送广播交易首页
 		Intent intent1 = new Intent();
 		// Receivers of this action get the rebuilt trade home URL with resetLoadFlag true; the
 		// margin-trading page gets the same below under its own action.
 		intent1.setAction("action.jiaoyi.homepage.resetLoadUrl");
 		intent1.putExtra("resultUrl", resultUrl1);
 		intent1.putExtra("resetLoadFlag", true);
 		sendBroadcast(intent1);
 		
 		String resultUrl2 = Configs.getJiaoYiUrl(this, Res.getString(R.string.trade_base_path)+ Res.getString(R.string.url_rzrq_home));
 		// 发送广播融资融券首页
 		Intent intent2 = new Intent();
 		intent2.setAction("action.rzrq.homepage.resetLoadUrl");
 		intent2.putExtra("resultUrl", resultUrl2);
 		intent2.putExtra("resetLoadFlag", true);
 		sendBroadcast(intent2);
	}

}
