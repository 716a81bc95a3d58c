/*
 * Hosts a single HtmlStaticFragment that shows the page named by the launching intent's "url"
 * extra and switches it in as the current web view fragment.
 */
package kds.szkingdom.commons.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;

import kds.szkingdom.commons.android.fragment.HtmlStaticFragment;

public class HtmlStaticActivity extends BaseSherlockFragmentActivity {

    private HtmlStaticFragment mWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KActivityMgr.isActionJiaoYiMode = false;
        Intent intent = getIntent();
        // The intent must carry extras. The url serves both as the page address and as the
        // fragment's tag, and hasRefresh defaults to 1 when absent.
        Bundle bundle = intent.getExtras();

        String url = bundle.getString("url");
        int hasRefresh = bundle.getInt("hasRefresh", 1);

        mWebViewFragment = new HtmlStaticFragment();
        mWebViewFragment.setUrl(url);
        mWebViewFragment.setIntent(intent);
        mWebViewFragment.setHasRefresh(hasRefresh);
        mWebViewFragment.setKdsTag(url);
        mWebViewFragment.setIsResumeLoad(false);
        switchWebViewForStack(mWebViewFragment);
    }

}
