/*
 * Exercises the login screen against the stub server: the field checks, a wrong and a right
 * password, the review-result screen for accounts in each review state, the hidden environment
 * switch, and the handling of a session the server replaced or dropped. Outcomes are read both in
 * AppPreferences (token, account info, user info) and in the stub Store, whose sessions map each
 * token to a user id. Ui.submitLogin, Ui.awaitNext and Ui.toast drive the screen and wait for the
 * asynchronous reply. Tests that change a Store user set the changed fields back before returning.
 */
package com.veldafen.smp.login;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.veldafen.file.ServerConfig;
import com.veldafen.preferences.AppPreferences;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    /**
     * These use the same Robolectric application the activities run in, so the preferences read
     * here are the ones the screens write.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = AppPreferences.getInstance(app);

    /**
     * setup takes the screen through create, start and resume, so its views are ready for clicks.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void logsInApprovedLawyerWithTheServersSession() {
        LoginActivity login = open();
        // The empty account is reported before the password, and both tips come from local checks.
        Ui.submitLogin(login, "", "");
        assertEquals("请输入账号", Ui.toast());
        Ui.submitLogin(login, "13800000001", "");
        assertEquals("请输入密码", Ui.toast());

        Ui.submitLogin(login, "13800000001", "wrong123");
        // The wrong password brings the server's message, the saved token stays an empty string,
        // and the screen stays open.
        Ui.await("the server's message", () -> "用户名或密码错误".equals(Ui.toast()));
        assertEquals("", preferences.getToken());
        assertFalse(login.isFinishing());

        Ui.submitLogin(login, "13800000001", "abc12345");
        Ui.assertOpens(MainActivity.class, Ui.awaitNext(login));
        assertTrue(login.isFinishing());
        // The exact JSON pins both the saved field names and the credentials that were typed.
        assertEquals("{\"username\":\"13800000001\",\"password\":\"abc12345\"}",
                new Gson().toJson(preferences.getAccountInfo()));
        assertEquals("林志明", preferences.getUserInfo().getRealName());
        // The stub server maps the saved token to user 1, which shows the app kept the session
        // token the server issued.
        assertEquals(Integer.valueOf(1), AppTestRunner.server().store().sessions.get(preferences.getToken()));
    }

    /** Logs in with an account the login screen sends to the review result, and opens that screen. */
    private CheckResultActivity reviewResult(String phone) {
        // The login itself routes these accounts to CheckResultActivity. The screen is then built
        // from that intent so it gets whatever extras the login put in it.
        LoginActivity login = open();
        Ui.submitLogin(login, phone, "abc12345");
        Intent next = Ui.awaitNext(login);
        Ui.assertOpens(CheckResultActivity.class, next);
        return Robolectric.buildActivity(CheckResultActivity.class, next).setup().get();
    }

    @Test
    public void showsTheReviewResultOfEachStatus() {
        // An account under review shows no details, and its button only closes the screen.
        CheckResultActivity waiting = reviewResult("13800000002");
        assertEquals("您的注册信息已提交，请耐心等待审核", Ui.text(waiting, R.id.tv_result));
        assertEquals(View.GONE, waiting.findViewById(R.id.layout_info).getVisibility());
        waiting.findViewById(R.id.tv_submit).performClick();
        assertTrue(waiting.isFinishing());
        assertNull(shadowOf(waiting).getNextStartedActivity());

        // A refused account sees the reason, a button relabelled for editing, and its submitted
        // details.
        CheckResultActivity refused = reviewResult("13800000003");
        assertEquals("您的账号审核未通过，原因：律师执业证号与姓名不符", Ui.text(refused, R.id.tv_result));
        assertEquals("修改信息", Ui.text(refused, R.id.tv_submit));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.layout_info).getVisibility());
        assertEquals("13502200810009012", Ui.value(refused, R.id.linear_lawyer_cert));
        refused.findViewById(R.id.tv_submit).performClick();
        Ui.assertOpens(RegisterInfoActivity.class, shadowOf(refused).getNextStartedActivity());
        assertTrue(refused.isFinishing());
        // Leaving for re-registration clears the user info and token, so the refused account does
        // not stay logged in.
        assertNull(preferences.getUserInfo());
        assertEquals("", preferences.getToken());

        // The office approves the account under review: its first log in after that shows the approval.
        Store.User user = AppTestRunner.server().store().userByPhone("13800000002");
        // Status 1 approves the account in the store, so the next login for this phone is answered
        // as approved.
        user.status = 1;
        CheckResultActivity approved = reviewResult("13800000002");
        assertEquals("您的账号已审核通过", Ui.text(approved, R.id.tv_result));
        // The session now maps to user 2, the account that was just approved.
        assertEquals(Integer.valueOf(2), AppTestRunner.server().store().sessions.get(preferences.getToken()));
        approved.findViewById(R.id.tv_submit).performClick();
        Ui.assertOpens(MainActivity.class, shadowOf(approved).getNextStartedActivity());
        // Putting status and loginTimes back leaves the account as it was for other tests. The
        // approval screen is tied to the first login after approval.
        user.status = 0;
        user.loginTimes = 0;
    }

    @Test
    public void seventeenthTapOnTheLogoSwitchesTheEnvironmentAndRestarts() {
        LoginActivity login = open();
        View logo = login.findViewById(R.id.iv_change_host);
        // Sixteen taps open nothing; only the seventeenth shows the environment list.
        for (int i = 0; i < 16; i++) {
            logo.performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        logo.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = Ui.find(dialog.getWindow().getDecorView(), ListView.class);
        // The dialog lists every ServerConfig.environmentNames entry in order.
        assertEquals(ServerConfig.environmentNames.length, list.getAdapter().getCount());
        assertEquals(ServerConfig.environmentNames[2], list.getAdapter().getItem(2));

        SecurityManager before = System.getSecurityManager();
        // Choosing an environment makes the app end the process. This manager turns System.exit
        // into a SecurityException the test can catch, and its empty checkPermission overrides
        // allow everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            // Chooses the third environment, index 2.
            shadowOf(list).performItemClick(2);
            // The choice is saved before the process ends.
            assertEquals(2, preferences.getEnvironmentValue());
            try {
                // Runs the main looper 300 ms ahead so the delayed exit happens; getting here
                // without the exception means exit was never called.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                fail("the process did not exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            // Restored in finally so that later code runs under the previous manager even when an
            // assertion fails.
            System.setSecurityManager(before);
        }
        // Before exiting, the app schedules an alarm whose PendingIntent reopens the login screen,
        // which is how the app restarts.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        Ui.assertOpens(LoginActivity.class, restart);
        // With environment 2 chosen, the API base URL points at the stub server's /s/ path.
        assertEquals(AppTestRunner.server().url() + "/s/", ServerConfig.getApiBaseUrl());
    }

    @Test
    public void aReplacedOrLostSessionLogsInAgain() throws Exception {
        Ui.grantAll();
        // The two strings select the branch and serve as assertion messages: first the account
        // logs in elsewhere, then its session simply disappears.
        for (String code : new String[]{"2012", "2000"}) {
            Ui.logIn();
            String token = preferences.getToken();
            if (code.equals("2012")) {
                // The same account logs in on another device.
                HttpURLConnection c = (HttpURLConnection) new URL(AppTestRunner.server().url() + "/s/login").openConnection();
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write("username=13800000001&password=abc12345".getBytes(StandardCharsets.UTF_8));
                }
                assertEquals(HttpURLConnection.HTTP_OK, c.getResponseCode());
            } else {
                // Removing the token from the stub's sessions makes the server forget this login.
                AppTestRunner.server().store().sessions.remove(token);
            }
            // MainActivity's first request meets the bad session. It then clears the token, user
            // info and account info, finishes, and starts the login screen with
            // FLAG_ACTIVITY_NEW_TASK.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent next = Ui.awaitNext(main);
            Ui.assertOpens(LoginActivity.class, next);
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals(code, "", preferences.getToken());
            assertNull(preferences.getUserInfo());
            assertNull(preferences.getAccountInfo());
            assertTrue(main.isFinishing());
        }
    }
}
