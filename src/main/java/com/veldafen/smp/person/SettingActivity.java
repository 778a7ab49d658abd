/*
 * A menu screen whose three rows each open another screen: password change, update check or About.
 * It holds no state and no presenter, and onClick routes each tap by view id.
 */
package com.veldafen.smp.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.update.CheckUpdateActivity;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each row is wired to this activity's onClick, so the switch there must list every id set up
     * here.
     */
    private void initViews() {
        findViewById(R.id.linear_update_password).setOnClickListener(this);
        findViewById(R.id.linear_check_update).setOnClickListener(this);
        findViewById(R.id.linear_about).setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.linear_update_password:
                UpdatePasswordActivity.start(this);
                break;
            case R.id.linear_check_update:
                // The two flags are passed straight to CheckUpdateActivity, which defines what
                // they mean.
                CheckUpdateActivity.startWithTip(this, false, true);
                break;
            case R.id.linear_about:
                AboutActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the rows.
        setContentView(R.layout.activity_setting);
        initViews();
    }


}
