/*
 * Loads pages of replies for a feedback id and posts new replies through apiService. loadReplies
 * wraps the request in the loading indicator and sends a null list on error. sendReply shows no
 * indicator and passes the ReplyInfo returned by the server to onReplySent. Both subscriptions are
 * added to disposables.
 */
package com.veldafen.smp.feedback.presenter;

import com.veldafen.data.ReplyInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.data.base.ListInfo;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.feedback.contract.ReplyContract;

import me.roadley.fury.utils.RxUtils;

/**
 * 意见反馈回复
 * */
public class ReplyPresenterImpl extends ReplyContract.ReplyPresenter {

    @Override
    public void loadReplies(int feedbackId, int page, int pageSize) {
        view.showLoading();

        ResponseObserver observer =
        apiService.listReplies(feedbackId, page, pageSize)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<ListInfo<ReplyInfo>>>(this) {

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        view.hideLoading();
                        view.showReplies(null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ListInfo<ReplyInfo>> baseResponse) {
                        view.hideLoading();
                        view.showReplies(baseResponse.getData().getResults());
                    }
                });

        disposables.add(observer);
    }

    @Override
    public void sendReply(int feedbackId, String content) {
        // There is no showLoading here, so neither callback calls hideLoading.
        ResponseObserver observer =
        apiService.addFeedbackReply(feedbackId, content)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<ReplyInfo>>(this) {

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        // A failure toast is shown only when isEmpty is true. Other errors leave
                        // the view unchanged from this callback.
                        if (isEmpty){
                            view.showToast(R.string.reply_fail);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<ReplyInfo> baseResponse) {
                        // The view receives the reply as the server returned it, not one built
                        // from the content that was sent.
                        view.onReplySent(baseResponse.getData());
                    }
                });

        disposables.add(observer);
    }
}
