/*
 * Draws one entry of a vertical sign-in timeline: a dot with a line above and below it, the sign
 * time as hours and minutes, and the address. Call bindSignInfo first, because updateState reuses
 * the stored SignInfo to redraw the entry when its position in the list changes.
 */
package com.veldafen.smp.sign.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldafen.data.SignInfo;
import com.veldafen.smp.R;

import me.roadley.fury.utils.DateUtils;

public class SignRecordView extends FrameLayout {

    private TextView timeText;
    private TextView addressText;
    private View preLine;
    private View pointView;
    private View posLine;
    /**
     * Set by bindSignInfo and read by updateState, so it stays null until a record has been bound.
     */
    private SignInfo signInfo;

    public SignRecordView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SignRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_sign_record, this);
        preLine = findViewById(R.id.pre_line);
        pointView = findViewById(R.id.point_view);
        posLine = findViewById(R.id.pos_line);
        timeText = findViewById(R.id.tv_time);
        addressText = findViewById(R.id.tv_address);
    }

    public void bindSignInfo(SignInfo signInfo, boolean hidePreLine, boolean lastRecord) {
        this.signInfo = signInfo;
        String format = getContext().getString(R.string.sign_time_format);
        // The last record gets the main-coloured dot and no line below it; when hidePreLine is
        // true, the line above is dropped.
        if (lastRecord) {
            posLine.setVisibility(INVISIBLE);
            pointView.setBackgroundResource(R.drawable.shape_main_round);
        }
        if (hidePreLine) {
            preLine.setVisibility(INVISIBLE);
        }
        // The sign time is rendered as HH:mm and placed into the time format string, so a sign
        // time of 09:05 fills the format with "09:05".
        timeText.setText(String.format(format, DateUtils.format(signInfo.getSignTime(),"HH:mm")));
        addressText.setText(signInfo.getAddress());
    }

    public void updateState(boolean hidePreLine, boolean lastRecord) {
        // Starts from the gray dot and sets both lines on every call, so whatever an earlier bind
        // or update left behind is overwritten.
        pointView.setBackgroundResource(R.drawable.shape_gray_94_round);
        String format = getContext().getString(R.string.sign_time_format);
        if (lastRecord) {
            posLine.setVisibility(INVISIBLE);
            pointView.setBackgroundResource(R.drawable.shape_main_round);
        } else {
            posLine.setVisibility(VISIBLE);
        }
        if (hidePreLine) {
            preLine.setVisibility(INVISIBLE);
        } else {
            preLine.setVisibility(VISIBLE);
        }
        timeText.setText(String.format(format, DateUtils.format(signInfo.getSignTime(),"HH:mm")));
        addressText.setText(signInfo.getAddress());
    }
}
