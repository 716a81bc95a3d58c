/*
 * Hosts a BrowserFragment, sets its title visibility from the launch extras and lets it see back
 * presses first.
 */
package com.evsanor.h5box.ui;

import android.os.Bundle;

import com.evsanor.uimain.base.BaseFragmentActivity;
import com.evsanor.uimain.router.Router;

public class YtBrowserActivity extends BaseFragmentActivity {
    private BrowserFragment browserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        browserFragment = new BrowserFragment();
        // Needs non-null extras; the true default applies only when the key is absent.
        browserFragment.setTitleVisibility(bundle.getBoolean("param_title_show", true));
        Router.with(YtBrowserActivity.this).loadV4Fragment(browserFragment);
    }

    @Override
    public void onBackPressed() {
        boolean b = browserFragment.onBackPressed();
        // Default back handling runs only when the fragment returns true.
        if (b) {
            super.onBackPressed();
        }
    }
}
