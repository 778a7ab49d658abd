/*
 * Downloads an update package from the URL in its intent to a fixed cache file, then hands that
 * file to the system installer. The state field records how far the download has got, and finish()
 * reads it to decide what to show on the way out: a failure toast after an error, or a cancel
 * confirmation while still downloading. Cancelling, from either the back key or the cancel text,
 * goes through a confirmation dialog; it then stops the presenter, deletes the partial file and
 * closes the screen.
 */
package com.veldafen.smp.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.update.contract.DownloadContract;
import com.veldafen.smp.update.impl.DownloadPresenterImpl;
import com.veldafen.storage.StoragePaths;
import com.veldafen.widget.dialog.PromptDialog;

import java.io.File;

import me.roadley.fury.utils.FileUtils;

public class UpdateActivity extends BaseActivity implements DownloadContract.DownloadView {

    private TextView titleText;
    private TextView percentText;
    private TextView cancelText;
    private ProgressBar progressBar;
    private String apkPath;
    private String url;

    // 0 页面初始化
    // 1 下载成功
    // 2 下载失败
    // 3 取消下载
    // 4 正在下载
    private int state = 0;

    public static void start(Context context, String url){
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void setState(int state){
        this.state = state;
    }

    private void loadIntentData(){
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // Every download goes to the same cache file name.
        apkPath = StoragePaths.getCachePath("smp.apk");
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    private void startDownload() {
        setState(4);
        // Any file left at the cache path is deleted before the download starts, so the presenter
        // always writes to a path with no file on it.
        if(FileUtils.exists(apkPath)) {
            FileUtils.delete(apkPath);
        }
        ((DownloadContract.DownloadPresenter) presenter).download(apkPath, url);
    }

    private void cancelDownload(){
        // State 3 is set before finish(), so the override closes without asking for confirmation
        // again.
        setState(3);
        ((DownloadContract.DownloadPresenter) presenter).cancel();
        if(FileUtils.exists(apkPath)) {
            FileUtils.delete(apkPath);
        }
        finish();
    }

    private void confirmCancel() {
        new PromptDialog(this)
                .setMessage(getString(R.string.download_cancel_message))
                .setPositiveListener(new PromptDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        cancelDownload();
                    }
                })
                .show();
    }

    public DownloadContract.DownloadPresenter newPresenter() {
        return new DownloadPresenterImpl();
    }

    @Override
    public BasePresenter getPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        loadIntentData();
        initViews();
        startDownload();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onProgress(long progress, long total) {
        // The widgets are updated on the UI thread, so this callback can be called from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Multiplying before dividing keeps the percentage whole in long arithmetic: 512
                // of 2048 bytes gives 512*100/2048 = 25. A total of 0 throws ArithmeticException.
                int value = (int) (progress * 100 / total);
                percentText.setText(value + "%");
                progressBar.setProgress(value);
            }
        });
    }

    @Override
    public void onError(Throwable throwable) {
        // State 2 makes finish() show the download-failure toast.
        setState(2);
        finish();
    }

    @Override
    public void onSuccess(String path) {
        // State 1 lets finish() close without a message once the installer has been launched.
        setState(1);
        installApk(path);
        finish();
    }

    public void installApk(String path) {
        Intent intent;
        Uri uri;
        // From API 24, file URIs cannot be passed to other apps, so the file goes through the
        // FileProvider authority with a read grant; older versions pass the plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.veldafen.smp.FileProvider", new File(path));
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        this.startActivity(intent);
    }

    protected void initViews() {
        titleText = findViewById(R.id.tv_title);
        percentText = findViewById(R.id.tv_percent);
        cancelText = findViewById(R.id.tv_cancel);
        progressBar = findViewById(R.id.progress_bar);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void finish() {
        // The exit message depends on state: 2 shows the failure toast, 4 shows the cancel prompt,
        // and any other state closes without a message.
        switch (state) {
            case 2:
                showToast(getString(R.string.download_fail));
                break;
            case 4:
                confirmCancel();
                break;
            case 3:
            case 1:
            default:
                break;
        }
        super.finish();
        // Zero for both animations makes the screen close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it only opens the cancel confirmation.
        confirmCancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            confirmCancel();
        }
    }
}
