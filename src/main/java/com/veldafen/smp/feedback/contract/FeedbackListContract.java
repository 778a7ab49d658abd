/*
 * Pairs a view that shows a page of FeedbackInfo with a presenter that loads pages filtered by a
 * state value, which is passed unchanged to the request.
 */
package com.veldafen.smp.feedback.contract;

import com.veldafen.data.FeedbackInfo;
import com.veldafen.smp.base.mvp.BaseView;
import com.veldafen.smp.base.mvp.BasePresenter;

import java.util.List;

/**
 * 意见反馈列表
 * */
public interface FeedbackListContract {

    interface FeedbackListView extends BaseView {
        void showFeedbacks(List<FeedbackInfo> feedbacks);
    }

    abstract class FeedbackListPresenter extends BasePresenter<FeedbackListView> {
        public abstract void loadFeedbacks(int state, int page, int pageSize);
    }
}
