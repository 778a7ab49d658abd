/*
 * A horizontal form row built from an inflated layout: a key label, an EditText value, an optional
 * extra text and an optional arrow. The XML constructor reads the key, value text, hint, input
 * type, maximum length, extra text, arrow and editable flag from its styleable attributes. The
 * code constructor takes only editable and keyOnly. The editable flag decides both whether the
 * EditText can take focus and whether the row takes over touches. Callers reach the value and the
 * extra text through getEtValue, getTvExpand, getValue and setValue.
 */
package com.veldafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.smp.R;

/**
 * 表单行：左边标题，中间输入框（或只显示的值），右边可选的附加文字（如获取验证码）和箭头
 */
public class LinearView extends LinearLayout {

    private TextView keyView;
    private EditText valueView;
    private TextView expandView;
    private TextView arrowView;
    private boolean editable;

    public LinearView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The child views must exist before the attributes below are applied to them.
        initViews(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearView);
        setKey(a.getString(R.styleable.LinearView_lv_key));
        valueView.setText(a.getString(R.styleable.LinearView_android_text));
        valueView.setHint(a.getString(R.styleable.LinearView_android_hint));
        // Set only when the attribute is given, so otherwise the layout's own input type stays.
        if (a.hasValue(R.styleable.LinearView_android_inputType)) {
            valueView.setInputType(a.getInt(R.styleable.LinearView_android_inputType, 0));
        }
        int maxLength = a.getInt(R.styleable.LinearView_android_maxLength, 0);
        // 0 means no limit; when a limit is set, this filter array replaces any filters the
        // EditText already had.
        if (maxLength > 0) {
            valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        String expand = a.getString(R.styleable.LinearView_lv_expand);
        if (!TextUtils.isEmpty(expand)) {
            expandView.setText(expand);
            expandView.setVisibility(VISIBLE);
        }
        // The arrow stays hidden unless lv_arrow is true, and the row is editable unless
        // lv_editable is false.
        arrowView.setVisibility(a.getBoolean(R.styleable.LinearView_lv_arrow, false) ? VISIBLE : GONE);
        setEditable(a.getBoolean(R.styleable.LinearView_lv_editable, true));
        // The TypedArray must be recycled once the attributes have been read.
        a.recycle();
    }

    /**
     * A row made in code. keyOnly hides the value so the key can take the whole width.
     */
    public LinearView(@NonNull Context context, boolean editable, boolean keyOnly) {
        super(context);
        initViews(context);
        setEditable(editable);
        if (keyOnly) {
            valueView.setVisibility(GONE);
            // Width 0 with weight 1 lets the key fill the space the hidden value would have used.
            keyView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15 dp in pixels: at density 2 that is 30 px, giving a 90 px minimum height and 10 px top
        // and bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setMinimumHeight(padding * 3);
        // Padding given in the layout is kept.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            // The code constructor has no layout padding, so it always gets this default.
            setPadding(padding, padding / 3, padding, padding / 3);
        }
        inflate(context, R.layout.widget_linear_view, this);
        keyView = findViewById(R.id.lv_tv_key);
        valueView = findViewById(R.id.lv_et_value);
        expandView = findViewById(R.id.lv_tv_expand);
        arrowView = findViewById(R.id.lv_tv_arrow);
    }

    /**
     * Turning off focus, cursor and long-press makes the EditText display only; this runs only
     * from the constructors, so a row's mode is fixed once it is built.
     */
    private void setEditable(boolean editable) {
        this.editable = editable;
        valueView.setFocusable(editable);
        valueView.setFocusableInTouchMode(editable);
        valueView.setCursorVisible(editable);
        valueView.setLongClickable(editable);
    }

    /**
     * A row that cannot be typed in keeps every touch, so its own click listener gets the tap
     * and the value field does not.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !editable || super.onInterceptTouchEvent(ev);
    }

    public void setKey(String key) {
        keyView.setText(key);
    }

    public void setLinearBackground(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Returns the field itself, for listeners or input settings this class does not cover.
     */
    public EditText getEtValue() {
        return valueView;
    }

    public TextView getTvExpand() {
        return expandView;
    }

    /**
     * Never null: an empty row gives "".
     */
    public String getValue() {
        return valueView.getText().toString();
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
}
