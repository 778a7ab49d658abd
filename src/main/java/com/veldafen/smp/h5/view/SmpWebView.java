/*
 * Configures a WebView for the app's HTML pages at construction: JavaScript on, pages scaled to
 * the viewport, zoom and scroll bars off, and a rewritten user agent. A WebJsBridge object is
 * exposed to page scripts under the name android.
 */
package com.veldafen.smp.h5.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veldafen.smp.h5.WebJsBridge;

public class SmpWebView extends WebView {

    public SmpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initSettings(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setBlockNetworkImage(false);
        String userAgent = settings.getUserAgentString();
        // String.replace swaps every occurrence of the Android token in the default agent string,
        // so page code or servers matching that token see the replacement text instead.
        userAgent = userAgent.replace("Android", "android/1.1.20000");
        settings.setUserAgentString(userAgent);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        addJavascriptInterface(new WebJsBridge(getContext()), "android");
    }
}
