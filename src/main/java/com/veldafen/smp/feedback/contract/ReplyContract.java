/*
 * Pairs a reply view with its presenter: loadReplies pages a feedback's replies into showReplies,
 * and sendReply posts new content and hands the created reply to onReplySent.
 */
package com.veldafen.smp.feedback.contract;

import com.veldafen.data.ReplyInfo;
import com.veldafen.smp.base.mvp.BaseView;
import com.veldafen.smp.base.mvp.BasePresenter;

import java.util.List;

/**
 * 反馈回复
 * */
public interface ReplyContract {

    interface ReplyView extends BaseView {

        void showReplies(List<ReplyInfo> replies);

        void onReplySent(ReplyInfo reply);
    }

    abstract class ReplyPresenter extends BasePresenter<ReplyView> {
        public abstract void loadReplies(int feedbackId, int page, int pageSize);
        public abstract void sendReply(int feedbackId, String content);
    }
}
