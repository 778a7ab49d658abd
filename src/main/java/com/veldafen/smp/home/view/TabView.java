/*
 * Inflates layout_tab and overrides setSelected to swap the icon between a normal and a selected
 * resource read from XML. The resource ids and the name are kept in fields so that later selection
 * changes can use them. initViews shows the normal icon and the name, and hides the red point.
 * Every setter checks its child view for null and ignores zero or empty values, which leaves the
 * current look unchanged. The icon size and the gap above the name are given in dp and converted
 * with DensityUtils.dp2px.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.smp.R;
import com.veldafen.util.DensityUtils;

public class TabView extends FrameLayout {

    private ImageView iconView;
    private TextView nameView;
    private TextView redPointView;
    private int normalIconRes;
    private int selectedIconRes;
    private String tabName;

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabView);
        // 0 or null means none.
        normalIconRes = a.getResourceId(R.styleable.TabView_tabNormalIcon, 0);
        selectedIconRes = a.getResourceId(R.styleable.TabView_tabSelectedIcon, 0);
        tabName = a.getString(R.styleable.TabView_tabName);
        a.recycle();

        // initViews must run after the attributes are read, because it applies the stored icon and
        // name.
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_tab, this);

        iconView = findViewById(R.id.iv_tab);
        nameView = findViewById(R.id.tv_tab);
        redPointView = findViewById(R.id.tv_red_point);

        setTabIcon(normalIconRes);
        setTabName(tabName);
        setRedPointShow(false);
    }

    public void setImageSize(int imageSize) {
        if (iconView != null && imageSize > 0) {
            int realSize = DensityUtils.dp2px(getContext(), imageSize);
            // This replaces the icon's params with new LinearLayout params, which drops any
            // margins or gravity set in the layout. For example, 24 becomes 24 dp on each side.
            iconView.setLayoutParams(new LinearLayout.LayoutParams(realSize, realSize));
        }
    }

    public void setIntervalSize(int intervalSize) {
        if (nameView != null) {
            // Unlike setImageSize, this edits the existing params, so other settings stay; a value
            // of 0 removes the top margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), intervalSize);
            nameView.setLayoutParams(layoutParams);
        }
    }

    public void setRedPointShow(boolean show) {
        if (redPointView != null) {
            redPointView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call records the selected state for state-list drawables and colors, and the
        // icon swap after it applies the separately supplied selected icon.
        super.setSelected(selected);

        // If selectedIconRes is 0, setTabIcon ignores it and the previous icon stays.
        setTabIcon(selected ? selectedIconRes : normalIconRes);
    }

    public void setTabIcon(int res) {
        if (iconView != null && res != 0) {
            iconView.setImageResource(res);
        }
    }

    public void setTabName(String name) {
        if (nameView != null && !TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
    }

    public void setTextColor(int res) {
        if (nameView != null && res != 0) {
            // res is a color resource id resolved through Resources.getColor, not a color value.
            nameView.setTextColor(getContext().getResources().getColor(res));
        }
    }

    public void setTextSize(int textSize) {
        if (nameView != null && textSize != 0) {
            // The one-argument setTextSize takes sp, unlike the dp conversion used by setImageSize
            // and setIntervalSize.
            nameView.setTextSize(textSize);
        }
    }
}
