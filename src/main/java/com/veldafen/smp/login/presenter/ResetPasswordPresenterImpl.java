/*
 * Sends SMS-code and password-reset requests for the reset-password screen. Each request is
 * observed by a ResponseObserver tied to this presenter and added to disposables. The view gets a
 * callback only when a code request fails or a reset succeeds.
 */
package com.veldafen.smp.login.presenter;

import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.login.contract.ResetPasswordContract;

import me.roadley.fury.utils.RxUtils;

public class ResetPasswordPresenterImpl extends ResetPasswordContract.ResetPasswordPresenter {

    @Override
    public void sendSmsCode(String phone, int type) {
        // type goes to apiService.sendSms unchanged; a successful send produces no callback.
        ResponseObserver<BaseResponse> observer = apiService.sendSms(phone, type).compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {

                    }

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        // Stops the screen's countdown, but only while the view is still attached.
                        if (isViewAttached())
                            view.onCountdownReset(false);
                    }
                });
        disposables.add(observer);
    }

    @Override
    public void resetPassword(String phone, String code, String password) {
        ResponseObserver<BaseResponse> observer = apiService.resetPassword(phone, code, password).compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The view then opens the login screen and closes itself.
                        view.onResetSuccess();
                    }

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        // Only an error without a message shows a toast here.
                        if (isEmpty)
                            view.showToast(R.string.reset_password_fail);
                    }
                });
        disposables.add(observer);
    }
}
