/*
 * Connects JavaScript calls from trade web pages to native navigation. switchWebView turns a
 * relative path into a full trade address, then does one of three things: it hands the address
 * back to the home page, reloads the current web view, or pushes a new LocalSherlockFragment onto
 * the fragment's stack. Each pushed fragment registers its own NextJavascriptInterface, so pages
 * opened from it can keep navigating the same way. Two other calls open the login screen and
 * replace the default server entry of type 201.
 */
package kds.szkingdom.jiaoyi.android.javascriptinterface;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennovik.common.android.base.Res;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.timer.JYTimer;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.modejy.android.phone.R;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class NextJavascriptInterface extends JavascriptInterface {

    private WebkitSherlockFragment mBaseFragment;

    /**
     * Holds only the most recently pushed fragment; each forward switch replaces it.
     */
    private LocalSherlockFragment mLocalSherlockFragment;

    public NextJavascriptInterface(WebkitSherlockFragment baseFragment) {
        super(baseFragment);
        mBaseFragment = baseFragment;
    }

    @Override
    @SuppressLint("NewApi")
    public void switchWebView(String url, int hasLoginKds, int direction, int rootTab, String kdsTag) {
        AppLogger.i("NextJavascriptInterface", "switchWebView url = " + url + ",hasRefresh=" + hasLoginKds + ",direction=" + direction);
        // The incoming url is relative: the trade base path is put in front of it before Configs
        // builds the full address.
        url = Configs.getJiaoYiUrl(mBaseFragment.mActivity, Res.getString(R.string.trade_base_path) + url);
        mBaseFragment.hideKdsKeyboard();
        // -100 means return to the home page. The broadcast carries the resolved url with
        // resetLoadFlag set to true. If the fragment was started with intent extras, only its web
        // view is finished; otherwise the whole activity is closed.
        if (direction == -100) {
            Intent mIntent = mBaseFragment.getIntent();
            if (mIntent != null && mIntent.getExtras() != null) {
                Intent mintent = new Intent("action.jiaoyi.homepage.resetLoadUrl");
                mintent.putExtra("resultUrl", url);
                mintent.putExtra("resetLoadFlag", true);
                mBaseFragment.mActivity.sendBroadcast(mintent);
                mBaseFragment.finishWebView();
            } else {
                Intent mintent = new Intent("action.jiaoyi.homepage.resetLoadUrl");
                mintent.putExtra("resultUrl", url);
                mintent.putExtra("resetLoadFlag", true);
                mBaseFragment.mActivity.sendBroadcast(mintent);
                mBaseFragment.finishActivity();
            }

        } else if (direction == 0) {
            // Direction 0 loads the new url into the current web view in place and pushes nothing
            // onto the stack.
            mBaseFragment.setUrl(url);
            mBaseFragment.resetLoadUrl(mBaseFragment.getUrl());
        } else {
            // Any other direction, for example 1 or -1, opens the page in a new fragment. The
            // value is stored so that the back action can later act on it.
            mLocalSherlockFragment = new LocalSherlockFragment();
            mLocalSherlockFragment.setUrl(url);
            mLocalSherlockFragment.setHasRefresh(hasLoginKds);
            mLocalSherlockFragment.setKdsTag(url);
            mLocalSherlockFragment.setDirection(direction);
            mBaseFragment.switchWebViewForStack(mLocalSherlockFragment);
        }
    }

    public void ShowRegisterView() {
        AppLogger.d("NextJavascriptInterface", "ShowRegisterView ShowRegisterView");
        Bundle mBundle = new Bundle();
        mBundle.putString("from", "jymode_rzrq");
        // Opens the login activity by its class name, with a "from" entry in the bundle that marks
        // where the request came from.
        KActivityMgr.switchWindow((ISubTabView) mBaseFragment.getActivity(), "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", mBundle, true);
    }

    public void setTradeUrl(String url) {
        AppLogger.d("NextJavascriptInterface", "setTradeUrl = " + url);
        // The new entry uses url for all of its address fields and keeps the https port of the
        // current default 201 entry, so a default of that type must already exist.
        ServerInfo serverInfo = new ServerInfo(url, 201, url, url, false,
                ServerInfoMgr.getInstance().getDefaultServerInfo(201).getHttpsPort());
        ServerInfoMgr.getInstance().setDefaultServerInfo(serverInfo);
    }

    @SuppressLint("ValidFragment")
    private class LocalSherlockFragment extends WebkitSherlockFragment {

        private int direction;

        @Override
        public void onResumeInit() {
            super.onResumeInit();
            // Each time this fragment resumes, it registers itself as the fragment the trade timer
            // currently tracks.
            JYTimer.currentJyFragment = this;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Registers its own interface before the first load, so the page can call native code
            // right away.
            addJavascriptInterface(new NextJavascriptInterface(this));
            getKdsWebView().loadUrl(getUrl());
        }

        @Override
        public void backHomeCallBack() {
            AppLogger.d("LocalSherlockFragment", "backHomeCallBack url = " + getKdsWebView().getUrl());
            // A fragment pushed with direction -1 closes the whole activity on back. Others finish
            // the web view while it still has history, and otherwise fall back to the default back
            // handling.
            if (direction == -1) {
                finishActivity();
            } else {
                if (getKdsWebView().canGoBack()) {
                    finishWebView();
                } else {
                    super.backHomeCallBack();
                }
            }
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }
    }

}
