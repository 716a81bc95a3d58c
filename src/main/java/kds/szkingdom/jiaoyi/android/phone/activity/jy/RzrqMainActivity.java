/*
 * Hosts a web page in one RzrqSherlockFragment. onCreate reads the "url" and "hasRefresh" extras
 * from the launching intent and configures the fragment with them. It then shows the fragment
 * through one of two stack switches, chosen by whether the URL is the login page. onResume raises
 * the shared KActivityMgr.isActionJiaoYiMode flag. The back key first steps back through the
 * fragment's web history, then falls back to the base activity's handling.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.commons.log.AppLogger;

public class RzrqMainActivity extends BaseSherlockFragmentActivity {
    /**
     * Kept as a field so backKeyCallBack can reach the fragment's web view and action bar; it is
     * assigned once in onCreate.
     */
    private RzrqSherlockFragment mRzrqMainFragment = null;

    public RzrqMainActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("url");//加载页面的url
        int hasrefresh = bundle.getInt("hasRefresh");//是否需要刷新按钮
        AppLogger.d("RzrqModeActivity", "switchWebView onResume url:" + url);
        mRzrqMainFragment = new RzrqSherlockFragment();
        mRzrqMainFragment.setUrl(url);
        mRzrqMainFragment.setIntent(getIntent());
        mRzrqMainFragment.setHasRefresh(hasrefresh);
        // The raw URL also serves as the fragment's tag.
        mRzrqMainFragment.setKdsTag(url);
        mRzrqMainFragment.setIsResumeLoad(true);//是否在onResume中重新load页面，这里一开始需要加载
        // Any URL containing "/ptjy_login.html", such as ".../ptjy_login.html?x=1", goes through
        // switchWebViewForStackNull; any other URL, or a null one, goes through
        // switchWebViewForStack.
        if (url != null && url.contains("/ptjy_login.html")) {  //单独进入交易登录界面
            switchWebViewForStackNull(mRzrqMainFragment);
        } else {
            switchWebViewForStack(mRzrqMainFragment);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the static flag is true again after returning from another
        // screen.
        KActivityMgr.isActionJiaoYiMode = true;
        AppLogger.d("tag", "RzrqMainActivity onResume isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.d("JiaoYiMainActivity", "onDestroy()");
    }

    /**
     * 交易的界面的back键监听
     */
    @Override
    public void backKeyCallBack() {
        if (mRzrqMainFragment.mKdsWebView != null) {
            // Web history is stepped back only while it has entries and the current page is not
            // rzrq_index.html. On that index page, back leaves through the base handling instead.
            if (mRzrqMainFragment.mKdsWebView.canGoBack() && !mRzrqMainFragment.mKdsWebView.getUrl().contains(
                    "rzrq_index.html")) {
                mRzrqMainFragment.mKdsWebView.goBack();
                if (mRzrqMainFragment.mActionBar != null) {
                    mRzrqMainFragment.mActionBar.setTitle("融资融券");//Reset标题
                }
            } else {
                super.backKeyCallBack();
            }
        } else {
            super.backKeyCallBack();
        }
    }
}
