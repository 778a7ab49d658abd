/*
 * A ViewFlipper that shows one line of text at a time and, once started, slides up to the next
 * line every three seconds. setMarqueeList rebuilds the lines and stops flipping, so startMarquee
 * has to be called again after each new list. Each line's click listener hands its own text to the
 * OnItemClickListener.
 */
package com.veldafen.widget.marquee;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veldafen.smp.R;

import java.util.List;

/**
 * 滚动公告：一次显示一条，每隔几秒向上换下一条，点击一条时回调它的文字
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    /**
     * Slide time in milliseconds, well inside the three-second interval.
     */
    private static final int ANIM_DURATION = 500;

    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Positions are fractions of the child's own height. The new line rises from one height
        // below into place while the old one moves one height up and out.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Replaces the texts shown, starting again from the first.
     */
    public void setMarqueeList(List<String> items) {
        stopFlipping();
        // Old lines are removed before new ones are added, and a null list leaves the view empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        // Each item is captured as final so that its listener reports its own text.
        for (final String item : items) {
            TextView textView = new TextView(getContext());
            textView.setText(item);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.widget_text_dark));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * A single text stays still.
     */
    public void startMarquee() {
        // With no lines or a single line, nothing flips.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopMarquee() {
        stopFlipping();
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }
}
