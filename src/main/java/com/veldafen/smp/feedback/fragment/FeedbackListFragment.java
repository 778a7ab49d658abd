/*
 * Lists feedback for one state inside BaseListFragment. newInstance stores the state in the
 * arguments, initViews reads it back, and each loadData page request forwards it with the page and
 * size to the presenter. Results come back through showFeedbacks into the list view, and tapping a
 * row opens the detail screen for that item.
 */
package com.veldafen.smp.feedback.fragment;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.FeedbackInfo;
import com.veldafen.smp.base.BaseListFragment;
import com.veldafen.smp.feedback.FeedbackDetailActivity;
import com.veldafen.smp.feedback.adapter.FeedbackAdapter;
import com.veldafen.smp.feedback.contract.FeedbackListContract;
import com.veldafen.smp.feedback.presenter.FeedbackListPresenterImpl;

import java.util.List;

/**
 * 意见反馈列表
 * */
public class FeedbackListFragment extends BaseListFragment<FeedbackListContract.FeedbackListView, FeedbackListContract.FeedbackListPresenter, FeedbackInfo> implements FeedbackListContract.FeedbackListView {

    private int state;

    public static FeedbackListFragment newInstance(int state) {
        FeedbackListFragment fragment = new FeedbackListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // Without arguments, state keeps its default of 0, so loadData then requests state 0.
            state = getArguments().getInt("state");
        }
    }

    @Override
    public BaseQuickAdapter<FeedbackInfo, BaseViewHolder> createAdapter() {
        return new FeedbackAdapter(getContext());
    }

    @Override
    public FeedbackListContract.FeedbackListPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * A separate public factory, so a subclass can supply a different presenter without overriding
     * createPresenter.
     */
    public FeedbackListContract.FeedbackListPresenter buildPresenter() {
        return new FeedbackListPresenterImpl();
    }

    @Override
    public void loadData(int page, int pageSize) {
        presenter.loadFeedbacks(state, page, pageSize);
    }

    @Override
    public void showFeedbacks(List<FeedbackInfo> feedbacks) {
        // The presenter sends null here when a load fails, instead of a list.
        recycleView.setData(feedbacks);
    }

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, int position) {
        super.onItemClick(adapter, position);
        // Reads the item from this fragment's own adapter field rather than from the adapter
        // parameter.
        FeedbackInfo feedback = this.adapter.getItem(position);
        FeedbackDetailActivity.start(getContext(), feedback);
    }
}
