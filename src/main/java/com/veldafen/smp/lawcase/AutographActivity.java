/*
 * Captures a handwritten signature for a caller that waits for a result. The screen shows the
 * signing date and lets the user clear the pad, and confirming saves the signature and returns its
 * file path under "path".
 */
package com.veldafen.smp.lawcase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.lawcase.view.AutographView;

import me.roadley.fury.utils.DateUtils;

public class AutographActivity extends BaseActivity {
    private TextView timeView, tipView;
    private AutographView autographView;

    /**
     * Opened for a result, so the saved path reaches the caller's onActivityResult under the given
     * request code.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AutographActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initViews() {
        timeView = findViewById(R.id.tv_time); // 签署时间
        tipView = findViewById(R.id.tv_autograph_tip); // 签名提示
        autographView = findViewById(R.id.mAutographView); // 签名
        findViewById(R.id.tv_clear).setOnClickListener(this); // 重签
        findViewById(R.id.tv_sure).setOnClickListener(this);  // 确定
        // The signing date is taken from the clock when the screen is built and is not refreshed
        // later.
        timeView.setText(String.format("签署时间：%s",
                DateUtils.format(System.currentTimeMillis(), "yyyy年MM月dd日")));
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_clear: // 重签
                // Clearing only resets the pad; the screen stays open for a new signature.
                autographView.clearSignature();
                break;
            case R.id.tv_sure: // 确定
                // With no signature, or one that could not be saved, the screen closes without
                // setting a result, so the caller gets RESULT_CANCELED and no path.
                if (autographView.isSigned()) {
                    String path = autographView.saveSignature();
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    if (path != null) {
                        setResult(RESULT_OK, intent);
                    }
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autograph);
        initViews();
    }
}
