package com.veldafen.smp.person.impl;

import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.person.modify.RemarkContract;

import me.roadley.fury.utils.RxUtils;

public class RemarkPresenterImpl extends RemarkContract.RemarkPresenter {

    @Override
    public void updatePassword(final String oldPassword, final String newPassword) {
        view.showLoading();
        ResponseObserver disposable = apiService.changePassword(oldPassword, newPassword)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        view.hideLoading();
                        // The view gets the new password it sent, not data from the response.
                        view.onUpdateSuccess(newPassword);
                    }

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        view.hideLoading();
                        // Only an error without a message raises a toast; other failures just hide loading.
                        if (isEmpty) {
                            view.showToast(R.string.update_fail);
                        }
                    }
                });
        // Tracked so the request can be disposed together with the presenter.
        disposables.add(disposable);
    }
}
