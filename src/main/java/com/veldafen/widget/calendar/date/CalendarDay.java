/*
 * An immutable day with year, 1-based month and day of month, built either from the device clock
 * or from given values. It turns itself into a cleared Calendar to give its midnight time in
 * milliseconds and its weekday text.
 */
package com.veldafen.widget.calendar.date;

import android.content.Context;

import com.veldafen.smp.R;

import java.util.Calendar;

/**
 * 日历上的一天，月份从1开始
 */
public class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    /**
     * Today.
     */
    public CalendarDay() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Values are not checked. An out-of-range day rolls over in the lenient Calendar when the day
     * is converted.
     */
    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Local midnight of the day.
     */
    public long toMillis() {
        return toCalendar().getTimeInMillis();
    }

    /**
     * The weekday, e.g. 星期一.
     */
    public String getWeekText(Context context) {
        String[] weeks = context.getResources().getStringArray(R.array.widget_week_texts);
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so the array needs seven entries
        // starting with Sunday.
        return weeks[toCalendar().get(Calendar.DAY_OF_WEEK) - 1];
    }

    private Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, which makes toMillis midnight in the default time zone.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }
}
