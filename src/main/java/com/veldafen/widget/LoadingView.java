/*
 * A FrameLayout that inflates a spinner-and-text layout into itself and lets callers replace the
 * text.
 */
package com.veldafen.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldafen.smp.R;

/**
 * 加载中视图：转圈和一行提示文字，居中显示
 */
public class LoadingView extends FrameLayout {

    private TextView textView;

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_loading_view, this);
        // Only the text view is kept; the rest of the inflated layout stays as the layout defines
        // it.
        textView = findViewById(R.id.loading_tv_text);
    }

    /**
     * An empty text keeps the default "加载中…".
     */
    public void setLoadingText(String text) {
        // null counts as empty too.
        if (TextUtils.isEmpty(text)) {
            textView.setText(R.string.widget_loading);
        } else {
            textView.setText(text);
        }
    }
}
