/*
 * Pairs the submit-feedback view, which is told when a commit succeeds, with a presenter that
 * submits a title and content.
 */
package com.veldafen.smp.feedback.contract;

import com.veldafen.smp.base.mvp.BaseView;
import com.veldafen.smp.base.mvp.BasePresenter;

/**
 * 意见反馈提交
 * */
public interface FeedbackCommitContract {

    interface CommitView extends BaseView {
        void onCommitSuccess();
    }

    abstract class CommitPresenter extends BasePresenter<CommitView> {
        public abstract void commit(String title, String content);
    }
}
