/*
 * Shows a month calendar of the user's sign records and lists the records for the chosen day. When
 * started from a message, readIntent takes the day from the message's sign time, and initViews
 * then selects that day in the calendar. Changing month asks the presenter for that month's sign
 * days. The list that comes back is kept in signDays, drawn on the calendar and used by
 * updateRecords for the selected day.
 */
package com.veldafen.smp.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.data.MessageInfo;
import com.veldafen.data.SignDayInfo;
import com.veldafen.data.SignInfo;
import com.veldafen.data.UserInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.sign.contract.SignDayContract;
import com.veldafen.smp.sign.presenter.SignDayPresenterImpl;
import com.veldafen.smp.sign.view.SignRecordView;
import com.veldafen.widget.CircleImageView;
import com.veldafen.widget.calendar.CalendarView;
import com.veldafen.widget.calendar.date.CalendarDay;

import java.util.ArrayList;
import java.util.List;

import me.roadley.fury.utils.TimeUtils;

public class SignCalendarActivity extends BaseActivity<SignDayContract.SignDayView, SignDayContract.SignDayPresenter> implements SignDayContract
        .SignDayView {

    private CircleImageView avatarView;
    private TextView nameView, dateView;
    private CalendarView calendarView;
    private LinearLayout recordLayout;
    private FrameLayout emptyLayout;

    /**
     * Set by onDateSelected. showSignDays passes it to updateRecords.
     */
    private CalendarDay selectedDay;
    /**
     * Date selected at start, with the month counted from 1. All three stay 0 when the intent
     * carries no message.
     */
    private int selectedYear, selectedMonth, dayOfMonth;
    private List<SignDayInfo> signDays = new ArrayList<>();

    private SignRecordView createRecordView(SignInfo info, boolean first, boolean end) {
        SignRecordView recordView = new SignRecordView(this);
        recordView.bindSignInfo(info, first, end);
        return recordView;
    }

    private void loadSignDays(int year, int month) {
        // -1 is sent as the day, while the sign screen sends the current day.
        presenter.loadSignDays(year, month, -1);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SignCalendarActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, MessageInfo messageInfo) {
        Intent intent = new Intent(context, SignCalendarActivity.class);
        intent.putExtra("message_info", messageInfo);
        // FLAG_ACTIVITY_NEW_TASK lets this activity start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void updateDateText(CalendarDay day) {
        String date = TimeUtils.format(day.toMillis(), "yyyy-MM-dd") + " " + day.getWeekText
                (getContext());
        dateView.setText(date);
    }

    private void updateRecords(CalendarDay day) {
        // The list must hold an entry for the chosen day, so day 15 needs at least 15 entries.
        // Otherwise the method returns without touching either layout.
        if (signDays != null && signDays.size() >= day.getDay()) {
            emptyLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        // Sign days are indexed by day of month, starting at 1
        List<SignInfo> records = signDays.get(day.getDay() - 1).getSignList();
        recordLayout.removeAllViews();
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); ++i) {
                // Three records get first flags true, false, false and end flags false, false,
                // true.
                recordLayout.addView(createRecordView(records.get(i), i == 0, i == records.size() - 1));
            }
        } else {
            // A day with no records replaces the list with the empty layout.
            emptyLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
        }
    }

    private void readIntent() {
        MessageInfo info = getIntent().getParcelableExtra("message_info");
        if (info != null) {
            // The message content is parsed as a SignInfo JSON object, and its sign time is passed
            // to Time.set, which takes milliseconds.
            SignInfo signInfo = new Gson().fromJson(info.getContent(), SignInfo.class);
            Time time = new Time();
            time.set(signInfo.getSignTime());
            selectedYear = time.year;
            // Time.month counts from 0, so 1 is added: a month value of 4 is stored as 5.
            selectedMonth = time.month + 1;
            dayOfMonth = time.monthDay;
        }
    }

    private void initViews() {
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        dateView = findViewById(R.id.tv_date);
        calendarView = findViewById(R.id.mCalendarView);
        recordLayout = findViewById(R.id.layout_record);
        emptyLayout = findViewById(R.id.layout_sign_empty);

        calendarView.setSelectedDate(selectedYear, selectedMonth, dayOfMonth);
        // Today until the calendar reports the selected day, which it does at once.
        updateDateText(new CalendarDay());
        calendarView.setCalendarController(new CalendarView.CalendarController() {
            @Override
            public void onMonthChanged(int year, int month) {
                // Each month change starts a fresh load, so showSignDays replaces signDays with
                // that month's list.
                loadSignDays(year, month);
            }

            @Override
            public void onDateSelected(CalendarDay day) {
                selectedDay = day;
                updateDateText(day);
                updateRecords(day);
            }
        });

        UserInfo userInfo = appPreferences.getUserInfo();
        if (userInfo != null) {
            nameView.setText(userInfo.getRealName());
        }

    }

    @Override
    public void showSignDays(List<SignDayInfo> items) {
        // A null or empty reply is ignored, so the previous days and records stay on screen.
        if (items != null && items.size() > 0) {
            signDays = items;
            calendarView.setSignDays(items);
            updateRecords(selectedDay);
        }
    }

    public SignDayContract.SignDayPresenter newPresenter() {
        return new SignDayPresenterImpl();
    }

    @Override
    public SignDayContract.SignDayPresenter getPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_calendar);
        // readIntent must run before initViews, which selects the date it sets.
        readIntent();
        initViews();
    }
}
