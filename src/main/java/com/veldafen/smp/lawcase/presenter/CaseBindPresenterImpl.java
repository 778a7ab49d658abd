/*
 * Sends a bind request map to addDefend and reports the result to the bound view. Success hides
 * loading and calls onBindSuccess; failure hides loading and may show a toast.
 */
package com.veldafen.smp.lawcase.presenter;

import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.lawcase.contract.CaseBindContract;

import java.util.Map;

import me.roadley.fury.utils.RxUtils;

public class CaseBindPresenterImpl extends CaseBindContract.CaseBindPresenter {
    @Override
    public void bindCase(Map<String, Object> params) {
        view.showLoading();
        // The params map goes to addDefend unchanged; this presenter adds no keys of its own.
        ResponseObserver bindObserver = apiService.addDefend(params)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse t) {
                        view.hideLoading();
                        view.onBindSuccess();
                    }

                    @Override
                    public void showError(String error, boolean isEmpty) {
                        view.hideLoading();
                        // Only an error without a message shows the bind failure toast. Other errors only hide
                        // loading.
                        if (isEmpty) {
                            view.showToast(R.string.bind_fail);
                        }
                    }
                });
        // The observer joins the presenter's disposables so the request can be disposed together
        // with the presenter's other subscriptions.
        disposables.add(bindObserver);
    }
}
