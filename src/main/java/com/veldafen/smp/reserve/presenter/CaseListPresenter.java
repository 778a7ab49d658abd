/*
 * Loads pages of cases awaiting review from apiService and hands them to the view, and opens the
 * reservation screen for a case the user picks. Each request shows the loading indicator first,
 * and its callbacks touch the view only while it is still attached.
 */
package com.veldafen.smp.reserve.presenter;

import com.veldafen.data.CaseInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.data.base.ListInfo;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.reserve.MakeReservationActivity;
import com.veldafen.smp.reserve.contract.CaseContract;

import me.roadley.fury.utils.RxUtils;

public class CaseListPresenter extends CaseContract.CasePresenter {
    @Override public void loadCases(int pageIndex, int pageSize) {
        view.showLoading();
        // The third argument is 0 for every page. The observer is added to disposables alongside
        // the presenter's other subscriptions.
        ResponseObserver observer = apiService.listReviewReservations(pageIndex, pageSize, 0).compose(RxUtils.applySchedulers()).subscribeWith
                (new ResponseObserver<BaseResponse<ListInfo<CaseInfo>>>(this) {

                    @Override public void onSuccess(BaseResponse<ListInfo<CaseInfo>> response) {
                        if (isViewAttached()) {
                            view.hideLoading();
                            view.showCases(response.getData().getResults());
                        }
                    }

                    // Only an error without a message shows a toast. Other failures just hide the loading
                    // indicator.
                    @Override public void showError(String msg, boolean isEmpty) {
                        if (isViewAttached()) {
                            view.hideLoading();
                            if (isEmpty) {
                                view.showToast(R.string.request_fail);
                            }
                        }
                    }
                });
        disposables.add(observer);
    }

    @Override public void selectCase(CaseInfo caseInfo) {
        // A null item is ignored. Otherwise only the case id is passed on to
        // MakeReservationActivity.
        if (caseInfo != null) {
            MakeReservationActivity.launch(view.getContext(), caseInfo.getId());
        }
    }
}
