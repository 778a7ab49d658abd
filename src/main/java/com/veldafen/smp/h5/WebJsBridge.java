/*
 * Exposes finish to page JavaScript through @JavascriptInterface. It closes the host screen only
 * when the supplied context is an Activity; otherwise the call does nothing.
 */
package com.veldafen.smp.h5;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * the bridge between js of h5 page and java of native client
 * */
public class WebJsBridge {

    private Context context;

    public WebJsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void finish() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
