/*
 * Fetches one page of the user's past reservations and passes its results to the view. If the
 * reply carries no data, a request_fail toast is shown instead. Loading is shown before the
 * request and hidden in both callbacks whenever the view is still attached.
 */
package com.veldafen.smp.reserve.presenter;

import com.veldafen.data.HistoryReservationRecord;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.data.base.ListInfo;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.reserve.contract.HistoryContract;

import me.roadley.fury.utils.RxUtils;

public class HistoryRecordPresenter extends HistoryContract.HistoryPresenter {
    @Override public void loadHistory(int pageIndex, int pageSize) {
        view.showLoading();
        // Unlike the case list, this call takes only the page index and size. The observer joins
        // disposables, as every request in these presenters does.
        ResponseObserver observer = apiService.listReservations(pageIndex,pageSize)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<ListInfo<HistoryReservationRecord>>>(this) {
                    @Override public void onSuccess(BaseResponse<ListInfo<HistoryReservationRecord>> response) {
                        // When the view has been detached, nothing is shown and the loading
                        // indicator is left as it is.
                        if (isViewAttached()) {
                            view.hideLoading();
                            // A reply without data counts as a failed request, as in ReservationPresenter.
                            if (response.getData() != null) {
                                view.showHistory(response.getData().getResults());
                            } else {
                                view.showToast(R.string.request_fail);
                            }
                        }
                    }

                    // Errors with a message only hide the loading indicator. No toast is shown for
                    // them.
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
}
