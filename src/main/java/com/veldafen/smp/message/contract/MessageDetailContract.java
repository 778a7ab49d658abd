/*
 * Pairs the view and presenter of the message detail screen: the presenter loads one message by id
 * and hands it to the view through showDetail.
 */
package com.veldafen.smp.message.contract;

import com.veldafen.data.MessageInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

/**
 * 定义了消息的细节展示页面所必需的视图和功能接口
 */
public interface MessageDetailContract {

    public interface MessageDetailView extends BaseView {
        void showDetail(MessageInfo messageInfo);

    }

    public abstract class MessageDetailPresenter extends BasePresenter<MessageDetailView> {

        public abstract void loadDetail(int messageId);
    }
}
