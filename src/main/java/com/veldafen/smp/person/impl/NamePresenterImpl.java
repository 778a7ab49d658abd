/*
 * Submits a new firm through the inherited apiService and shows loading around the request; on
 * success the view gets the submitted value, and on failure loading is only hidden.
 */
package com.veldafen.smp.person.impl;

import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.person.modify.NameContract;

import me.roadley.fury.utils.RxUtils;

public class NamePresenterImpl extends NameContract.NamePresenter {
    @Override
    public void updateFirm(final String firm) {
        view.showLoading();
        ResponseObserver disposable = apiService.changeLawFirm(firm)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        view.hideLoading();
                        // The view receives the firm string that was sent, not data from the
                        // response.
                        view.onUpdateSuccess(firm);
                    }

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        view.hideLoading();
                    }
                });
        disposables.add(disposable);
    }
}
