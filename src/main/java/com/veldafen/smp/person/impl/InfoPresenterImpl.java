/*
 * Sends verification codes and submits phone-number changes through the inherited apiService. Each
 * request runs on the RxUtils schedulers and is observed by a ResponseObserver bound to this
 * presenter, and each subscription is added to the inherited disposables collection. A failed code
 * send resets the view's countdown. A phone update shows loading around the request and reports
 * the submitted number on success.
 */
package com.veldafen.smp.person.impl;

import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.person.modify.InfoContract;

import me.roadley.fury.utils.RxUtils;

public class InfoPresenterImpl extends InfoContract.InfoPresenter {
    @Override
    public void sendSmsCode(String phone, final int type) {
        // Success needs no view update; only the failure path acts.
        ResponseObserver disposable = apiService.sendSms(phone, type)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                    }

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        // The reset is sent only while the view is still attached when the error
                        // arrives.
                        if (isViewAttached()) {
                            // A failed send resets the countdown.
                            view.onCountdownReset(false);
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void updatePhone(final String phone, final String code) {
        view.showLoading();
        ResponseObserver disposable = apiService.changeTelephone(phone, code)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        view.hideLoading();
                        view.onUpdateSuccess(phone);
                    }

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        view.hideLoading();
                    }
                });
        disposables.add(disposable);
    }
}
