/*
 * Shows the user's reservation history as a paged list backed by HistoryRecordPresenter. Each page
 * the list asks for is forwarded to the presenter, and the records it returns are set on the list
 * through showHistory.
 */
package com.veldafen.smp.reserve.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.HistoryReservationRecord;
import com.veldafen.smp.base.BaseListFragment;
import com.veldafen.smp.reserve.adapter.HistoryReservationRecordAdapter;
import com.veldafen.smp.reserve.contract.HistoryContract;
import com.veldafen.smp.reserve.presenter.HistoryRecordPresenter;

import java.util.List;

public class HistoryReservationFragment extends BaseListFragment<HistoryContract.HistoryView, HistoryContract.HistoryPresenter, HistoryReservationRecord> implements HistoryContract.HistoryView {
    @Override public void loadData(int pageIndex, int pageSize) {
        // pageIndex and pageSize pass through unchanged to loadHistory.
        presenter.loadHistory(pageIndex,pageSize);
    }

    public void showEmpty() {

    }

    @Override public void initViews() {

    }

    @Override public void showHistory(List<HistoryReservationRecord> items) {
        recycleView.setData(items);
    }

    public static HistoryReservationFragment newInstance() {
        return new HistoryReservationFragment();
    }

    @Override public BaseQuickAdapter<HistoryReservationRecord, BaseViewHolder> createAdapter() {
        return new HistoryReservationRecordAdapter(getContext());
    }

    @Override public void onResume() {
        super.onResume();
        // Reloads the history every time the fragment resumes, not only the first time it is
        // shown.
        recycleView.refresh();
    }

    @Override public HistoryContract.HistoryPresenter createPresenter() {
        // The presenter comes from newPresenter, which a subclass can override.
        return newPresenter();
    }

    public HistoryContract.HistoryPresenter newPresenter(){
        return new HistoryRecordPresenter();
    }
}
