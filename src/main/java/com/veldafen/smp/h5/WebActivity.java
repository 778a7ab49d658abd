/*
 * Shows a web page in SmpWebView. initUrl reads the url extra, adds a scheme when one is missing
 * and stores the session token as an sid cookie. initViews then wires the progress and title
 * callbacks and loads the page. Back presses walk the WebView history before leaving the screen.
 */
package com.veldafen.smp.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.h5.view.SmpWebView;

/**
 * h5页面
 * */
public class WebActivity extends BaseActivity {

    private ProgressBar progressBar;
    private SmpWebView webView;
    private boolean finishOnBack = false;   // 返回时是否结束页面 标识

    private String url;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context, such
        // as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    private void syncCookies(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // Existing session cookies are removed first, then sid is set to the stored token for this
        // url and synced.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, "sid=" + appPreferences.getToken());
        cookieSyncManager.sync();
    }

    private void initUrl() {
        url = getIntent().getStringExtra("url");

        // 确保是标准的url
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "http://" + url;
        }
        syncCookies(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.mSmpWebView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown on every page start, including links followed inside the page,
                // and hidden again in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and is applied to the bar directly.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 设置网页的title
                showTitle(title);
            }
        });

        // h5页面
        webView.loadUrl(url);
    }

    @Override
    protected void goBack() {
        // While the WebView has history and finishOnBack is false, back moves through the page
        // history. Otherwise BaseActivity's goBack runs.
        if (webView.canGoBack() && !finishOnBack) {
            webView.goBack();
        } else {
            super.goBack();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @SuppressLint("JavascriptInterface")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // initUrl must run before initViews, because initViews loads url and the cookie must
        // already be set.
        initUrl();
        initViews();
    }
}
