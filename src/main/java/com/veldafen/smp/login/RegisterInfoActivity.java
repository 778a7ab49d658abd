/*
 * First registration step: checks real name, ID card number, lawyer certificate and firm in that
 * order, and stops at the first failure with a toast. Valid input is packed into a new
 * RegisterInfo and handed to the next screen, which adds the phone number and submits it.
 * submitInfo does not finish this screen, so going back returns to it with the entered values.
 */
package com.veldafen.smp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veldafen.data.RegisterInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.util.Validator;
import com.veldafen.widget.LinearView;

/**
 * 注册
 * <P>
 * 输入注册的基本信息，后续步骤
 */
public class RegisterInfoActivity extends BaseActivity {

    private LinearView nameView;
    private LinearView cardView;
    private LinearView lawyerCertView;
    private LinearView belongFirmView;

    /**
     * No extras are passed, so the form never starts from earlier data.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterInfoActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        nameView = findViewById(R.id.linear_name);
        cardView = findViewById(R.id.linear_card);
        lawyerCertView = findViewById(R.id.linear_lawyer_cert);
        belongFirmView = findViewById(R.id.linear_belong_firm);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    private void submitInfo() {
        String realName = nameView.getValue();
        String card = cardView.getValue();
        String lawyerCert = lawyerCertView.getValue();
        String belongFirm = belongFirmView.getValue();
        if (TextUtils.isEmpty(realName)) {
            showToast(R.string.real_name_hint);
            return;
        }
        if (TextUtils.isEmpty(card)) {
            showToast(R.string.card_hint);
            return;
        }
        // The empty check runs first, so an empty number gets the hint rather than the format
        // error from Validator.isIdCard.
        if (!Validator.isIdCard(card)) {
            showToast(R.string.card_error_tip);
            return;
        }
        if (TextUtils.isEmpty(lawyerCert)) {
            showToast(R.string.lawyer_cert_hint);
            return;
        }
        // The certificate is checked by length only: any 17 characters pass, while 16 or 18 fail.
        if (lawyerCert.length() != 17) {
            showToast(R.string.lawyer_cert_error_tip);
            return;
        }
        if (TextUtils.isEmpty(belongFirm)) {
            showToast(R.string.belong_firm_hint);
            return;
        }

        RegisterInfo info = new RegisterInfo();
        info.setRealName(realName);
        info.setCard(card);
        info.setLawyerCert(lawyerCert);
        info.setBelongFirm(belongFirm);
        // Only these four fields are set here. The telephone is filled in by RegisterActivity.
        RegisterActivity.start(this, info);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next: { //下一步
                submitInfo();
            }
            break;
        }
    }
}
