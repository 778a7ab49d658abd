/*
 * Runtime permission helper for activities. Each request method clears checkPending and returns
 * true when the permissions are already held or the API level is below 23. Otherwise it asks the
 * system and returns false, and the answer arrives in onRequestPermissionsResult. That method
 * reduces the answer to one granted flag and calls the hook for the request code. The prompt
 * dialog offers a way to the system settings and sets checkPending when that way is taken.
 */
package com.veldafen.smp.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;

import com.veldafen.smp.R;
import com.veldafen.smp.base.mvp.BaseMVPActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;
import com.veldafen.widget.dialog.PromptDialog;

public abstract class RequestPermissionActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseMVPActivity<V, P> {

    /**
     * Cleared by each request method and set when the dialog's settings button is pressed.
     */
    public boolean checkPending = true;
    /**
     * The request codes run from 0x1000 to 0x1005, that is, 4096 to 4101; the last three carry
     * their decimal value in the name, e.g. 0x1003 is 4099. Each code maps to one hook in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_PHONE_STATE = 0x1000;
    private final int REQUEST_STORAGE = 0x1001;
    private final int REQUEST_LOCATION = 0x1002;
    private final int REQUEST_CODE_4099 = 0x1003;
    private final int REQUEST_CODE_4100 = 0x1004;
    private final int REQUEST_CODE_4101 = 0x1005;

    /**
     * Default no-op hooks, each called with the combined result for its request code.
     */
    protected void onLocationResult(boolean granted) {
    }

    protected void onStorageResult(boolean granted) {
    }

    protected void onPhoneStateResult(boolean granted) {
    }

    protected void onCode4099Result(boolean granted) {
    }

    protected void onCode4100Result(boolean granted) {
    }

    protected void onCode4101Result(boolean granted) {
    }

    /**
     * True means the caller can go ahead now; false means a request is in flight and
     * onPhoneStateResult will report the answer.
     */
    protected boolean requestPhoneStatePermission() {
        checkPending = false;
        // Below API 23, permissions are granted at install time, so no check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = new String[1];
            permission[0] = Manifest.permission.READ_PHONE_STATE;
            if (checkSelfPermission(permission[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permission, REQUEST_PHONE_STATE);
                return false;
            }
        }
        return true;
    }

    protected boolean requestStoragePermission() {
        checkPending = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = new String[2];
            permission[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
            permission[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            // Both are requested again when either one is missing.
            if (checkSelfPermission(permission[0]) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(permission[1]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permission, REQUEST_STORAGE);
                return false;
            }
        }
        return true;
    }


    protected boolean requestLocationPermission() {
        checkPending = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = new String[2];
            permission[0] = Manifest.permission.ACCESS_FINE_LOCATION;
            permission[1] = Manifest.permission.ACCESS_COARSE_LOCATION;
            if (checkSelfPermission(permission[0]) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(permission[1]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permission, REQUEST_LOCATION);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes fragments' own requests on to them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted only if every result is granted. An empty result array, which happens when a
        // request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        // E.g. {GRANTED, DENIED} gives false and {GRANTED, GRANTED} gives true.
        for (int res : grantResults) {
            if (res != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // Codes with no case call no hook.
        switch (requestCode) {
            case REQUEST_PHONE_STATE:
                onPhoneStateResult(granted);
                break;
            case REQUEST_STORAGE:
                onStorageResult(granted);
                break;
            case REQUEST_LOCATION:
                onLocationResult(granted);
                break;
            case REQUEST_CODE_4099:
                onCode4099Result(granted);
                break;
            case REQUEST_CODE_4100:
                onCode4100Result(granted);
                break;
            case REQUEST_CODE_4101:
                onCode4101Result(granted);
                break;
        }
    }

    /**
     * Cancelling closes this activity only when isFinish is true; the settings button behaves as
     * in showPermissionDialog.
     */
    public void showPermissionDialogWithFinish(@StringRes int message, final boolean isFinish) {
        showPermissionDialog(message, new PromptDialog.NegativeListener() {
            @Override
            public void onNegativeClick() {
                if (isFinish) {
                    finish();
                }
            }
        });
    }

    /**
     * The dialog has a fixed title, the given message aligned left, the caller's cancel listener,
     * and a settings button that opens this app's settings.
     */
    public void showPermissionDialog(@StringRes int message, PromptDialog.NegativeListener listener) {
        PromptDialog dialog = new PromptDialog(this);
        dialog.setTitleText(getString(R.string.request_permission));
        dialog.setMessage(getString(message));
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setNegativeListener(listener);
        dialog.setPositiveButton(getString(R.string.go_to_set), new PromptDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                checkPending = true;
                openAppSettings(RequestPermissionActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * The launch intents of the two named packages are tried first, in order. The app details page
     * opens only when neither package exists. The fallback uses this activity's package name and
     * its startActivity, not context.
     */
    public void openAppSettings(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent localIntent = packageManager.getLaunchIntentForPackage("com.iqoo.secure");
        if (localIntent != null) {
            context.startActivity(localIntent);
            return;
        }
        localIntent = packageManager.getLaunchIntentForPackage("com.oppo.safe");
        if (localIntent != null) {
            context.startActivity(localIntent);
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two conditions cover every API level: from 9 up, the app details page opens with a
        // "package:" URI built from this app's package name; at 8 or below, the older details
        // component gets the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

}
