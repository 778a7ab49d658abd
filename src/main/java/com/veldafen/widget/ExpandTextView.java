/*
 * Shows text that folds to three lines, with a toggle, when it runs longer than that. setText
 * reads the stored state for a position from the caller's SparseBooleanArray. A click on the
 * toggle flips that state and writes it back. Both set relayout and request layout. onMeasure then
 * measures the full text and, only when it has more than three lines, clips it if folded and shows
 * the toggle, so text that fits never shows the toggle.
 */
package com.veldafen.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.smp.R;

/**
 * 可展开的文字：超过三行时先收起，点“展开/收起”切换。收起状态按position存入调用方给的SparseBooleanArray
 */
public class ExpandTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    private TextView contentView;
    private TextView toggleView;
    private boolean collapsed = true;
    /**
     * Set when the text or state changes, so the next measure decides again whether the toggle
     * is needed.
     */
    private boolean relayout;
    /**
     * Owned by the caller; each position's entry outlives this view, so a reused row shows its own
     * state.
     */
    private SparseBooleanArray collapsedStatus;
    private int position;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.widget_expand_text_view, this);
        contentView = findViewById(R.id.expand_tv_content);
        toggleView = findViewById(R.id.expand_tv_toggle);
        toggleView.setOnClickListener(this);
    }

    public void setText(String text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        // Positions never toggled default to folded; collapsedStatus must not be null here.
        collapsed = collapsedStatus.get(position, true);
        toggleView.setText(collapsed ? R.string.widget_expand : R.string.widget_collapse);
        relayout = true;
        contentView.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        // A click before setText has no array to write to, so only this view's state changes.
        if (collapsedStatus != null) {
            collapsedStatus.put(position, collapsed);
        }
        toggleView.setText(collapsed ? R.string.widget_expand : R.string.widget_collapse);
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no pending change the last decision stands, and maxLines and the toggle's
        // visibility stay as they were; a GONE view keeps relayout set for when it is shown.
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // Measures the full text first to learn whether it is longer than the collapsed height.
        toggleView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text of three lines or fewer keeps unlimited lines and a hidden toggle after this single
        // measure.
        if (contentView.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        // Expanded text keeps all its lines: six lines show three when folded and six when
        // unfolded, and in both cases the toggle appears and a second measure makes room for it.
        if (collapsed) {
            contentView.setMaxLines(COLLAPSED_LINES);
        }
        toggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
