/*
 * Changes the login password. submit checks the three fields in a fixed order and, once all checks
 * pass, asks a RemarkPresenter to update the password with the old and new values. The success
 * callback stores the new password in the cached account info. A forgot-password link hands off to
 * ResetPasswordActivity with the stored phone number.
 */
package com.veldafen.smp.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veldafen.data.AccountInfo;
import com.veldafen.data.UserInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.login.ResetPasswordActivity;
import com.veldafen.smp.person.impl.RemarkPresenterImpl;
import com.veldafen.smp.person.modify.RemarkContract;
import com.veldafen.util.Validator;
import com.veldafen.widget.LinearView;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity implements RemarkContract.RemarkView {

    private LinearView oldPasswordView, newPasswordView, confirmPasswordView;

    public static void start(Context context) {
        Intent intent = new Intent(context, UpdatePasswordActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        oldPasswordView = findViewById(R.id.linear_old);
        newPasswordView = findViewById(R.id.linear_new);
        confirmPasswordView = findViewById(R.id.linear_confirm);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    /**
     * Each failed check shows its own toast and returns, so only the first problem is reported.
     */
    private void submit() {
        String oldPassword = oldPasswordView.getValue();
        String newPassword = newPasswordView.getValue();
        String confirmPassword = confirmPasswordView.getValue();

        if (TextUtils.isEmpty(oldPassword)) {
            showToast(R.string.old_password_hint);
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            showToast(R.string.new_password_empty_tip);
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            showToast(R.string.confirm_password_empty_tip);
            return;
        }

        // Only newPassword goes through Validator.isPassword, and confirmPassword just has to
        // equal it. The format is tested before the match, so a new value the validator rejects
        // gets the format toast even when the two fields differ.
        if (!Validator.isPassword(newPassword)) {
            showToast(R.string.password_error_tip);
            return;
        }

        if (!newPassword.equals(confirmPassword)) {
            showToast(R.string.password_difference);
            return;
        }

        ((RemarkContract.RemarkPresenter) presenter).updatePassword(oldPassword, newPassword);
    }

    /**
     * Success callback: newPassword replaces the stored account password. With no account info nothing is
     * saved, but the toast and finish still happen.
     */
    @Override
    public void onUpdateSuccess(final String newPassword) {
        // Reads the stored account, changes only the password and writes it back, so the username
        // and other fields are kept.
        AccountInfo accountInfo = appPreferences.getAccountInfo();
        if (accountInfo != null) {
            accountInfo.setPassword(newPassword);
            appPreferences.setAccountInfo(accountInfo);
        }

        showToast(R.string.update_success);
        finish();
    }

    public RemarkContract.RemarkPresenter newPresenter() {
        // Builds a new RemarkPresenterImpl on each call.
        return new RemarkPresenterImpl();
    }

    @Override
    public BasePresenter getPresenter() {
        return newPresenter();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.tv_commit:
                submit();
                break;
            case R.id.tv_forget_password:
                // If no user info is cached, the link does nothing, because there is no phone
                // number to pass on.
                UserInfo userInfo = appPreferences.getUserInfo();
                if (userInfo != null) {
                    ResetPasswordActivity.startWithPhone(this, userInfo.getTelephone());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView needs the layout set first, because it looks up the rows and links by id.
        setContentView(R.layout.activity_update_password);
        initView();
    }
}
