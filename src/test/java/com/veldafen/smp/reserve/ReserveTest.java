/*
 * Walks the reading-reservation flow: the case list tab, the booking screen opened from a case,
 * and the history tab, all against the Store's days, reservations and noData. rows() finds a tab's
 * list by its fragment class. The booking test first checks the local refusal and then a server
 * refusal, forced by setting a period's places to zero in the Store and restoring the count
 * afterwards. It then checks that one successful booking takes one place off the chosen afternoon
 * and adds exactly one reservation, which the history lists first.
 */
package com.veldafen.smp.reserve;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.data.HistoryReservationRecord;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.reserve.view.CaseListFragment;
import com.veldafen.smp.reserve.view.HistoryReservationFragment;
import com.veldafen.widget.pulltorefrsh.PtrRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ReserveTest {

    /** The rows of the tab's list. */
    private static RecyclerView rows(ReserveReadingActivity reading, Class<? extends Fragment> tab) {
        // Scans the activity's fragments for one of the tab's class; the list is the first child
        // of that fragment's PtrRecycleView.
        for (Fragment fragment : reading.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return (RecyclerView) ((PtrRecycleView) fragment.getView().findViewById(R.id.mPtrRecycleView)).getChildAt(0);
            }
        }
        // Fails with the tab's name when no fragment of that class is attached.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static CheckBox period(LinearLayout days, int day, int box) {
        // day is the index of the day row in the layout, and box is the id of one of that row's
        // period check boxes.
        return days.getChildAt(day).findViewById(box);
    }

    @Test
    public void booksAReadingPeriodAndShowsItInTheHistory() {
        Ui.grantAll();
        Ui.logIn();
        ActivityController<ReserveReadingActivity> controller = Robolectric.buildActivity(ReserveReadingActivity.class).setup();
        ReserveReadingActivity reading = controller.get();
        RecyclerView cases = rows(reading, CaseListFragment.class);
        // One child view is expected: the single approved case of the logged-in user.
        Ui.await("my approved case", () -> cases.getChildCount() == 1);
        assertEquals("张某某盗窃案", text(cases.getChildAt(0), R.id.tv_name));
        assertEquals("案号：XM2024001", text(cases.getChildAt(0), R.id.tv_case_number));

        cases.getChildAt(0).performClick();
        Intent next = Ui.awaitNext(reading);
        Ui.assertOpens(MakeReservationActivity.class, next);
        MakeReservationActivity make = Robolectric.buildActivity(MakeReservationActivity.class, next).setup().get();
        LinearLayout days = make.findViewById(R.id.reserve_days_layout);
        List<Store.Day> free = AppTestRunner.server().store().days;
        // The screen shows one row per entry of the Store's days list.
        Ui.await("the coming days", () -> days.getChildCount() == free.size());
        assertTrue(text(days.getChildAt(0), R.id.reserve_tv_date).startsWith(free.get(0).date + " 星期"));
        // The afternoon label shows the places left on day 1; the test also expects day 1's
        // morning to be disabled.
        assertEquals("下午（余" + free.get(1).period.afternoon + "）", period(days, 1, R.id.reserve_cb_afternoon).getText().toString());
        assertFalse(period(days, 1, R.id.reserve_cb_morning).isEnabled());

        make.findViewById(R.id.tv_reserve).performClick();
        // With no period chosen, the screen refuses without sending a request.
        assertEquals("请先选择预约日期和时段", Ui.toast());

        // Someone else takes the last morning places meanwhile: the server's refusal is shown, nothing is booked.
        int booked = AppTestRunner.server().store().reservations.size();
        period(days, 0, R.id.reserve_cb_morning).performClick();
        int mornings = free.get(0).period.morning;
        // Set to 0 after the box is checked, so the screen still submits and the server refuses;
        // the original count is put back right after.
        free.get(0).period.morning = 0;
        make.findViewById(R.id.tv_reserve).performClick();
        Ui.await("the refusal", () -> "该时段已约满".equals(Ui.toast()));
        free.get(0).period.morning = mornings;
        assertFalse(make.isFinishing());
        // The refusal must not add a reservation.
        assertEquals(booked, AppTestRunner.server().store().reservations.size());

        // One period at a time: choosing the second day's afternoon clears the first day's morning.
        period(days, 1, R.id.reserve_cb_afternoon).performClick();
        assertFalse(period(days, 0, R.id.reserve_cb_morning).isChecked());
        int places = free.get(1).period.afternoon;
        make.findViewById(R.id.tv_reserve).performClick();
        Ui.await("the booking", make::isFinishing);
        assertEquals("预约成功", Ui.toast());
        // A successful booking takes exactly one place off day 1's afternoon.
        assertEquals(places - 1, free.get(1).period.afternoon);
        // The new reservation sits at index booked, right after those that existed before.
        Store.Reservation reservation = AppTestRunner.server().store().reservations.get(booked);
        assertEquals(101, reservation.defendId);
        assertEquals(HistoryReservationRecord.RESERVE_PERIOD_AFTERNOON, reservation.reserveLimitTime);

        // Back on the reservations screen, the history tab lists the booking first.
        controller.pause().resume();
        RecyclerView history = rows(reading, HistoryReservationFragment.class);
        // booked + 1 rows: every earlier reservation plus the new one.
        Ui.await("the history", () -> history.getChildCount() == booked + 1);
        View row = history.getChildAt(0);
        assertEquals("张某某盗窃案", text(row, R.id.tv_case_name));
        // The date is formatted in the default time zone with the pattern the history row is
        // expected to use.
        String day = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(reservation.reserveTime));
        assertEquals("预约时间：" + day + "下午", text(row, R.id.tv_reserve_time));
        assertEquals("回执码：" + reservation.receiveCode, text(row, R.id.tv_reserve_code));
        assertEquals("已受理", text(row, R.id.tv_status));
    }

    @Test
    public void aHistoryReplyWithoutDataIsShownAsAFailedRequest() {
        Ui.grantAll();
        Ui.logIn();
        // reserve/list now replies without data; the history load must end in the generic failure
        // toast, and the finally block clears the set.
        AppTestRunner.server().store().noData.add("reserve/list");
        try {
            Robolectric.buildActivity(ReserveReadingActivity.class).setup();
            Ui.await("the failure", () -> "请求失败，请稍后重试".equals(Ui.toast()));
        } finally {
            AppTestRunner.server().store().noData.clear();
        }
    }
}
