/*
 * Runs the message list requests: one loads a page of messages through a query map, the other
 * tells the server a message was read. Both go through apiService on the schedulers from RxUtils,
 * and each subscription is added to the presenter's disposables. A load brackets the request with
 * showLoading and hideLoading, and both of its outcomes end in a call to showMessages.
 */
package com.veldafen.smp.message.presenter;

import android.text.TextUtils;

import com.veldafen.data.MessageInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.data.base.ListInfo;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.message.contract.MessageListContract;

import java.util.HashMap;
import java.util.Map;

import me.roadley.fury.utils.RxUtils;

public class MessageListPresenterImpl extends MessageListContract.MessageListPresenter {


    @Override
    public void markAsRead(int msgId) {
        ResponseObserver sub = apiService
                .markMessageRead(msgId)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {

                    }

                    @Override
                    public void showError(String message, boolean isEmpty) {

                    }
                });

        disposables.add(sub);

    }

    @Override
    public void loadMessages(int readStatus, String keyword, int pageNo, int pageSize) {
        view.showLoading();
        // Builds the query map: isRead, pageNo and pageSize are always sent, while keyword is
        // added only when it is neither null nor empty, so both of those mean no keyword filter.
        Map<String, Object> query = new HashMap<>();
        query.put("isRead", readStatus);
        query.put("pageNo", pageNo);
        query.put("pageSize", pageSize);

        if (!TextUtils.isEmpty(keyword)) {
            query.put("keyword", keyword);
        }

        ResponseObserver subscriber = apiService
                .listMessages(query)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<ListInfo<MessageInfo>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<ListInfo<MessageInfo>> messageInfoBaseResponse) {
                        view.hideLoading();
                        // A reply without data is reported as a failure, a null list.
                        ListInfo<MessageInfo> data = messageInfoBaseResponse.getData();
                        view.showMessages(data == null ? null : data.getResults());
                    }

                    @Override
                    public void showError(String message, boolean isEmpty) {
                        view.hideLoading();
                        // Failure is reported as a null list, which the view passes on to
                        // setData.
                        view.showMessages(null);
                    }
                });

        disposables.add(subscriber);
    }
}
