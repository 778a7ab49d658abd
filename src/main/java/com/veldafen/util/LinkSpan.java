/*
 * Clickable span drawn in the app's main color with no underline, and clicking it does nothing. It
 * keeps the given label. setNormalizedText stores a copy of its argument with every newline and
 * space removed, so "a b\nc" becomes "abc".
 */
package com.veldafen.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;

/**
 * 可点击的文本span
 *
 */
public class LinkSpan extends ClickableSpan {

    private String label = null;

    private String normalizedText = null;

    private BaseActivity activity = null;

    public LinkSpan(BaseActivity activity, String text) {
        this.activity = activity;
        this.label = text;
    }

    public void setNormalizedText(String normalizedText) {
        this.normalizedText = normalizedText.replace("\n", "").replace(" ", "");
    }

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(activity.getResources().getColor(R.color.main_color));
        ds.setUnderlineText(false);
    }

}
