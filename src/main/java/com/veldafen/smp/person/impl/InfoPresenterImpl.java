package com.veldafen.smp.person.impl;

import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.person.modify.InfoContract;

import me.roadley.fury.utils.RxUtils;

public class InfoPresenterImpl extends InfoContract.InfoPresenter {
    @Override
    public void updateAge(String name, final int age) {
        // No loading indicator is shown for this request, and success does nothing.
        ResponseObserver disposable = apiService.sendSms(name, age)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                    }

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        // This callback can arrive after the view has detached, so the view is
                        // checked before use.
                        if (isViewAttached()) {
                            // A failed age update disables the button.
                            view.setButtonEnabled(false);
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void updatePhone(final String name, final String phone) {
        view.showLoading();
        ResponseObserver disposable = apiService.changeTelephone(name, phone)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        view.hideLoading();
                        view.showMessage(name);
                    }

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        // Failure only hides loading; no message is shown.
                        view.hideLoading();
                    }
                });
        // Tracked so the request can be disposed together with the presenter.
        disposables.add(disposable);
    }
}
