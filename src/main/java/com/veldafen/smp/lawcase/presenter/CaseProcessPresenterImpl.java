/*
 * Requests a case's progress steps by case number through queryCaseProgress and gives the step
 * list to the view, touching the view only while it is still attached.
 */
package com.veldafen.smp.lawcase.presenter;

import com.veldafen.data.CaseProcessInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.lawcase.contract.CaseProcessContract;

import java.util.List;

import me.roadley.fury.utils.RxUtils;

public class CaseProcessPresenterImpl extends CaseProcessContract.CaseProcessPresenter {
    @Override
    public void loadCaseProcess(String caseNum) {
        view.showLoading();
        // The case number is sent as the caseNum query.
        ResponseObserver processListObserver = apiService.queryCaseProgress(caseNum)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<List<CaseProcessInfo>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<List<CaseProcessInfo>> t) {
                        // Of the presenters shown, only this one checks isViewAttached in its
                        // callbacks; a reply that arrives after the view detaches is dropped
                        // without hiding loading or showing steps.
                        if (isViewAttached()) {
                            view.hideLoading();
                            view.showCaseProcess(t.getData());
                        }
                    }

                    @Override
                    public void showError(String error, boolean isEmpty) {
                        // On failure the view gets no callback besides hideLoading, unlike list
                        // and search, which pass null.
                        if (isViewAttached()) {
                            view.hideLoading();
                        }
                    }
                });
        disposables.add(processListObserver);
    }
}
