/*
 * Centered vertical block that inflates widget_empty_view into itself. When the empty_tv_refresh
 * view inside it is tapped, it calls the RefreshCallback given to setRefreshCallback. With no
 * callback set, the tap does nothing.
 */
package com.veldafen.widget.pulltorefrsh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.veldafen.smp.R;

/**
 * 列表为空时显示：“暂无数据”和重新加载按钮
 */
public class EmptyView extends LinearLayout {

    private RefreshCallback refreshCallback;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 48 dp converted to pixels for the current screen density and used as top and bottom
        // padding; at density 2.0 this gives 96 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        // The layout has to be inflated into this view before the findViewById below, because that
        // lookup only finds views already attached under it.
        inflate(context, R.layout.widget_empty_view, this);
        findViewById(R.id.empty_tv_refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, so a callback set after construction
                // is still used.
                if (refreshCallback != null) {
                    refreshCallback.onRefresh();
                }
            }
        });
    }

    public void setRefreshCallback(RefreshCallback callback) {
        this.refreshCallback = callback;
    }

    public interface RefreshCallback {
        void onRefresh();
    }
}
