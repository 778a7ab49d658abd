/*
 * Fetches one message by id from apiService on the schedulers RxUtils applies, and passes the
 * response data to the view's showDetail. The subscription joins the presenter's disposables, and
 * an error leaves the view unchanged.
 */
package com.veldafen.smp.message.presenter;

import com.veldafen.data.MessageInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.message.contract.MessageDetailContract;

import me.roadley.fury.utils.RxUtils;

public class MessageDetailPresenterImpl extends MessageDetailContract.MessageDetailPresenter {

    @Override
    public void loadDetail(int messageId) {
        ResponseObserver observer = apiService
                .getMessageDetail(messageId)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<MessageInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<MessageInfo> messageInfoBaseResponse) {
                        // getData() is passed on unchecked, so showDetail receives null when the
                        // response carries no data.
                        view.showDetail(messageInfoBaseResponse.getData());
                    }

                    @Override
                    public void showError(String message, boolean isEmpty) {

                    }
                });
        // Tracked in disposables with the presenter's other requests.
        disposables.add(observer);
    }
}
