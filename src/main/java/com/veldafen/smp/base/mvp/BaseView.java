/*
 * Callbacks a presenter uses to drive its screen: a loading indicator, toasts and a Context.
 */
package com.veldafen.smp.base.mvp;

import android.content.Context;
import android.support.annotation.StringRes;

public interface BaseView {

    /**
     * Varargs, so callers may pass no message at all.
     */
    void showLoading(String... message);

    void hideLoading();

    void showToast(String message);

    void showToast(@StringRes int resId);

    Context getContext();
}
