/*
 * Tests WebActivity by starting it from the application context, taking the intent it posts and
 * building the activity from that intent. No page really loads: the shadow WebView records loaded
 * URLs and back calls, and the test calls the page callbacks itself. The first test checks that
 * the logged-in session id is set as a cookie for the help URL. The second test does not need a
 * login.
 */
package com.veldafen.smp.h5;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.veldafen.preferences.AppPreferences;
import com.veldafen.smp.AppConstants;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.h5.view.SmpWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class WebActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the web screen through WebActivity.start, as the help row and the push receiver do. */
    private WebActivity open(String url) {
        // The screen is started from the application, so its intent is read from the application's
        // shadow.
        WebActivity.start(app, url);
        Intent next = shadowOf(app).getNextStartedActivity();
        Ui.assertOpens(WebActivity.class, next);
        return Robolectric.buildActivity(WebActivity.class, next).setup().get();
    }

    @Test
    public void loadsThePageWithTheSessionCookieAndShowsItsTitle() {
        Ui.grantAll();
        Ui.logIn();
        String sid = AppPreferences.getInstance(app).getToken();
        WebActivity web = open(AppConstants.USER_HELP_URL);
        SmpWebView webView = web.findViewById(R.id.mSmpWebView);
        ShadowWebView page = shadowOf(webView);
        assertEquals(AppTestRunner.server().url() + "/staticPage/userHelp", page.getLastLoadedUrl());
        // The cookie carries the stored token, and the next line checks that the server still
        // holds that session.
        assertEquals("sid=" + sid, CookieManager.getInstance().getCookie(AppConstants.USER_HELP_URL));
        assertTrue(AppTestRunner.server().store().sessions.containsKey(sid));

        TextView title = web.findViewById(R.id.tv_title);
        // Before the page reports a title, the bar shows the screen's default title.
        assertEquals("详情", title.getText().toString());
        // What the page engine reports while the page loads.
        page.getWebViewClient().onPageStarted(webView, page.getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.progress_bar).getVisibility());
        page.getWebChromeClient().onReceivedTitle(webView, "使用帮助");
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        assertEquals("使用帮助", title.getText().toString());
        assertEquals(View.GONE, web.findViewById(R.id.progress_bar).getVisibility());

        // An address without a scheme gets http://.
        String bare = AppConstants.USER_HELP_URL.substring("http://".length());
        assertEquals(AppConstants.USER_HELP_URL, shadowOf((SmpWebView) open(bare).findViewById(R.id.mSmpWebView)).getLastLoadedUrl());
    }

    @Test
    public void backGoesThroughThePageHistoryFirst() {
        WebActivity web = open(AppConstants.USER_HELP_URL);
        ShadowWebView page = shadowOf((SmpWebView) web.findViewById(R.id.mSmpWebView));
        // Two history entries let the page go back, so the first back press goes back inside the
        // page.
        page.pushEntryToHistory(AppConstants.USER_HELP_URL);
        page.pushEntryToHistory(String.format(AppConstants.NOTICE_DETAIL_URL, 701));

        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.tv_back).performClick();
        // The back view finishes the screen directly without going back in the page, so the count
        // stays at 1.
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(web.isFinishing());
    }
}
