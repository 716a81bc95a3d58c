package com.evsanor.h5box.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * H5 页面：标题栏(返回、标题、关闭) + WebView；地址和标题取自所在页面 intent 的 param_url、param_title
 */
public class BrowserFragment extends Fragment {

    private boolean titleVisible = true;
    private View titleBar;
    private TextView titleView;
    private WebView webView;

    public void setTitleVisibility(boolean visible) {
        titleVisible = visible;
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(getActivity());
        titleBar = bar;
        TextView back = barButton("返回", pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackPressed()) {
                    getActivity().finish();
                }
            }
        });
        bar.addView(back);
        titleView = new TextView(getActivity());
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setTextSize(17);
        titleView.setSingleLine(true);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = barButton("关闭", pad);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        bar.addView(close);
        bar.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 未指定标题时用页面标题
                if (titleView.getText().length() == 0) {
                    titleView.setText(title);
                }
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Bundle args = getActivity().getIntent().getExtras();
        if (args != null) {
            String title = args.getString("param_title");
            if (title != null) {
                titleView.setText(title);
            }
            String url = args.getString("param_url");
            if (url != null) {
                webView.loadUrl(url);
            }
        }
        return root;
    }

    private TextView barButton(String text, int pad) {
        TextView b = new TextView(getActivity());
        b.setText(text);
        b.setTextSize(15);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }

    /**
     * 返回键：网页能后退就后退
     * @return true 时页面可以关闭
     */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }
}
