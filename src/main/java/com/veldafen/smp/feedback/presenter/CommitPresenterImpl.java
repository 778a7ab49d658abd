/*
 * Submits feedback through apiService, shows a committing indicator while the request runs and
 * reports the outcome to the view. The subscription is kept in disposables.
 */
package com.veldafen.smp.feedback.presenter;

import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.feedback.contract.FeedbackCommitContract;

import me.roadley.fury.utils.RxUtils;

/**
 * 提交反馈
 * */
public class CommitPresenterImpl extends FeedbackCommitContract.CommitPresenter {

    @Override
    public void commit(String title, String content) {
        view.showLoading(context.getString(R.string.committing));

        ResponseObserver observer =
        apiService.addFeedback(title, content)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>(this) {

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        view.hideLoading();
                        // A toast appears only when isEmpty is true. Otherwise the indicator is
                        // hidden and this callback shows no message.
                        if (isEmpty) {
                            view.showToast(R.string.commit_fail);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        view.hideLoading();
                        view.onCommitSuccess();
                    }
                });
        // Added to disposables so this request is released together with the presenter's other
        // subscriptions.
        disposables.add(observer);
    }
}
