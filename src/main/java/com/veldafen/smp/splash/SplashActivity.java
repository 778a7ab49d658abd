/*
 * Shows the splash layout and asks for two permissions in turn: phone state first, then storage.
 * Once both are granted, it waits two seconds, opens the main screen if a user is stored or the
 * login screen if not, and then closes itself. If either permission is refused, it shows a
 * permission dialog with its finish flag set to true.
 */
package com.veldafen.smp.splash;

import android.os.Bundle;
import android.widget.ImageView;

import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.home.MainActivity;
import com.veldafen.smp.login.LoginActivity;

import me.roadley.fury.utils.NetworkUtils;

public class SplashActivity extends BaseActivity{

    private ImageView splashImage;

    @Override
    public BasePresenter getPresenter() {
        // Returns no presenter, so the base activity gets null.
        return null;
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onPhoneStateResult(boolean isGranted) {
        super.onPhoneStateResult(isGranted);
        if (isGranted) {
            // A true result from requestStoragePermission counts as already granted, and the flow
            // goes straight to the storage-granted path.
            if (requestStoragePermission()) {
                onStorageResult(true);
            }
        } else {
            showPermissionDialogWithFinish(R.string.phone_permission_request_message, true);
        }
    }

    @Override
    protected void onStorageResult(boolean isGranted) {
        super.onStorageResult(isGranted);
        if (isGranted) {
            scheduleNextScreen();
        } else {
            showPermissionDialogWithFinish(R.string.io_permission_request_message, true);
        }
    }

    private void scheduleNextScreen() {
        splashImage = findViewById(R.id.iv_splash);
        splashImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no network, a network-error toast is shown and the login screen opens, even
                // if a user is stored.
                if (!NetworkUtils.isConnected(SplashActivity.this)) {
                    showToast(R.string.network_error);
                    LoginActivity.startNewTask(SplashActivity.this);
                } else if(appPreferences.getUserInfo() != null){
                    MainActivity.start(SplashActivity.this);
                }else{
                    LoginActivity.startNewTask(SplashActivity.this);
                }
                // The splash closes in every branch, after the next screen has been started.
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When checkPending is set, the permission check runs again on resume; if the phone
        // permission is already available, the same path as a grant runs.
        if (checkPending && requestPhoneStatePermission()) {
            onPhoneStateResult(true);
        }
    }


}
