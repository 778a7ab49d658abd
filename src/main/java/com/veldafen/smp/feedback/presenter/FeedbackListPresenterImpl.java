/*
 * Fetches one page of feedback for a state and delivers the ListInfo results to the view. The
 * loading indicator is hidden on both success and error.
 */
package com.veldafen.smp.feedback.presenter;

import com.veldafen.data.FeedbackInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.data.base.ListInfo;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.feedback.contract.FeedbackListContract;

import me.roadley.fury.utils.RxUtils;

/**
 * 意见反馈列表
 * */
public class FeedbackListPresenterImpl extends FeedbackListContract.FeedbackListPresenter {

    @Override
    public void loadFeedbacks(int state, int page, int pageSize) {
        view.showLoading();

        ResponseObserver observer =
        apiService.listFeedbacks(state, page, pageSize)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<ListInfo<FeedbackInfo>>>(this) {

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        view.hideLoading();
                        // Errors are reported as a null list rather than an empty one, whatever
                        // errorMsg or isEmpty hold.
                        view.showFeedbacks(null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ListInfo<FeedbackInfo>> baseResponse) {
                        view.hideLoading();
                        // Only getResults of the wrapped ListInfo reaches the view, and the other
                        // fields of the page are not passed on.
                        view.showFeedbacks(baseResponse.getData().getResults());
                    }
                });
        disposables.add(observer);
    }
}
