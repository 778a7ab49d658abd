/*
 * Exercises signing in: the sign screen opened from the home screen, its location states, and the
 * sign calendar. placeDevice fakes GPS through ShadowLocationManager, and PlaceGeocoder replaces
 * Geocoder so every position resolves to PLACE. Distances come from offsets added to seeded sign
 * points: 0.002 degrees of latitude is expected to be in range and 0.01 out of range. The calendar
 * helpers find day or arrow cells by their exact text and read the dot drawn under a day to tell a
 * signed day from a duty day.
 */
package com.veldafen.smp.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.components.bus.EventBus;
import com.veldafen.components.bus.event.FlagHolder;
import com.veldafen.data.MessageInfo;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.home.MainActivity;
import com.veldafen.widget.calendar.date.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(shadows = SignTest.PlaceGeocoder.class)
public class SignTest {

    /** The first sign point of 13800000001 (type 1) in the server seed. */
    private static final double POINT_LNG = 118.128896, POINT_LAT = 24.434593;
    /**
     * The address the geocoder returns, and so the place expected on screen and in stored signs.
     */
    private static final String PLACE = "福建省厦门市思明区看守所";

    /** The device's geocoder: every position lies at PLACE. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, PLACE);
            return Collections.singletonList(address);
        }
    }

    /** Puts the device at the position by GPS, or turns location off when lat is NaN. */
    private static void placeDevice(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        // NaN latitude turns GPS off and leaves no new fix.
        boolean on = !Double.isNaN(lat);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // The network provider is always off, so GPS is the only source of a fix.
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        if (on) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setTime(System.currentTimeMillis());
            shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
    }

    /** Logs in, opens the home screen (which starts the location service) and taps its sign item. */
    private static SignActivity openSign() {
        Ui.grantAll();
        Ui.logIn();
        // Setup runs the home screen's lifecycle, which the javadoc says starts the location
        // service the sign screen depends on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mSignItem).performClick();
        Intent next = Ui.awaitNext(main);
        Ui.assertOpens(SignActivity.class, next);
        return Robolectric.buildActivity(SignActivity.class, next).setup().get();
    }

    @Test
    public void signsNearASignPointAndListsTheRecord() {
        // About 220 m north of the first sign point, expected to be within range.
        placeDevice(POINT_LAT + 0.002, POINT_LNG);
        SignActivity sign = openSign();
        Ui.await("the place found", () -> PLACE.equals(Ui.text(sign, R.id.tv_relocation)));
        // Five minutes pass on the device's run time but not on its wall clock (here the real one): the
        // server's clock, counted on from the login, is now minutes ahead, and the screen's clock shows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // lead is the screen clock minus the local clock in seconds, folded into -43200..43199 so
        // a midnight wrap counts as a small difference. For example, screen 00:04:50 and local
        // 23:59:50 give -86100, which folds to 300.
        int lead = Math.floorMod(LocalTime.parse(Ui.text(sign, R.id.tv_sign_time)).toSecondOfDay()
                - LocalTime.now().toSecondOfDay() + 43200, 86400) - 43200;
        // More than two minutes and at most five minutes plus one second of slack.
        assertTrue("clock " + Ui.text(sign, R.id.tv_sign_time), lead > 120 && lead <= 301);

        LinearLayout records = sign.findViewById(R.id.layout_record);
        int before = records.getChildCount();
        int signs = AppTestRunner.server().store().signs.size();
        sign.findViewById(R.id.layout_sign).performClick();
        Ui.await("the sign", () -> AppTestRunner.server().store().signs.size() == signs + 1
                && records.getChildCount() == Math.min(before + 1, 2));
        assertEquals("签到成功", Ui.toast());
        Store.Sign stored = AppTestRunner.server().store().signs.get(signs);
        assertEquals(PLACE, stored.address);
        // The GPS string is longitude, a comma, then latitude, as the device reported them.
        assertEquals(String.valueOf(POINT_LNG) + "," + (POINT_LAT + 0.002), stored.gps);
        assertEquals(2, stored.dataSource);
        assertEquals(1, stored.signType);
        // The newest record is expected to be the last row.
        TextView last = records.getChildAt(records.getChildCount() - 1).findViewById(R.id.tv_address);
        assertEquals(PLACE, last.getText().toString());

        // The calendar marks today signed and lists today's records; another day shows the empty view.
        shadowOf(sign).clickMenuItem(R.id.menu_sign);
        Intent next = Ui.awaitNext(sign);
        Ui.assertOpens(SignCalendarActivity.class, next);
        SignCalendarActivity calendar = Robolectric.buildActivity(SignCalendarActivity.class, next).setup().get();
        CalendarDay today = new CalendarDay();
        // Today's cell gets the sign colour once this month's signs have loaded.
        Ui.await("this month's signs", () -> mark(calendar, today.getDay()) == R.color.widget_sign_mark);
        LinearLayout dayRecords = calendar.findViewById(R.id.layout_record);
        TextView lastOfDay = dayRecords.getChildAt(dayRecords.getChildCount() - 1).findViewById(R.id.tv_address);
        assertEquals(PLACE, lastOfDay.getText().toString());
        // Day 1, or day 2 when today is the 1st, so the chosen day is never today.
        int other = today.getDay() == 1 ? 2 : 1;
        cell(calendar, String.valueOf(other)).performClick();
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.layout_sign_empty).getVisibility());
        assertEquals(View.GONE, dayRecords.getVisibility());
        assertTrue(Ui.text(calendar, R.id.tv_date).startsWith(String.format("%d-%02d-%02d 星期", today.getYear(), today.getMonth(), other)));
    }

    @Test
    public void calendarFromASignMessageSelectsItsDayAndReloadsByMonth() {
        Ui.grantAll();
        Ui.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageInfo message = new MessageInfo();
        message.setModule(MessageInfo.SIGN);
        message.setContent(AppTestRunner.server().store().message(601).content);
        // The message carries the content of seeded message 601, from which the calendar is
        // expected to take the day to select.
        SignCalendarActivity.start(main, message);
        SignCalendarActivity calendar = Robolectric.buildActivity(SignCalendarActivity.class, Ui.awaitNext(main)).setup().get();

        // Day 15 marked as signed shows that June 2024 has loaded.
        Ui.await("June 2024", () -> mark(calendar, 15) == R.color.widget_sign_mark);
        assertEquals("2024-06-15 星期六", Ui.text(calendar, R.id.tv_date));
        LinearLayout records = calendar.findViewById(R.id.layout_record);
        assertEquals(1, records.getChildCount());
        assertEquals("福建省厦门市思明区看守所", ((TextView) records.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());

        // The › arrow moves to the next month, where day 15 carries the duty colour and there are
        // no sign records.
        cell(calendar, "›").performClick();
        Ui.await("July 2024", () -> mark(calendar, 15) == R.color.widget_duty_mark);
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.layout_sign_empty).getVisibility());
        cell(calendar, "‹").performClick();
        Ui.await("June 2024 again", () -> mark(calendar, 15) == R.color.widget_sign_mark);
        // Tapping day 15 again must bring back its single record.
        cell(calendar, "15").performClick();
        assertEquals(View.VISIBLE, records.getVisibility());
        assertEquals(1, records.getChildCount());
    }

    /** The text view of the calendar that shows the text (a day of the month, or a month arrow). */
    private static TextView cell(SignCalendarActivity calendar, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text containing the string, ignoring case, so "1" would
        // also match "15"; the loop keeps only an exact match.
        calendar.findViewById(R.id.mCalendarView).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no calendar cell " + text);
    }

    /** The colour resource of the dot under a day, or 0 for none. */
    private static int mark(SignCalendarActivity calendar, int day) {
        // Index 3 of the compound drawables is the bottom one, the dot under the day.
        Drawable dot = cell(calendar, String.valueOf(day)).getCompoundDrawables()[3];
        if (dot == null) {
            return 0;
        }
        // The dot's colour is compared with both mark colours; any other colour gives -1, and no
        // dot gives 0.
        int color = ((GradientDrawable) dot).getColor().getDefaultColor();
        return color == ContextCompat.getColor(calendar, R.color.widget_sign_mark) ? R.color.widget_sign_mark
                : color == ContextCompat.getColor(calendar, R.color.widget_duty_mark) ? R.color.widget_duty_mark : -1;
    }

    @Test
    public void tipsWithoutLocationOrOutOfRangeAndRelocates() {
        // Location off: no provider can give a fix.
        placeDevice(Double.NaN, 0);
        SignActivity sign = openSign();
        Ui.await("no location", () -> "定位失败，请打开GPS定位后重试".equals(Ui.toast()));
        assertEquals("重新定位", Ui.text(sign, R.id.tv_relocation));
        // Clears earlier toasts, so the next check sees only the toast from the tap.
        ShadowToast.reset();
        sign.findViewById(R.id.layout_sign).performClick();
        assertEquals("定位失败，请打开GPS定位后重试", Ui.toast());

        // About 1.1 km north of the first point, expected to be out of range.
        placeDevice(POINT_LAT + 0.01, POINT_LNG);
        sign.findViewById(R.id.tv_relocation).performClick();
        // A relocation tap immediately shows the in-progress text.
        assertEquals("正在定位…", Ui.text(sign, R.id.tv_relocation));
        Ui.await("out of range", () -> "不在签到范围内，点击重新定位".equals(Ui.text(sign, R.id.tv_relocation)));
        sign.findViewById(R.id.layout_sign).performClick();
        assertEquals("当前位置不在签到范围内，无法签到", Ui.toast());

        // A position the test expects to lie within range of a second sign point.
        placeDevice(24.477788, 118.121684 + 0.005);
        sign.findViewById(R.id.tv_relocation).performClick();
        Ui.await("the second point", () -> PLACE.equals(Ui.text(sign, R.id.tv_relocation)));
        int signs = AppTestRunner.server().store().signs.size();
        LinearLayout records = sign.findViewById(R.id.layout_record);
        int rows = records.getChildCount();
        Store.User me = AppTestRunner.server().store().user(1);
        // With dutyFlag cleared, the server refuses the sign; the flag is set again before the
        // retry.
        me.dutyFlag = false;
        sign.findViewById(R.id.layout_sign).performClick();
        Ui.await("the refusal", () -> "当前不在打卡时间段内".equals(Ui.toast()));
        me.dutyFlag = true;
        assertEquals(rows, records.getChildCount());
        assertEquals(signs, AppTestRunner.server().store().signs.size());
        sign.findViewById(R.id.layout_sign).performClick();
        Ui.await("the sign", () -> AppTestRunner.server().store().signs.size() == signs + 1);
        // A sign at this point is stored with signType 2.
        assertEquals(2, AppTestRunner.server().store().signs.get(signs).signType);

        // A lost fix and a new one in quick succession reach the screen each in turn.
        ShadowToast.reset();
        // Posted back to back: the lost fix must still produce the failure toast, and the new fix
        // must then restore the place.
        EventBus.getInstance().post(new FlagHolder(false));
        EventBus.getInstance().post(new FlagHolder(true));
        Ui.await("the new fix", () -> PLACE.equals(Ui.text(sign, R.id.tv_relocation)));
        assertEquals("定位失败，请打开GPS定位后重试", Ui.toast());
    }
}
