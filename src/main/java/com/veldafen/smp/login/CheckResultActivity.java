/*
 * Shows the outcome of an account review from a UserInfo passed in the launching intent, and turns
 * the single submit button into the next step. Status 0 means waiting, 1 approved and 2 rejected.
 * Only a rejection reveals the info block, filled with the submitted details and with the remark
 * as the reason when one exists. Tapping submit opens the main screen for status 1 or the
 * registration form for status 2, and for status 0 it only closes this screen.
 */
package com.veldafen.smp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.data.UserInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.home.MainActivity;
import com.veldafen.widget.LinearView;

/**
 * 账号审核结果界面
 */
public class CheckResultActivity extends BaseActivity {

    private TextView resultView;
    private TextView submitView;

    private LinearLayout infoLayout;
    private View dividerView;
    private LinearView accountView;
    private LinearView nameView;
    private LinearView cardView;
    private LinearView lawyerCertView;
    private LinearView belongFirmView;

    private UserInfo userInfo;

    /**
     * The UserInfo travels as a parcelable extra under "user_info", the same key loadUserInfo
     * reads back.
     */
    public static void start(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, CheckResultActivity.class);
        intent.putExtra("user_info", userInfo);
        context.startActivity(intent);
    }

    private void showResult(UserInfo userInfo) {
        // A null user, or a status other than 0, 1 or 2, leaves the layout's default texts in
        // place.
        if (userInfo != null) {
            switch (userInfo.getStatus()) {
                case 0: {
                    resultView.setText(R.string.check_result_waiting);
                    submitView.setText(R.string.complete);
                }
                break;
                case 1: {
                    resultView.setText(R.string.check_result_success);
                    submitView.setText(R.string.go_home);
                }
                break;
                case 2: {
                    if (!TextUtils.isEmpty(userInfo.getRemark())) {
                        // The remark is inserted into the formatted fail string. With an empty
                        // remark the plain fail text is used instead.
                        resultView.setText(String.format(getString(R.string.check_result_fail_reason), userInfo.getRemark()));
                    } else {
                        resultView.setText(R.string.check_result_fail);
                    }
                    submitView.setText(R.string.update_info);
                    infoLayout.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);

                    accountView.setValue(userInfo.getTelephone());
                    nameView.setValue(userInfo.getRealName());
                    cardView.setValue(userInfo.getCard());
                    lawyerCertView.setValue(userInfo.getLawyerCert());
                    belongFirmView.setValue(userInfo.getBelongFirm());
                }
                break;
            }
        }
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    private void initViews() {
        resultView = findViewById(R.id.tv_result);
        submitView = findViewById(R.id.tv_submit);
        infoLayout = findViewById(R.id.layout_info);
        dividerView = findViewById(R.id.view_driver);
        accountView = findViewById(R.id.linear_account);
        nameView = findViewById(R.id.linear_name);
        cardView = findViewById(R.id.linear_card);
        lawyerCertView = findViewById(R.id.linear_lawyer_cert);
        belongFirmView = findViewById(R.id.linear_belong_firm);
        // Clicks go to this activity's onClick, which dispatches on the view id.
        submitView.setOnClickListener(this);
    }

    private void loadUserInfo() {
        userInfo = getIntent().getParcelableExtra("user_info");
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_result);
        initViews();
        loadUserInfo();
        // Must run after initViews, because showResult writes into the views found there.
        showResult(userInfo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit: {
                // Status 0 breaks out of the inner switch and still reaches finish, so it only
                // closes the screen. Unknown statuses return before finish and keep the screen
                // open.
                switch (userInfo.getStatus()) {
                    case 0: {
                    }
                    break;
                    case 1: {
                        MainActivity.start(this);
                    }
                    break;
                    case 2: {
                        // No data is passed to the registration form, so the details shown on this
                        // screen are not carried into it.
                        RegisterInfoActivity.start(this);
                    }
                    break;
                    default:
                        return;
                }
                finish();
            }
            break;
        }
    }
}
