/*
 * Runs a version check in one of two modes, chosen by the isVersionLow extra. In the low-version
 * mode, the screen shows its own prompt content, and the check starts only when the positive
 * button is tapped. In the other mode, the content is hidden, the window is not dimmed, and the
 * check starts right away. The presenter reports back through onUpdateInfo, which either offers
 * the download screen or says the app is up to date and closes. Toasts appear only when the
 * isShowTip extra is true.
 */
package com.veldafen.smp.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.veldafen.data.UpdateInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.update.contract.CheckUpdateContract;
import com.veldafen.smp.update.impl.CheckUpdatePresenterImpl;
import com.veldafen.widget.dialog.PromptDialog;

import me.roadley.fury.utils.NetworkUtils;

/**
 * 检查更新对话框
 */
public class CheckUpdateActivity extends BaseActivity implements CheckUpdateContract.CheckUpdateView {

    private LinearLayout contentLayout;
    private boolean isVersionLow;
    private boolean showTip;

    public static void start(Context context, boolean isVersionLow){
        Intent intent = new Intent(context, CheckUpdateActivity.class);
        intent.putExtra("isVersionLow", isVersionLow);
        // Unlike startWithTip, this adds the new-task flag, so it works with a non-activity
        // context. It never sets isShowTip, so this launch shows no toasts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithTip(Context context, boolean isVersionLow, boolean showTip){
        Intent intent = new Intent(context, CheckUpdateActivity.class);
        intent.putExtra("isVersionLow", isVersionLow);
        intent.putExtra("isShowTip", showTip);
        context.startActivity(intent);
    }

    @Override
    public void onUpdateInfo(UpdateInfo updateInfo) {
        // If a newer version exists, a prompt opens: accepting starts the download screen with the
        // update URL and closes this screen, while declining just closes it.
        if (updateInfo.isNewVersion()) {
            new PromptDialog(this)
                    .setTitleText(getString(R.string.update_version_title))
                    .setMessage(getString(R.string.update_version_message))
                    .setPositiveListener(new PromptDialog.PositiveListener() {
                        @Override
                        public void onPositiveClick() {
                            UpdateActivity.start(getContext(), updateInfo.getUpdateUrl());
                            finish();
                        }
                    })
                    .setNegativeListener(new PromptDialog.NegativeListener() {
                        @Override
                        public void onNegativeClick() {
                            finish();
                        }
                    })
                    .show();
        } else {
            showToast(R.string.new_version);
            finish();
        }
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    @Override
    public void showToast(String message) {
        // Both toast overloads check showTip, so every toast shown through this activity,
        // including the checking and up-to-date messages, is dropped unless the tip extra was
        // true.
        if(showTip) {
            super.showToast(message);
        }
    }

    @Override
    public void showToast(int stringId) {
        if(showTip) {
            super.showToast(stringId);
        }
    }

    public CheckUpdateContract.CheckUpdatePresenter newPresenter() {
        return new CheckUpdatePresenterImpl();
    }

    @Override
    public BasePresenter getPresenter() {
        return newPresenter();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The negative button closes the screen without checking; the positive one starts the
        // check, and its result arrives in onUpdateInfo.
        if (id == R.id.tv_negative) {
            finish();
        } else if (id == R.id.tv_positive) {
            ((CheckUpdateContract.CheckUpdatePresenter) presenter).checkUpdate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extras are read before super.onCreate, so in the background-check mode the dim
        // amount is already zero when the base setup runs.
        isVersionLow = intent.getBooleanExtra("isVersionLow", false);
        showTip = intent.getBooleanExtra("isShowTip", false);
        if (!isVersionLow) {
            getWindow().setDimAmount(0);
        }
        super.onCreate(savedInstanceState);
        // Without a network connection, the screen closes before any layout is set, so no check is
        // attempted.
        if (!NetworkUtils.isConnected(this)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_check_update);
        contentLayout = findViewById(R.id.layout_content);

        findViewById(R.id.tv_positive).setOnClickListener(this);
        findViewById(R.id.tv_negative).setOnClickListener(this);
        if (isVersionLow) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
            showToast(R.string.update_checking);
            ((CheckUpdateContract.CheckUpdatePresenter) presenter).checkUpdate();
        }
    }
}
