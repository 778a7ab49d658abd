/*
 * A month calendar that builds its header, weekday row and six by seven grid of day cells once, in
 * the constructor. render then repaints all of them whenever the shown month, the selected day or
 * the marks change. shownYear and shownMonth choose the month drawn, selectedDay the highlighted
 * day, and signDays the dots. The prev and next buttons go through changeMonth and a tap on a day
 * goes through selectDay; both report to the CalendarController. The host is expected to answer
 * onMonthChanged by passing that month's marks to setSignDays. Changing month drops the old marks,
 * so they are never drawn over the wrong month.
 */
package com.veldafen.widget.calendar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.data.SignDayInfo;
import com.veldafen.smp.R;
import com.veldafen.widget.calendar.date.CalendarDay;

import java.util.Calendar;
import java.util.List;

/**
 * 月历：标题栏可切换上下月，按周日开头的网格显示当月各天；选中的一天用圆底标出，
 * 已打卡的天下方有绿点，有值班未打卡的天有橙点。月份从1开始
 */
public class CalendarView extends LinearLayout {

    /**
     * Six rows hold any month: a start in the last column plus 31 days needs 6 + 31 = 37 of the 42
     * cells.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private TextView titleView;
    /**
     * Cells are stored in reading order, so index = row * 7 + column.
     */
    private final TextView[] dayViews = new TextView[ROWS * COLUMNS];

    private int shownYear;
    private int shownMonth;
    private CalendarDay selectedDay;
    /**
     * The marks of the month shown: index = day - 1.
     */
    private List<SignDayInfo> signDays;
    private CalendarController controller;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.widget_white);
        initHeader(context);
        initWeekRow(context);
        initGrid(context);
        // The views must exist before render runs, since it writes into titleView and dayViews.
        // The calendar opens on today's month with today selected.
        selectedDay = new CalendarDay();
        shownYear = selectedDay.getYear();
        shownMonth = selectedDay.getMonth();
        render();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView newCell(Context context, int textColor) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(ContextCompat.getColor(context, textColor));
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return cell;
    }

    private void initHeader(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prevView = newCell(context, R.color.colorPrimary);
        prevView.setText(R.string.widget_calendar_prev);
        prevView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        prevView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        TextView nextView = newCell(context, R.color.colorPrimary);
        nextView.setText(R.string.widget_calendar_next);
        nextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        titleView = newCell(context, R.color.widget_text_dark);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        header.addView(prevView, new LayoutParams(dp(56), dp(44)));
        header.addView(titleView, new LayoutParams(0, dp(44), 1));
        header.addView(nextView, new LayoutParams(dp(56), dp(44)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initWeekRow(Context context) {
        LinearLayout weekRow = new LinearLayout(context);
        weekRow.setOrientation(HORIZONTAL);
        // Labels are placed in array order, and grid column 0 is Sunday, so the array has to begin
        // with Sunday to sit over the right columns.
        for (String week : getResources().getStringArray(R.array.widget_week_short)) {
            TextView weekView = newCell(context, R.color.widget_text_gray);
            weekView.setText(week);
            weekRow.addView(weekView, new LayoutParams(0, dp(32), 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initGrid(Context context) {
        for (int row = 0; row < ROWS; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (int column = 0; column < COLUMNS; column++) {
                // Each cell is centred in its column so the selection circle stays round.
                LinearLayout cellBox = new LinearLayout(context);
                cellBox.setGravity(Gravity.CENTER);
                TextView cell = newCell(context, R.color.widget_text_dark);
                cell.setCompoundDrawablePadding(dp(1));
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only cells that show a day are clickable, and those carry their day
                        // number as an Integer tag, so this cast never sees null.
                        selectDay((Integer) v.getTag());
                    }
                });
                // A 38 dp square cell inside a 42 dp high row keeps the oval selection background
                // round.
                cellBox.addView(cell, new LayoutParams(dp(38), dp(38)));
                rowLayout.addView(cellBox, new LayoutParams(0, dp(42), 1));
                dayViews[row * COLUMNS + column] = cell;
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Month is 1-based. Any 0 means no date was given, and today is selected.
     */
    public void setSelectedDate(int year, int month, int day) {
        // A zero in any part falls back to today.
        if (year == 0 || month == 0 || day == 0) {
            selectedDay = new CalendarDay();
        } else {
            selectedDay = new CalendarDay(year, month, day);
        }
        // Marks are dropped only when the month changes; picking another day of the same month
        // keeps them. The controller is not told about a date set this way.
        if (shownYear != selectedDay.getYear() || shownMonth != selectedDay.getMonth()) {
            shownYear = selectedDay.getYear();
            shownMonth = selectedDay.getMonth();
            signDays = null;
        }
        render();
    }

    /**
     * The controller hears at once of the month shown and the day selected, so it can load that
     * month.
     */
    public void setCalendarController(CalendarController controller) {
        this.controller = controller;
        if (controller != null) {
            // Reported month first, then day, the same order as in changeMonth.
            controller.onMonthChanged(shownYear, shownMonth);
            controller.onDateSelected(selectedDay);
        }
    }

    /**
     * The marks for the month shown, one entry per day from the 1st.
     */
    public void setSignDays(List<SignDayInfo> signDays) {
        // A null list clears all dots.
        this.signDays = signDays;
        render();
    }

    private void selectDay(int day) {
        // The day comes from a cell's tag, so it always lies within the shown month.
        selectedDay = new CalendarDay(shownYear, shownMonth, day);
        render();
        if (controller != null) {
            controller.onDateSelected(selectedDay);
        }
    }

    /**
     * Moves to the previous or next month and selects a day in it (today in the current month,
     * else the 1st), so the selection always belongs to the month shown.
     */
    private void changeMonth(int offset) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time and every other field, so only the fields set next count.
        calendar.clear();
        // The 1-based month becomes the 0-based Calendar index plus the offset, and the lenient
        // Calendar rolls over. From January, -1 gives index -1, which reads back as December of
        // the year before; from December, +1 gives January of the next year.
        calendar.set(shownYear, shownMonth - 1 + offset, 1);
        shownYear = calendar.get(Calendar.YEAR);
        shownMonth = calendar.get(Calendar.MONTH) + 1;
        // The old marks belong to the month left behind and stay null until the host calls
        // setSignDays again.
        signDays = null;
        CalendarDay today = new CalendarDay();
        if (today.getYear() == shownYear && today.getMonth() == shownMonth) {
            selectedDay = today;
        } else {
            selectedDay = new CalendarDay(shownYear, shownMonth, 1);
        }
        render();
        if (controller != null) {
            controller.onMonthChanged(shownYear, shownMonth);
            controller.onDateSelected(selectedDay);
        }
    }

    private void render() {
        Context context = getContext();
        // The title resource takes the year and the month as its format arguments.
        titleView.setText(context.getString(R.string.widget_calendar_title, shownYear, shownMonth));
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(shownYear, shownMonth - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a month starting on Wednesday
        // (4) begins in column 3.
        int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // The number of days in the month, with leap years counted, e.g. 29 for February in a leap
        // year.
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        CalendarDay today = new CalendarDay();
        boolean selectedShown = selectedDay.getYear() == shownYear && selectedDay.getMonth() == shownMonth;
        boolean todayShown = today.getYear() == shownYear && today.getMonth() == shownMonth;

        for (int i = 0; i < dayViews.length; i++) {
            TextView cell = dayViews[i];
            // With firstColumn 3, cells 0 to 2 give days -2 to 0 and are blanked, and cell 3 shows
            // day 1.
            int day = i - firstColumn + 1;
            if (day < 1 || day > dayCount) {
                cell.setText("");
                // Clearing the tag and clickability stops blank cells from being tapped and from
                // keeping a day number left over from the month drawn before.
                cell.setTag(null);
                cell.setClickable(false);
                cell.setBackgroundResource(0);
                cell.setCompoundDrawables(null, null, null, null);
                continue;
            }
            cell.setText(String.valueOf(day));
            cell.setTag(day);
            cell.setClickable(true);
            // The circle is drawn only when the selected day lies in the shown month and matches
            // this cell.
            boolean selected = selectedShown && selectedDay.getDay() == day;
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                cell.setBackground(circle);
                cell.setTextColor(ContextCompat.getColor(context, R.color.widget_white));
            } else {
                cell.setBackgroundResource(0);
                // Today is drawn in the primary colour when it is not selected. When it is
                // selected, the white text on the circle takes over.
                int color = todayShown && today.getDay() == day ? R.color.colorPrimary : R.color.widget_text_dark;
                cell.setTextColor(ContextCompat.getColor(context, color));
            }
            // Every cell is rewritten on each render, so dots and backgrounds from the previous
            // month never remain.
            cell.setCompoundDrawables(null, null, null, markOf(day));
        }
    }

    /**
     * A dot under the day: green when signed in, orange when on duty but not signed in.
     */
    private GradientDrawable markOf(int day) {
        // Entry day - 1 holds the mark for that day. A list shorter than the month, or a null
        // entry, leaves the day without a dot.
        if (signDays == null || day > signDays.size() || signDays.get(day - 1) == null) {
            return null;
        }
        SignDayInfo info = signDays.get(day - 1);
        int color;
        // A signed-in day is green even when it is also a duty day.
        if (info.isSignFlag()) {
            color = R.color.widget_sign_mark;
        } else if (info.isDutyFlag()) {
            color = R.color.widget_duty_mark;
        } else {
            return null;
        }
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(ContextCompat.getColor(getContext(), color));
        // setCompoundDrawables draws a drawable at its own bounds, so the 5 dp size has to be set
        // here.
        dot.setBounds(0, 0, dp(5), dp(5));
        return dot;
    }

    public interface CalendarController {
        /**
         * Month is 1-based.
         */
        void onMonthChanged(int year, int month);

        void onDateSelected(CalendarDay day);
    }
}
