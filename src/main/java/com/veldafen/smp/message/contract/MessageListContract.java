/*
 * Pairs the message list view with its presenter: loadMessages fetches one page filtered by read
 * status and an optional keyword, the page comes back through showMessages, and markAsRead reports
 * a single message as read.
 */
package com.veldafen.smp.message.contract;

import com.veldafen.data.MessageInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

import java.util.List;

public interface MessageListContract {

    interface MessageListView extends BaseView {

        void showMessages(List<MessageInfo> messageInfos);
    }

    public abstract class MessageListPresenter extends BasePresenter<MessageListView> {

        public abstract void loadMessages(int isRead, String keyword, int pageNo, int pageSize);

        public abstract void markAsRead(int msgId);

    }
}
