/*
 * Follows the forgot-password path from the login screen through ResetPasswordActivity and back.
 * An unknown phone is refused a code, while a known phone gets one that the stub Store keeps under
 * the phone with type 3. A reset with matching passwords then changes the password stored for that
 * user. The intent the reset screen starts builds a fresh login screen, where the old password
 * fails and the new one logs in. logIn types only the password, relying on that screen already
 * holding the account.
 */
package com.veldafen.smp.login;

import android.content.Intent;
import android.widget.TextView;

import com.veldafen.preferences.AppPreferences;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.home.MainActivity;
import com.veldafen.widget.LinearView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ResetPasswordActivityTest {

    private static void logIn(LoginActivity login, String password) {
        Ui.type(login, R.id.linear_password, password);
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void resetsThePasswordWithACodeAndLogsInWithTheNewOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        TextView getCode = ((LinearView) reset.findViewById(R.id.linear_code)).getTvExpand();

        // An unknown phone gets no code: the server's message shows and the countdown stops.
        Ui.type(reset, R.id.linear_phone, "13900000007");
        getCode.performClick();
        // The button disables immediately and enables again only when the server's refusal
        // arrives.
        assertFalse(getCode.isEnabled());
        Ui.await("the refusal", getCode::isEnabled);
        assertEquals("该手机号未注册", Ui.toast());
        assertEquals("获取验证码", getCode.getText().toString());

        Ui.type(reset, R.id.linear_phone, "13800000001");
        getCode.performClick();
        // Waits for the stub to store this phone's code under type 3, then types the code it
        // recorded.
        Ui.await("the code", () -> AppTestRunner.server().store().smsCodes.containsKey("13800000001/3"));
        Ui.type(reset, R.id.linear_code, AppTestRunner.server().lastSmsCode("13800000001"));
        Ui.type(reset, R.id.linear_password, "new54321");
        Ui.type(reset, R.id.linear_confirm, "new5432");
        reset.findViewById(R.id.tv_reset).performClick();
        // The mismatch is caught locally, with no request sent.
        assertEquals("两次输入的密码不一致", Ui.toast());
        Ui.type(reset, R.id.linear_confirm, "new54321");
        reset.findViewById(R.id.tv_reset).performClick();
        Intent next = Ui.awaitNext(reset);
        assertEquals("密码重置成功，请重新登录", Ui.toast());
        assertTrue(reset.isFinishing());
        Ui.assertOpens(LoginActivity.class, next);
        // The stub's stored password has changed before the test logs in again.
        assertEquals("new54321", AppTestRunner.server().store().userByPhone("13800000001").password);

        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        logIn(login, "abc12345");
        // The old password is now refused by the server.
        Ui.await("the refusal", () -> "用户名或密码错误".equals(Ui.toast()));
        logIn(login, "new54321");
        Ui.assertOpens(MainActivity.class, Ui.awaitNext(login));
        // After the new password logs in, the saved user is the account whose password was reset.
        assertEquals("13800000001", AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserInfo().getTelephone());
    }
}
