/*
 * Card that supplies a WebView set up with JavaScript, DOM storage and file access enabled and
 * zoom support turned on. Each call to inView builds and returns a new WebView; nothing in this
 * card loads content into it. push, onEvent, onResume and onPause are empty, so the host handles
 * the view after it is returned.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.garraren.card.Card;
import com.garraren.card.CardEvent;

/**
 * 首页WebView卡片UI
 */
public class WebViewCardNum_500 implements Card {


    private Context context;

    public WebViewCardNum_500(Context cont) {

        context = cont;

    }


    @Override
    public View inView(LayoutInflater layoutInflater) {
        // A fresh WebView is built on every call and no reference is kept.
        return createWebView(context); // 加载webView
    }

    @Override
    public View inView(LayoutInflater layoutInflater, final int resourceID) {
        // Resource-based inflation is not supported.
        return null;
    }

    @Override
    public void onEvent(CardEvent cardEvent) {

    }

    @Override
    public void push(Bundle bundle, Bundle bundle1) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Suppresses lint's API-level warning for newer WebView calls used below, such as
     * removeJavascriptInterface.
     */
    @SuppressLint("NewApi")
    private WebView createWebView(Context context2) {

        // 加载webView
        final WebView wvContent = new WebView(context2);
        wvContent.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(
                true);

        wvContent.getSettings().setSupportZoom(true); // 可以缩放
        // Turns off the WebView's saving of form passwords.
        wvContent.getSettings().setSavePassword(false);
        // Removes any Java objects registered on the WebView under these three names.
        wvContent.removeJavascriptInterface("searchBoxJavaBridge_");
        wvContent.removeJavascriptInterface("accessibilityTraversal");
        wvContent.removeJavascriptInterface("accessibility");
        wvContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wvContent.getSettings().setDomStorageEnabled(true);
        // Allows the WebView to load file URLs.
        wvContent.getSettings().setAllowFileAccess(true);
        // On press and release, the view asks for focus if it lacks it.
        wvContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // handles clicks itself.
                return false;
            }
        });

        // The view takes focus, also in touch mode, so page inputs can receive keyboard input.
        wvContent.setFocusableInTouchMode(true);
        return wvContent;
    }
}
