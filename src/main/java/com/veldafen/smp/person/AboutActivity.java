/*
 * Shows a hard-coded version string and, once the user has tapped it enough times, a dialog with
 * fixed build details plus the current API base URL from ServerConfig. The tap counter belongs to
 * this activity instance, so it starts from zero each time the screen is created.
 */
package com.veldafen.smp.person;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldafen.file.ServerConfig;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;

/**
 * 关于
 *
 */
public class AboutActivity extends BaseActivity {

    private TextView tvVersionName;
    /**
     * Counts taps on the version name. It runs from 0 up to 5 and is cleared when the dialog
     * opens.
     */
    private int clickCount = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        tvVersionName = findViewById(R.id.tv_version_name);
        tvVersionName.setText("1.1.20000");
        tvVersionName.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Returns null because this screen has no presenter.
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.tv_version_name == v.getId()) {
            // the config dialog opens after repeated taps on the version name
            if(clickCount < 5){
                clickCount++;
            }else{
                // This branch runs on the sixth tap. Taps one to five raise clickCount from 0 to
                // 5, and the sixth tap sees 5, resets the count and shows the dialog, so the next
                // dialog needs another six taps.
                clickCount = 0;

                AlertDialog dialog = new AlertDialog.Builder(this).create();
                // A touch outside the dialog does not close it, but the Dismiss button does.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle("AppConfig");
                dialog.setMessage("PackageName: com.veldafen.smp\n\nVersionCode: 1002\n\nVersionName: 1.1.20000\n\nBuildType: release\n\nBuildTime: 2019-10-09 14:47:49 Wed\n\nFlavor: \n\nEnvironment: "
                        + ServerConfig.getApiBaseUrl());
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Dismiss", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }


}
