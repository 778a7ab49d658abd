package com.veldafen.smp.login.presenter;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.veldafen.data.UserInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.login.contract.LoginContract;

import me.roadley.fury.utils.RxUtils;

public class LoginPresenterImpl extends LoginContract.LoginPresenter {

    @Override
    public void login(String account, String password) {
        // The push registration id can be empty. In that case the last id cached in appPreferences is used,
        // and any non-empty id is cached for later logins.
        String regId = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(regId)) {
            regId = appPreferences.getPushRegisterId();
        } else {
            appPreferences.setPushRegisterId(regId);
        }
        view.showLoading(context.getString(R.string.being_login));
        ResponseObserver<BaseResponse<UserInfo>> observer = apiService.login(account, password, regId, 1).compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<UserInfo>>(this) {

                    @Override
                    public void onSuccess(BaseResponse<UserInfo> baseResponse) {
                        view.hideLoading();
                        view.onLoginResult(baseResponse);
                    }

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        // The view always gets a result, null on error, so it can leave its
                        // waiting state. Only an error without a message adds a toast.
                        view.hideLoading();
                        view.onLoginResult(null);
                        if (isEmpty) {
                            view.showToast(R.string.login_fail);
                        }
                    }
                });
        // Kept in disposables together with the presenter's other requests.
        disposables.add(observer);
    }
}
