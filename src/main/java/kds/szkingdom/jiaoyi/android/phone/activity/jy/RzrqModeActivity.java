/*
 * Opens a trade web page in one RzrqModeFragment. onCreate turns the relative "url" extra into a
 * full address by prefixing the trade_base_path resource and passing the result through
 * Configs.getJiaoYiUrl. It hands that address, the refresh flag and the InputContentKey extra to
 * the fragment, then shows it. onResume sets the shared KActivityMgr.isActionJiaoYiMode flag each
 * time.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.os.Bundle;

import com.fennovik.common.android.base.Res;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.modejy.android.phone.R;

public class RzrqModeActivity extends BaseSherlockFragmentActivity {

    public RzrqModeActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("url");//加载页面的url
        int hasrefresh = bundle.getInt("hasRefresh");//是否需要刷新按钮
        String digitKey = bundle.getString("InputContentKey");//是否需要输入框值
        AppLogger.d("RzrqModeActivity", "switchWebView onResume url:" + url);
        // For example, a url of "/a.html" becomes Configs.getJiaoYiUrl applied to trade_base_path
        // + "/a.html". A null url is appended as the text "null".
        String jiaoYiUrl = Configs.getJiaoYiUrl(this, Res.getString(R.string.trade_base_path) + url);
        RzrqModeFragment rzrqModeFragment = new RzrqModeFragment();
        rzrqModeFragment.setUrl(jiaoYiUrl);
        rzrqModeFragment.setIntent(getIntent());
        rzrqModeFragment.setHasRefresh(hasrefresh);
        // Unlike RzrqMainActivity, the tag here is the resolved address, not the raw extra.
        rzrqModeFragment.setKdsTag(jiaoYiUrl);
        rzrqModeFragment.setIsResumeLoad(true);//是否在onResume中重新load页面，这里一开始需要加载
        // The InputContentKey extra is passed on unchanged, and is null when the intent lacks it.
        rzrqModeFragment.setFunKey(digitKey);
        // The login check tests the raw extra, not the resolved address, so a null url takes the
        // switchWebViewForStack branch.
        if (url != null && url.contains("/ptjy_login.html")) {  //单独进入交易登录界面
            switchWebViewForStackNull(rzrqModeFragment);
        } else {
            switchWebViewForStack(rzrqModeFragment);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        KActivityMgr.isActionJiaoYiMode = true;
        AppLogger.d("tag", "RzrqModeActivity onResume isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.d("JiaoYiModeActivity", "onDestroy()");
    }


}
