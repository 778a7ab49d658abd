/*
 * Inflates layout_main_item into itself and fills the tile's background, icon and title from XML
 * attributes. Whenever the size changes, it then keeps the icon square at two fifths of the tile's
 * width. Each setter ignores a zero resource id or an empty title, so unset attributes keep the
 * layout's own defaults. The red point badge is switched separately through setRedPointVisible.
 */
package com.veldafen.smp.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.smp.R;

/**
 * 工作台条目，包括图标和名称
 */
public class MainItem extends FrameLayout {

    private RelativeLayout itemLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView redPointView;

    public MainItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 0 means no resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainItem);
        int background = a.getResourceId(R.styleable.MainItem_mainItemBackground, 0);
        int icon = a.getResourceId(R.styleable.MainItem_mainItemIcon, 0);
        String title = a.getString(R.styleable.MainItem_mainItemTitle);
        // The attribute values are copied into locals first, because the TypedArray must not be
        // read after recycle.
        a.recycle();

        // Inflation must come before the findViewById calls below, and the attribute values are
        // applied only once the child views are found.
        inflate(context, R.layout.layout_main_item, this);

        itemLayout = findViewById(R.id.layout_item);
        iconView = findViewById(R.id.iv_item_icon);
        titleView = findViewById(R.id.tv_item_title);
        redPointView = findViewById(R.id.tv_red_point);

        setMainItemBackground(background);
        setItemIcon(icon);
        setItemTitle(title);
    }

    public void setRedPointVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden badge takes no layout space.
        redPointView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置控件正方形
     */
    @Override
    protected void onSizeChanged(final int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The resize is posted, so it runs after the current size change completes. It reads
        // getWidth when it runs instead of capturing w.
        iconView.post(new Runnable() {
            @Override
            public void run() {
                int width = MainItem.this.getWidth();
                // A width of 0 means the tile has not been laid out yet, and skipping it avoids
                // shrinking the icon to nothing.
                if (iconView != null && width != 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                    // Integer math: a 250 px wide tile gives 250 * 2 / 5 = 100 px for both sides.
                    // Multiplying first matters, because 2 / 5 alone would be 0.
                    params.width = params.height = width * 2 / 5;
                    iconView.setLayoutParams(params);
                }
            }
        });
    }

    public void setItemIcon(int res) {
        if (res != 0) {
            iconView.setImageResource(res);
        }
    }

    public void setItemTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setMainItemBackground(int res) {
        if (res != 0) {
            itemLayout.setBackgroundResource(res);
        }
    }
}
