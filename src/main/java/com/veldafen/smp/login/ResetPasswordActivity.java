/*
 * Lets a user reset a password with a phone number, an SMS code and a new password entered twice.
 * The send-code button checks the phone number, starts a 60 second countdown on the handler and
 * asks the presenter to send the code. If the send fails, the presenter calls
 * onCountdownReset(false) to stop the countdown early. The reset button checks every field in
 * order before calling resetPassword, and onResetSuccess opens the login screen with the phone and
 * password that submit stored.
 */
package com.veldafen.smp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.veldafen.util.Validator;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.login.contract.ResetPasswordContract;
import com.veldafen.smp.login.presenter.ResetPasswordPresenterImpl;
import com.veldafen.widget.LinearView;

public class ResetPasswordActivity extends BaseActivity implements ResetPasswordContract.ResetPasswordView {

    private LinearView phoneView;
    private LinearView codeView;
    private LinearView passwordView;
    private LinearView confirmView;

    /**
     * Set by submit and read by onResetSuccess, so the login screen gets the values that were
     * actually sent; phone starts as the intent extra.
     */
    private String phone, password;

    /**
     * Seconds left before another code can be requested; both ways the countdown can end put it
     * back to 60.
     */
    private int countdown = 60;
    /**
     * Runs countdownTask ticks on the thread that built the activity, which lets the task change
     * the button directly.
     */
    private Handler handler = new Handler();

    public static void startWithPhone(Context context, String phone) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        // Read back by loadPhoneFromIntent to fill in the phone field.
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ResetPasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        loadPhoneFromIntent();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running stops with the screen.
        handler.removeCallbacks(countdownTask);
    }

    private void loadPhoneFromIntent() {
        phone = getIntent().getStringExtra("phone");
    }

    private void initViews() {
        phoneView = findViewById(R.id.linear_phone);
        codeView = findViewById(R.id.linear_code);
        passwordView = findViewById(R.id.linear_password);
        confirmView = findViewById(R.id.linear_confirm);
        // Only the reset button goes through this activity's onClick; the send-code text gets its
        // own listener below.
        findViewById(R.id.tv_reset).setOnClickListener(this);
        // phone is the intent extra, or null when the screen was opened through start.
        phoneView.setValue(phone);
        phoneView.getEtValue().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeView.getEtValue().setInputType(InputType.TYPE_CLASS_NUMBER);
        passwordView.getEtValue().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmView.getEtValue().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        codeView.getTvExpand().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCheckCode();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCheckCode() {
        // Reads the number into a local, so the phone field used by onResetSuccess is left for
        // submit to set.
        String phone = phoneView.getValue();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.telephone_hint);
            return;
        }
        if (!Validator.isPhoneNumber(phone)) {
            showToast(R.string.telephone_error_tip);
            return;
        }
        // Stays disabled until countdownTask reaches zero or onCountdownReset(false) arrives, so
        // no new request can start while one is counting down.
        codeView.getTvExpand().setEnabled(false);
        // The first tick runs at once, so 59 shows immediately.
        handler.post(countdownTask);
        ((ResetPasswordContract.ResetPasswordPresenter) presenter).sendSmsCode(phone, 3);
    }


    /**
     * 提交
     */
    private void submit() {
        // The checks run in this order, and the first failure shows its toast and stops. An empty
        // field is reported before a bad format, and a bad password format before a mismatch with
        // the confirmation.
        phone = phoneView.getValue();
        String code = codeView.getValue();
        password = passwordView.getValue();
        String confirm = confirmView.getValue();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.telephone_hint);
            return;
        }
        if (!Validator.isPhoneNumber(phone)) {
            showToast(R.string.telephone_error_tip);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.check_code_hint);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.password_empty_tip);
            return;
        }
        if (TextUtils.isEmpty(confirm)) {
            showToast(R.string.confirm_password_empty_tip);
            return;
        }
        if (!Validator.isPassword(password)) {
            showToast(R.string.password_error_tip);
            return;
        }
        if (!password.equals(confirm)) {
            showToast(R.string.password_difference);
            return;
        }
        ((ResetPasswordContract.ResetPasswordPresenter) presenter).resetPassword(phone, code, password);
    }

    /**
     * Trace from 60: each tick lowers the count and shows it, 59 down to 0, one second apart. The
     * tick after 0 restores the text, enables the button and sets 60 again, so the button stays
     * disabled for about 60 seconds.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown == 0) {
                countdown = 60;
                codeView.getTvExpand().setText(getString(R.string.get_check_code));
                codeView.getTvExpand().setEnabled(true);
                // Nothing is posted in this branch, so the chain of ticks ends here.
                handler.removeCallbacks(this);
            } else {
                countdown--;
                String text = String.format(getString(R.string.countdown_time), countdown);
                codeView.getTvExpand().setText(text);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onResetSuccess() {
        showToast(R.string.reset_password_success);
        // Passes on the phone and password that submit stored.
        LoginActivity.startWithAccount(this, phone, password);
        finish();
    }

    @Override
    public void onCountdownReset(boolean success) {
        // A true result leaves the countdown running; only a failed send ends it early and
        // re-enables the button.
        if (!success) {
            handler.removeCallbacks(countdownTask);
            countdown = 60;
            codeView.getTvExpand().setText(getString(R.string.get_check_code));
            codeView.getTvExpand().setEnabled(true);
        }
    }

    public ResetPasswordContract.ResetPasswordPresenter newPresenter() {
        return new ResetPasswordPresenterImpl();
    }

    @Override
    public BasePresenter getPresenter() {
        // Each call builds a new presenter through newPresenter.
        return newPresenter();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reset:
                submit();
                break;
        }
    }
}
