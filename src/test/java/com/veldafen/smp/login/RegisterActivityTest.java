/*
 * Walks the two registration screens reached through the login screen's register link: personal
 * details in RegisterInfoActivity, then phone, code and password in RegisterActivity.
 * fillFirstStep asserts each validation tip in the order the first screen checks its fields. It
 * then builds the second step from the intent the first one starts, so the details typed there
 * reach the server together with the phone and password. The code button's countdown is checked by
 * moving the main Looper's clock, and the stub server's smsCodes and lastSmsCode supply the code
 * it sent.
 */
package com.veldafen.smp.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.widget.LinearView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class RegisterActivityTest {

    /** Clicks the view and returns the tip it toasts. */
    private static String tip(Activity screen, int id) {
        // Validation runs inside the click, so the tip is already the latest toast when this
        // returns.
        screen.findViewById(id).performClick();
        return Ui.toast();
    }

    private static TextView getCode(Activity screen) {
        // The code button is the expanding text of the code row's LinearView.
        return ((LinearView) screen.findViewById(R.id.linear_code)).getTvExpand();
    }

    /** The first step from the login screen's "register now", each check with its tip in order. */
    private static RegisterActivity fillFirstStep() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent first = shadowOf(login).getNextStartedActivity();
        RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class, first).setup().get();
        // Each tip appears only once every earlier field passes, so the order of these steps
        // matters.
        assertEquals("请输入真实姓名", tip(info, R.id.tv_next));
        Ui.type(info, R.id.linear_name, "张律师");
        assertEquals("请输入身份证号", tip(info, R.id.tv_next));
        Ui.type(info, R.id.linear_card, "35020319900101123");
        // A 17-character ID number is rejected, and 18 characters ending in X passes.
        assertEquals("身份证号格式不正确", tip(info, R.id.tv_next));
        Ui.type(info, R.id.linear_card, "35020319900101123X");
        assertEquals("请输入律师执业证号", tip(info, R.id.tv_next));
        Ui.type(info, R.id.linear_lawyer_cert, "1350220201000123");
        // A 16-digit practice certificate number is rejected, and 17 digits pass.
        assertEquals("律师执业证号应为17位", tip(info, R.id.tv_next));
        Ui.type(info, R.id.linear_lawyer_cert, "13502202010001234");
        assertEquals("请输入所在律师事务所", tip(info, R.id.tv_next));
        Ui.type(info, R.id.linear_belong_firm, "厦门新华律师事务所");
        info.findViewById(R.id.tv_next).performClick();
        Intent second = shadowOf(info).getNextStartedActivity();
        Ui.assertOpens(RegisterActivity.class, second);
        return Robolectric.buildActivity(RegisterActivity.class, second).setup().get();
    }

    @Test
    public void registersInTwoStepsAndTheAccountWaitsForReview() {
        RegisterActivity register = fillFirstStep();
        Ui.type(register, R.id.linear_phone, "13900000009");
        getCode(register).performClick();
        // Idling runs the countdown's first tick, which disables the button and shows 59 seconds.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(getCode(register).isEnabled());
        assertEquals("59秒后重新获取", getCode(register).getText().toString());
        Ui.await("the code", () -> AppTestRunner.server().lastSmsCode("13900000009") != null);
        // The stub stores codes under the phone, a slash and a type, here 1.
        assertTrue(AppTestRunner.server().store().smsCodes.containsKey("13900000009/1"));
        // One tick plus 58 seconds is 59 seconds, still inside the countdown. Three more seconds
        // make 62, past the end, so the button is enabled again with its default label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(getCode(register).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("获取验证码", getCode(register).getText().toString());
        assertTrue(getCode(register).isEnabled());

        // The code typed is the one the stub server recorded for this phone.
        Ui.type(register, R.id.linear_code, AppTestRunner.server().lastSmsCode("13900000009"));
        Ui.type(register, R.id.linear_password, "new12345");
        Ui.type(register, R.id.linear_confirm, "new12345");
        register.findViewById(R.id.tv_register).performClick();
        Intent next = Ui.awaitNext(register);
        assertEquals("注册成功，请等待审核", Ui.toast());
        Ui.assertOpens(LoginActivity.class, next);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Success returns to login with the new phone and password already filled in.
        assertEquals("13900000009", Ui.value(login, R.id.linear_username));
        assertEquals("new12345", Ui.value(login, R.id.linear_password));

        Store.User user = AppTestRunner.server().store().userByPhone("13900000009");
        assertNotNull(user);
        // The new account has status 0 and stores the values from both steps.
        assertEquals(0, user.status);
        assertEquals("张律师", user.realName);
        assertEquals("35020319900101123X", user.card);
        assertEquals("13502202010001234", user.lawyerCert);
        assertEquals("厦门新华律师事务所", user.belongFirm);
        assertEquals("new12345", user.password);
    }

    @Test
    public void secondStepChecksEachFieldAndShowsTheServersRefusals() {
        RegisterActivity register = fillFirstStep();
        assertEquals("请输入手机号", tip(register, R.id.tv_register));
        Ui.type(register, R.id.linear_phone, "2380000000");
        // A malformed phone blocks both registering and requesting a code, and the code button
        // stays enabled.
        assertEquals("手机号格式不正确", tip(register, R.id.tv_register));
        getCode(register).performClick();
        assertEquals("手机号格式不正确", Ui.toast());
        assertTrue(getCode(register).isEnabled());

        // A registered phone gets no code: the server's message shows and the countdown stops.
        Ui.type(register, R.id.linear_phone, "13800000001");
        getCode(register).performClick();
        // The button disables as soon as the request leaves, and enables again when the refusal
        // arrives.
        assertFalse(getCode(register).isEnabled());
        Ui.await("the refusal", () -> getCode(register).isEnabled());
        assertEquals("该手机号已注册", Ui.toast());
        assertEquals("获取验证码", getCode(register).getText().toString());

        Ui.type(register, R.id.linear_phone, "13900000008");
        // The checks that follow run in order: code, password, confirmation, password format, then
        // whether the two passwords match.
        assertEquals("请输入验证码", tip(register, R.id.tv_register));
        Ui.type(register, R.id.linear_code, "000000");
        assertEquals("请输入密码", tip(register, R.id.tv_register));
        Ui.type(register, R.id.linear_password, "abc");
        assertEquals("请再次输入密码", tip(register, R.id.tv_register));
        Ui.type(register, R.id.linear_confirm, "abc");
        // "abc" is too short for the password rule, which is only checked once both fields are
        // filled.
        assertEquals("密码须为6至16位字母或数字", tip(register, R.id.tv_register));
        Ui.type(register, R.id.linear_password, "abc12345");
        assertEquals("两次输入的密码不一致", tip(register, R.id.tv_register));
        Ui.type(register, R.id.linear_confirm, "abc12345");
        register.findViewById(R.id.tv_register).performClick();
        // The wrong code passes every local check and is refused by the server, so no user is
        // created and the screen stays open.
        Ui.await("the server's message", () -> "验证码错误".equals(Ui.toast()));
        assertNull(AppTestRunner.server().store().userByPhone("13900000008"));
        assertFalse(register.isFinishing());
    }
}
