/*
 * Checks for an app update by fetching an ini file under the server address, turning its text into
 * an UpdateInfo with JNIWrapper.parseUpdateInfo, and comparing that version with the installed
 * version name. The fetch and parsing run through RxUtils.applySchedulers. The observer passes the
 * result to the view only while the view is attached; on error it shows a failure toast instead. A
 * version that is not newer becomes an empty UpdateInfo rather than null.
 */
package com.veldafen.smp.update.impl;

import android.text.TextUtils;

import com.veldafen.data.UpdateInfo;
import com.veldafen.file.ServerConfig;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.logic.JNIWrapper;
import com.veldafen.smp.R;
import com.veldafen.smp.update.contract.CheckUpdateContract;

import java.util.HashMap;

import io.reactivex.functions.Function;
import me.roadley.fury.utils.AppUtils;
import me.roadley.fury.utils.RxUtils;
import okhttp3.ResponseBody;

public class CheckUpdatePresenterImpl extends CheckUpdateContract.CheckUpdatePresenter {

    /**
     * 更新文件地址（ini），在服务器地址之后
     */
    private static final String UPDATE_FILE_PATH = "/update/smp.ini";

    @Override
    public void checkUpdate() {
        // The URL is built on every call from ServerConfig, and the request carries an empty
        // parameter map.
        ResponseObserver<UpdateInfo> observer = apiService.fetchUrl(ServerConfig.getServerUrl() + UPDATE_FILE_PATH, new HashMap<String, Object>())
                .map(new Function<ResponseBody, UpdateInfo>() {
                    @Override
                    public UpdateInfo apply(ResponseBody body) throws Exception {
                        // body.string() reads the whole reply into memory; any exception thrown in
                        // apply reaches the subscriber as an error instead of a value.
                        UpdateInfo updateInfo = JNIWrapper.parseUpdateInfo(body.string());
                        // 版本号不高于当前版本时不更新
                        if (!isNewerVersion(updateInfo.getVersion(), AppUtils.getVersionName(context))) {
                            // RxJava 2's map may not emit null, so an empty object stands for no
                            // update.
                            return new UpdateInfo();
                        }
                        return updateInfo;
                    }
                })
                .compose(RxUtils.<UpdateInfo>applySchedulers())
                .subscribeWith(new ResponseObserver<UpdateInfo>(this) {
                    @Override
                    public void onSuccess(UpdateInfo updateInfo) {
                        if (isViewAttached()) {
                            view.onUpdateInfo(updateInfo);
                        }
                    }

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        if (isViewAttached()) {
                            view.showToast(R.string.check_update_fail);
                        }
                    }
                });
        // Added to the presenter's disposables alongside its other subscriptions.
        disposables.add(observer);
    }

    /**
     * 按“.”分段逐段比较数字
     */
    private static boolean isNewerVersion(String version, String currentVersion) {
        // No remote version means no update, while an unknown current version counts any remote
        // version as newer.
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        if (TextUtils.isEmpty(currentVersion)) {
            return true;
        }
        String[] parts = version.trim().split("\\.");
        String[] currentParts = currentVersion.trim().split("\\.");
        // The shorter list counts as 0 in its missing places. For example, 1.10 against 1.9
        // compares 10 with 9 at the second part and returns true, while 2.0 against 2.0.0 finds
        // every part equal and returns false.
        for (int i = 0; i < Math.max(parts.length, currentParts.length); i++) {
            long part = i < parts.length ? toNumber(parts[i]) : 0;
            long currentPart = i < currentParts.length ? toNumber(currentParts[i]) : 0;
            if (part != currentPart) {
                return part > currentPart;
            }
        }
        return false;
    }

    private static long toNumber(String part) {
        // Non-digits are dropped before parsing, so 3-beta counts as 3 and a part with no digits
        // counts as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
