/*
 * Displays the signed-in user's profile fields from appPreferences and opens the phone or firm
 * editor when one of those rows is tapped. Views are bound once in onCreate, but values are
 * reloaded in onResume, so when an editor saves new data and finishes, this screen shows the new
 * values on return. Only the phone and firm rows respond to taps.
 */
package com.veldafen.smp.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldafen.data.UserInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.widget.LinearView;

import me.roadley.fury.utils.DateUtils;

/**
 * 个人信息
 *
 */
public class PersonInfoActivity extends BaseActivity {

    private LinearView nameView, phoneView, cardView, lawyerCertView, belongFirmView, registerTimeView;

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        nameView = findViewById(R.id.linear_name);
        phoneView = findViewById(R.id.linear_phone);
        cardView = findViewById(R.id.linear_card);
        lawyerCertView = findViewById(R.id.linear_lawyer_cert);
        belongFirmView = findViewById(R.id.linear_belong_firm);
        registerTimeView = findViewById(R.id.linear_register_time);

        phoneView.setOnClickListener(this);
        belongFirmView.setOnClickListener(this);
    }

    /**
     * Reads the user info held by appPreferences on every call. When it is null, all rows keep
     * whatever they showed before.
     */
    private void refreshInfo() {
        UserInfo userInfo = appPreferences.getUserInfo();
        if (userInfo != null) {
            nameView.setValue(userInfo.getRealName());
            phoneView.setValue(userInfo.getTelephone());
            cardView.setValue(userInfo.getCard());
            lawyerCertView.setValue(userInfo.getLawyerCert());
            belongFirmView.setValue(userInfo.getBelongFirm());
            // createTime goes through DateUtils.formatDate before display, while the other fields
            // are shown as stored.
            registerTimeView.setValue(DateUtils.formatDate(userInfo.getCreateTime()));
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Both cases open an editor. Any other view id, including rows with no listener, falls
            // through with no action.
            case R.id.linear_phone:
                UpdatePhoneActivity.start(this);
                break;
            case R.id.linear_belong_firm:
                UpdateFirmActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must follow setContentView, because findViewById needs the inflated layout.
        setContentView(R.layout.activity_person_info);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here instead of in onCreate picks up values that UpdatePhoneActivity or
        // UpdateFirmActivity saved while this screen was in the background.
        refreshInfo();
    }

}
