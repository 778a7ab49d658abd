/*
 * One day of a booking list: a date label, plus morning and afternoon check boxes whose labels
 * show the places left. setDate parses the server's date into a local-midnight timestamp and shows
 * it with the weekday. setMorningNumber and setAfternoonNumber enable a period only while places
 * remain. Checking a box unchecks the other and tells the listener. The host reads the choice back
 * through isAnySelected, getDateTimeStamp and getSelectDatePeriod, and can clear it with
 * clearSelection.
 */
package com.veldafen.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.smp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 预约的一天：日期，上午和下午两个可选时段（显示剩余名额，名额为0的时段不能选）
 */
public class ReserveItem extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * The periods as the server knows them (reserveLimitTime).
     */
    private static final int PERIOD_MORNING = 1;
    private static final int PERIOD_AFTERNOON = 2;

    private TextView dateView;
    private CheckBox morningBox;
    private CheckBox afternoonBox;
    private long dateTimeStamp;
    private OnItemCheckedListener listener;

    public ReserveItem(Context context) {
        this(context, null);
    }

    public ReserveItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        inflate(context, R.layout.widget_reserve_item, this);
        dateView = findViewById(R.id.reserve_tv_date);
        morningBox = findViewById(R.id.reserve_cb_morning);
        afternoonBox = findViewById(R.id.reserve_cb_afternoon);
        morningBox.setOnCheckedChangeListener(this);
        afternoonBox.setOnCheckedChangeListener(this);
        // Both periods start with 0 places, so both boxes are disabled until the host sets real
        // counts.
        setMorningNumber(0);
        setAfternoonNumber(0);
    }

    /**
     * The date as the server sends it: "yyyy-MM-dd", or epoch milliseconds as digits. The day is
     * shown with its weekday and kept as local midnight.
     */
    public void setDate(String date) {
        dateTimeStamp = parseDate(date);
        // An empty or unparseable date leaves 0, and the text is then shown as given.
        if (dateTimeStamp > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTimeStamp);
            String[] weeks = getResources().getStringArray(R.array.widget_week_texts);
            String text = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(dateTimeStamp))
                    + " " + weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            dateView.setText(text);
        } else {
            dateView.setText(date);
        }
    }

    private static long parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        if (TextUtils.isDigitsOnly(date)) {
            calendar.setTimeInMillis(Long.parseLong(date));
        } else {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            } catch (ParseException e) {
                return 0;
            }
        }
        // The time of day is cleared in the default time zone, so two values from the same local
        // day give the same stamp.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public void setMorningNumber(int remaining) {
        setPeriod(morningBox, R.string.widget_reserve_morning, remaining);
    }

    public void setAfternoonNumber(int remaining) {
        setPeriod(afternoonBox, R.string.widget_reserve_afternoon, remaining);
    }

    private void setPeriod(CheckBox box, int format, int remaining) {
        // The format string receives the count, and a period with 0 or fewer places is disabled.
        box.setText(getContext().getString(format, remaining));
        box.setEnabled(remaining > 0);
        if (remaining <= 0) {
            // A full period also loses any earlier choice; this setChecked(false) reaches
            // onCheckedChanged but returns early there.
            box.setChecked(false);
        }
    }

    public void setOnReserveItemCheckedChangeListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Only one period of the day can be chosen; the listener hears of every new choice so the
     * host can clear the other days.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        // Unchecking the other box calls back here with isChecked false, which returns at once, so
        // there is no loop.
        CheckBox other = buttonView == morningBox ? afternoonBox : morningBox;
        other.setChecked(false);
        if (listener != null) {
            // Called for checks made in code as well as for taps.
            listener.onItemChecked(this);
        }
    }

    public boolean isAnySelected() {
        return morningBox.isChecked() || afternoonBox.isChecked();
    }

    /**
     * 0 when setDate was never called or its text did not parse.
     */
    public long getDateTimeStamp() {
        return dateTimeStamp;
    }

    /**
     * 1 for the morning, 2 for the afternoon, 0 when neither is chosen.
     */
    public int getSelectDatePeriod() {
        if (morningBox.isChecked()) {
            return PERIOD_MORNING;
        }
        if (afternoonBox.isChecked()) {
            return PERIOD_AFTERNOON;
        }
        return 0;
    }

    public void clearSelection() {
        // These unchecks notify nobody, since onCheckedChanged ignores false.
        morningBox.setChecked(false);
        afternoonBox.setChecked(false);
    }

    public interface OnItemCheckedListener {
        void onItemChecked(ReserveItem item);
    }
}
