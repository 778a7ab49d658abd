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
        mView.showLoading();
        ResponseObserver subscriber = apiService
                .getNoticeList(pageNum, pageSize)
                .a(RxUtils.applySchedulers())
                .c(new ResponseObserver<BaseResponse<ListInfo<NoticeInfo>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<ListInfo<NoticeInfo>> listBaseResponse) {
                        // Callbacks arriving after the view detaches are dropped, so mView is
                        // never touched then.
                        if (isViewAttached()) {
                            mView.hideLoading();
                            // A missing response, data or results list counts as a failed request
                            // and shows a toast instead of an empty list.
                            if (listBaseResponse == null || listBaseResponse.getData() == null || listBaseResponse.getData().getResults() == null) {
                                mView.showToast(R.string.request_fail);
                            } else {
                                mView.showNotices(listBaseResponse.getData().getResults());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message, boolean netError) {
                        if (isViewAttached()) {
                            mView.hideLoading();
                            // Only network errors show a toast; other failures just hide the
                            // loading indicator.
                            if (netError) {
                                mView.showToast(R.string.request_fail);
                            }
                        }
                    }
                });

        mDisposables.add(subscriber);
    }
}
