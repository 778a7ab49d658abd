/*
 * Checks the profile, settings, password, phone and about screens against the Store's record for
 * user 13800000001, held in me. tapOpen taps a view, checks the intent it started and builds the
 * target activity from that intent, so each screen is reached the way a user reaches it. Tests
 * that change the firm, password or phone put the Store field back in a finally block, so the
 * seeded values hold afterwards. Validation is checked through the latest toast, one field at a
 * time, in the order the screen checks them.
 */
package com.veldafen.smp.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.file.ServerConfig;
import com.veldafen.preferences.AppPreferences;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.login.ResetPasswordActivity;
import com.veldafen.smp.update.CheckUpdateActivity;
import com.veldafen.widget.LinearView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import me.roadley.fury.utils.AppUtils;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PersonScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The assertions read this object after the app saves, so they expect it to be the Store's own
     * record that the server updates.
     */
    private final Store.User me = AppTestRunner.server().store().userByPhone("13800000001");

    /** A field of the stored account (kept as JSON; it has no getters). */
    private String account(String field) {
        // Serializes the stored account to a JSON object and reads one field as a string; a
        // missing field gives a null from get(), and getAsString on it fails.
        return new Gson().toJsonTree(AppPreferences.getInstance(app).getAccountInfo()).getAsJsonObject().get(field).getAsString();
    }

    /** Taps the view and opens the screen it starts. */
    private static <T extends Activity> ActivityController<T> tapOpen(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        // The intent is checked before the activity is built from it, so the built screen receives
        // exactly the extras the tap sent.
        Intent next = Ui.awaitNext(from);
        Ui.assertOpens(screen, next);
        return Robolectric.buildActivity(screen, next).setup();
    }

    @Test
    public void personInfoShowsTheUserAndTheFirmChangeFollows() {
        Ui.grantAll();
        Ui.logIn();
        // The controller is kept so the screen can be paused and resumed after the firm changes.
        ActivityController<PersonInfoActivity> info = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity screen = info.get();
        assertEquals("林志明", Ui.value(screen, R.id.linear_name));
        assertEquals("13800000001", Ui.value(screen, R.id.linear_phone));
        assertEquals("350203198001011234", Ui.value(screen, R.id.linear_card));
        assertEquals("13502201010001234", Ui.value(screen, R.id.linear_lawyer_cert));
        assertEquals("厦门鹭江律师事务所", Ui.value(screen, R.id.linear_belong_firm));
        assertEquals("2024-06-01", Ui.value(screen, R.id.linear_register_time));
        // Only checks that the phone row leads to UpdatePhoneActivity; that screen has its own
        // test below.
        tapOpen(screen, R.id.linear_phone, UpdatePhoneActivity.class);

        UpdateFirmActivity firm = tapOpen(screen, R.id.linear_belong_firm, UpdateFirmActivity.class).get();
        // Saved so the finally block can restore the seeded firm.
        String before = me.belongFirm;
        try {
            // The first submit comes before anything is typed and must give the firm hint toast
            // instead of saving.
            shadowOf(firm).clickMenuItem(R.id.menu_update_firm);
            assertEquals(app.getString(R.string.belong_firm_hint), Ui.toast());
            Ui.type(firm, R.id.linear_belong_firm, "厦门新锐律师事务所");
            shadowOf(firm).clickMenuItem(R.id.menu_update_firm);
            // The screen finishes only after a successful save, so this waits for the server's
            // reply.
            Ui.await("firm saved", firm::isFinishing);
            assertEquals(app.getString(R.string.update_success), Ui.toast());
            assertEquals("厦门新锐律师事务所", me.belongFirm);
            assertEquals("厦门新锐律师事务所", AppPreferences.getInstance(app).getUserInfo().getBelongFirm());
            // Pausing and resuming makes the info screen show its data again, and the firm row
            // must then show the new value.
            info.pause().resume();
            assertEquals("厦门新锐律师事务所", Ui.value(screen, R.id.linear_belong_firm));
        } finally {
            me.belongFirm = before;
        }
    }

    @Test
    public void settingRowsAndPasswordChecksInOrderThenChange() {
        Ui.grantAll();
        Ui.logIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent check = tapOpen(setting, R.id.linear_check_update, CheckUpdateActivity.class).getIntent();
        // The defaults passed here are the opposite of the expected values, so a missing extra
        // fails the check.
        assertFalse(check.getBooleanExtra("isVersionLow", true));
        assertTrue(check.getBooleanExtra("isShowTip", false));
        tapOpen(setting, R.id.linear_about, AboutActivity.class);
        UpdatePasswordActivity screen = tapOpen(setting, R.id.linear_update_password, UpdatePasswordActivity.class).get();

        // Each step holds old, new and confirm text and the expected toast. The order is empty
        // old, empty new, empty confirm, a rejected new password "new1", then mismatched new and
        // confirm.
        String[][] steps = {
                {"", "", "", app.getString(R.string.old_password_hint)},
                {"abc12345", "", "", app.getString(R.string.new_password_empty_tip)},
                {"abc12345", "new12345", "", app.getString(R.string.confirm_password_empty_tip)},
                {"abc12345", "new1", "new1", app.getString(R.string.password_error_tip)},
                {"abc12345", "new12345", "new12346", app.getString(R.string.password_difference)}};
        for (String[] step : steps) {
            Ui.type(screen, R.id.linear_old, step[0]);
            Ui.type(screen, R.id.linear_new, step[1]);
            Ui.type(screen, R.id.linear_confirm, step[2]);
            screen.findViewById(R.id.tv_commit).performClick();
            assertEquals(step[3], Ui.toast());
        }
        try {
            // The new-password field still holds new12345 from the last step; retyping confirm to
            // match leaves only the old password wrong.
            Ui.type(screen, R.id.linear_old, "wrong123");
            Ui.type(screen, R.id.linear_confirm, "new12345");
            screen.findViewById(R.id.tv_commit).performClick();
            // A wrong old password passes the screen's checks and is refused by the server, so the
            // screen must stay open.
            Ui.await("server refusal", () -> "原密码错误".equals(Ui.toast()));
            assertFalse(screen.isFinishing());

            Ui.type(screen, R.id.linear_old, "abc12345");
            screen.findViewById(R.id.tv_commit).performClick();
            Ui.await("password changed", screen::isFinishing);
            assertEquals(app.getString(R.string.update_success), Ui.toast());
            // Both the Store and the saved account must hold the new password.
            assertEquals("new12345", me.password);
            assertEquals("new12345", account("password"));
        } finally {
            // Puts back the seeded password for later logins.
            me.password = "abc12345";
        }

        // The forget-password link passes the logged-in phone number on to ResetPasswordActivity.
        Intent reset = tapOpen(screen, R.id.tv_forget_password, ResetPasswordActivity.class).getIntent();
        assertEquals("13800000001", reset.getStringExtra("phone"));
    }

    @Test
    public void updatePhoneSendsATypeTwoCodeWithCountdownAndChangesThePhone() {
        Ui.grantAll();
        Ui.logIn();
        UpdatePhoneActivity screen = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        TextView getCode = ((LinearView) screen.findViewById(R.id.linear_code)).getTvExpand();
        // With no number typed, the tap only shows the phone hint.
        getCode.performClick();
        assertEquals(app.getString(R.string.telephone_hint), Ui.toast());
        // A seven-digit number fails the format check before any request is made.
        Ui.type(screen, R.id.linear_phone, "1390000");
        getCode.performClick();
        assertEquals(app.getString(R.string.telephone_error_tip), Ui.toast());

        // A number in use: the server refuses, the message shows and the countdown is reset.
        Ui.type(screen, R.id.linear_phone, "13800000002");
        getCode.performClick();
        // The button is disabled at once on the tap; after the refusal it is enabled again and its
        // label is reset.
        assertFalse(getCode.isEnabled());
        Ui.await("refusal", () -> "该手机号已被使用".equals(Ui.toast()));
        assertTrue(getCode.isEnabled());
        assertEquals(app.getString(R.string.get_check_code), getCode.getText().toString());

        Ui.type(screen, R.id.linear_phone, "13900000009");
        getCode.performClick();
        // lastSmsCode is non-null once the server has received the send request for this number.
        Ui.await("code sent", () -> AppTestRunner.server().lastSmsCode("13900000009") != null);
        assertFalse(getCode.isEnabled());
        // The countdown shows 59 right after sending. One second of main-looper time moves it to
        // 58, so the countdown runs on the main looper.
        assertEquals(String.format(app.getString(R.string.countdown_time), 59), getCode.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(String.format(app.getString(R.string.countdown_time), 58), getCode.getText().toString());
        // The Store keys the code as phone/2, the type this screen sends.
        assertEquals(AppTestRunner.server().lastSmsCode("13900000009"),
                AppTestRunner.server().store().smsCodes.get("13900000009/2"));

        // On this screen the menu_update_firm item also submits; with no code typed it gives the
        // code hint.
        shadowOf(screen).clickMenuItem(R.id.menu_update_firm);
        assertEquals(app.getString(R.string.check_code_hint), Ui.toast());
        try {
            Ui.type(screen, R.id.linear_code, AppTestRunner.server().lastSmsCode("13900000009"));
            shadowOf(screen).clickMenuItem(R.id.menu_update_firm);
            Ui.await("phone changed", screen::isFinishing);
            assertEquals(app.getString(R.string.update_success), Ui.toast());
            assertEquals("13900000009", me.telephone);
            assertEquals("13900000009", AppPreferences.getInstance(app).getUserInfo().getTelephone());
            // The new phone must reach the Store, the saved user info and the account's username
            // field.
            assertEquals("13900000009", account("username"));
        } finally {
            // Puts back the seeded phone number.
            me.telephone = "13800000001";
        }
    }

    @Test
    public void aboutShowsTheVersionAndSixTapsShowTheConfiguration() {
        // No login is needed: the about screen shows local data only.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.tv_version_name);
        assertEquals(AppUtils.getVersionName(app), version.getText().toString());
        assertEquals("1.1.20000", version.getText().toString());
        // Five taps must not open anything; the sixth opens the configuration dialog.
        for (int i = 0; i < 5; i++) {
            version.performClick();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        version.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog message ends with the API base URL, which must be the stub server's /s/ path.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("Environment: " + ServerConfig.getApiBaseUrl()));
        assertEquals(AppTestRunner.server().url() + "/s/", ServerConfig.getApiBaseUrl());

        about.findViewById(R.id.tv_back).performClick();
        assertTrue(about.isFinishing());
    }
}
