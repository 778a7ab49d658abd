/*
 * Submits a reservation for review and loads how many reservations remain, reporting each outcome
 * to the view. Both requests show loading first, hide it when a reply or error reaches an attached
 * view, and are added to disposables. A successful submission shows reserve_success before calling
 * onReserveSuccess, so the toast is queued before the view reacts.
 */
package com.veldafen.smp.reserve.presenter;

import com.veldafen.data.ReservationRemainderResult;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.reserve.contract.ReserveContract;

import java.util.HashMap;

import me.roadley.fury.utils.RxUtils;

public class ReservationPresenter extends ReserveContract.ReservePresenter {
    /**
     * reserveTime is a long and the other two values are ints, and all three are sent unchanged.
     */
    @Override public void reserve(long reserveTime, int reserveLimitTime, int defendId) {
        view.showLoading();
        // The map holds exactly the three fields below, keyed by parameter name, with the long and
        // ints boxed into Object values.
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("reserveTime", reserveTime);
        params.put("reserveLimitTime", reserveLimitTime);
        params.put("defendId", defendId);
        ResponseObserver observer = apiService
                .submitReservationReview(params).compose
                        (RxUtils.applySchedulers
                                ()).subscribeWith(new ResponseObserver<BaseResponse>(this) {
            // The body of a successful reply is not read. Reaching onSuccess is enough to count
            // the reservation as made.
            @Override public void onSuccess(BaseResponse response) {
                if (isViewAttached()) {
                    view.hideLoading();
                    view.showToast(R.string.reserve_success);
                    view.onReserveSuccess();
                }
            }

            // Only an error without a message gets the reserve_fail toast. Other errors just hide the loading
            // indicator.
            @Override public void showError(String msg, boolean isEmpty) {
                if (isViewAttached()) {
                    view.hideLoading();
                    if (isEmpty) {
                        view.showToast(R.string.reserve_fail);
                    }
                }
            }
        });
        disposables.add(observer);
    }

    @Override public void loadRemainders() {
        view.showLoading();
        ResponseObserver observer = apiService.getReservationRemainder().compose(RxUtils.applySchedulers()).subscribeWith(new ResponseObserver<BaseResponse<ReservationRemainderResult>>(this) {
            @Override public void onSuccess(BaseResponse<ReservationRemainderResult> response) {
                if (isViewAttached()) {
                    view.hideLoading();
                    // A null response or null data counts as a failed request and shows the same
                    // toast as an error without a message.
                    if(response != null && response.getData() != null){
                        view.showRemainders(response.getData());
                    }else{
                        view.showToast(R.string.request_fail);
                    }

                }
            }

            // Same rule as in reserve: only an error without a message shows a toast, here
            // request_fail instead of reserve_fail.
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
