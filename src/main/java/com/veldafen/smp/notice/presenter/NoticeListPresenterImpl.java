/*
 * Loads one page of notices from apiService on the schedulers RxUtils applies and reports the
 * outcome to the notice list view. Loading is shown before the request and hidden in either
 * callback, but only while the view is still attached. The subscription joins the presenter's
 * disposables.
 */
package com.veldafen.smp.notice.presenter;

import com.veldafen.data.NoticeInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.data.base.ListInfo;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.notice.contract.NoticeListContract;

import me.roadley.fury.utils.RxUtils;

public class NoticeListPresenterImpl extends NoticeListContract.NoticeListPresenter {


    @Override
    public void loadNotices(int pageNum, int pageSize) {
        view.showLoading();
        ResponseObserver subscriber = apiService
                .listNotices(pageNum, pageSize)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<ListInfo<NoticeInfo>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<ListInfo<NoticeInfo>> listBaseResponse) {
                        // Callbacks arriving after the view detaches are dropped, so view is
                        // never touched then.
                        if (isViewAttached()) {
                            view.hideLoading();
                            // A missing response, missing data and a missing results list are
                            // treated alike: a request_fail toast is shown and showNotices is not
                            // called.
                            if (listBaseResponse == null || listBaseResponse.getData() == null || listBaseResponse.getData().getResults() == null) {
                                view.showToast(R.string.request_fail);
                            } else {
                                // An empty results list still goes to showNotices, unlike a null
                                // one.
                                view.showNotices(listBaseResponse.getData().getResults());
                            }
                        }
                    }

                    @Override
                    public void showError(String message, boolean isEmpty) {
                        if (isViewAttached()) {
                            view.hideLoading();
                            // Only an error without a message shows a toast; other failures just hide the
                            // loading indicator.
                            if (isEmpty) {
                                view.showToast(R.string.request_fail);
                            }
                        }
                    }
                });

        disposables.add(subscriber);
    }
}
