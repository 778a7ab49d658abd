/*
 * Second registration step: collects phone, SMS code, password and confirmation, and completes the
 * RegisterInfo handed over from the previous step. Asking for a code disables the code button and
 * starts a one-second countdown on the main-thread handler at once, while the presenter sends the
 * SMS. onCountdownReset restores the button if that send fails. Submitting checks the fields in a
 * fixed order and stops at the first problem with a toast; after a successful registration the
 * login screen opens prefilled with the new account.
 */
package com.veldafen.smp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.veldafen.data.RegisterInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.login.contract.RegisterContract;
import com.veldafen.util.Validator;
import com.veldafen.widget.LinearView;

import me.roadley.fury.utils.ToastUtils;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements RegisterContract.RegisterView {

    private LinearView phoneView;
    private LinearView codeView;
    private LinearView passwordView;
    private LinearView confirmView;

    private RegisterInfo registerInfo;

    /**
     * Seconds left before the code button is enabled again. It goes back to 60 whenever the
     * countdown ends or is cancelled.
     */
    private int countdown = 60;
    private Handler handler = new Handler();
    /**
     * The first run comes straight from post and shows 59. Each later run lowers the count by one
     * a second, so 0 appears at 59 s, and the run at 60 s restores the button text and enables it.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown == 0) {
                countdown = 60;
                codeView.getTvExpand().setText(getString(R.string.get_check_code));
                codeView.getTvExpand().setEnabled(true);
                // This branch does not repost, and removing any queued copies ends the loop.
                handler.removeCallbacks(this);
            } else {
                countdown = countdown - 1;
                String text = String.format(getString(R.string.countdown_time), countdown);
                codeView.getTvExpand().setText(text);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static void start(Context context, RegisterInfo registerInfo) {
        Intent intent = new Intent(context, RegisterActivity.class);
        // The RegisterInfo carries the fields from the earlier step and is read back in readIntent
        // under the same key.
        intent.putExtra("register_info", registerInfo);
        context.startActivity(intent);
    }

    private void initViews() {
        phoneView = findViewById(R.id.linear_phone);
        codeView = findViewById(R.id.linear_code);
        passwordView = findViewById(R.id.linear_password);
        confirmView = findViewById(R.id.linear_confirm);

        findViewById(R.id.tv_register).setOnClickListener(this);

        phoneView.getEtValue().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeView.getEtValue().setInputType(InputType.TYPE_CLASS_NUMBER);

        codeView.getTvExpand().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
    }

    /**
     * 读取数据
     */
    private void readIntent() {
        Intent intent = getIntent();
        registerInfo = intent.getParcelableExtra("register_info");
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        String phone = phoneView.getValue();
        // An empty or malformed number is rejected before the button is touched, so no countdown
        // starts.
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.telephone_hint);
            return;
        }
        if (!Validator.isPhoneNumber(phone)) {
            showToast(R.string.telephone_error_tip);
            return;
        }
        //手机号码正确，马上禁用获取验证码按钮
        codeView.getTvExpand().setEnabled(false);
        // The countdown starts before the server answers; onCountdownReset undoes it if sending
        // fails.
        handler.post(countdownTask);
        // 验证码类型 1：注册
        ((RegisterContract.RegisterPresenter) presenter).sendSmsCode(phone, 1);
    }

    /**
     * 发送注册
     */
    private void submitRegister() {
        String phone = phoneView.getValue();
        String code = codeView.getValue();
        String password = passwordView.getValue();
        String confirmPassword = confirmView.getValue();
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
        if (TextUtils.isEmpty(confirmPassword)) {
            showToast(R.string.confirm_password_empty_tip);
            return;
        }
        // The format check comes before the equality check. Two matching passwords that fail
        // Validator.isPassword get the format error, not the mismatch error.
        if (!Validator.isPassword(password)) {
            showToast(R.string.password_error_tip);
            return;
        }
        if (!password.equals(confirmPassword)) {
            showToast(R.string.password_difference);
            return;
        }
        // Only the telephone is added to the received info. The code and password go to the
        // presenter as separate arguments.
        registerInfo.setTelephone(phone);
        ((RegisterContract.RegisterPresenter) presenter).register(registerInfo, code, password);
    }

    public RegisterContract.RegisterPresenter newPresenter() {
        return new com.veldafen.smp.login.presenter.RegisterPresenterImpl();
    }

    @Override
    public BasePresenter getPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
        readIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running stops with the screen.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onCountdownReset(boolean success) {
        // A successful send leaves the running countdown alone. On failure the pending run is
        // removed and the button is ready again at once.
        if (!success) {
            handler.removeCallbacks(countdownTask);
            countdown = 60;
            codeView.getTvExpand().setText(getString(R.string.get_check_code));
            codeView.getTvExpand().setEnabled(true);
        }
    }

    @Override
    public void onRegisterSuccess(String username, String password) {
        ToastUtils.show(this, R.string.register_success);
        // startWithAccount clears the stored session and closes tracked activities before opening
        // the login screen with these credentials filled in.
        LoginActivity.startWithAccount(this, username, password);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_register: {
                submitRegister();
            }
            break;
        }
    }
}
