/*
 * Loads one case by id through getDefendDetail and hands the view the response data on success or
 * null on failure, hiding loading in both cases.
 */
package com.veldafen.smp.lawcase.presenter;

import com.veldafen.data.CaseInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.lawcase.contract.CaseDetailContract;

import me.roadley.fury.utils.RxUtils;

public class CaseDetailPresenterImpl extends CaseDetailContract.CaseDetailPresenter {

    @Override
    public void loadCaseDetail(int id) {
        view.showLoading();
        ResponseObserver caseDetailObserver = apiService.getDefendDetail(id)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<CaseInfo>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<CaseInfo> t) {
                        view.hideLoading();
                        view.showCaseDetail(t.getData());
                    }

                    @Override
                    public void showError(String error, boolean isEmpty) {
                        view.hideLoading();
                        // Null is the view's only failure signal, so showCaseDetail must accept
                        // null.
                        view.showCaseDetail(null);
                    }
                });
        // Kept with the presenter's other disposables.
        disposables.add(caseDetailObserver);
    }
}
