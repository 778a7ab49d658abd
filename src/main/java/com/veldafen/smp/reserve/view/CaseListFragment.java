/*
 * Lists the cases open for reservation one page at a time, and passes a tapped case to its
 * presenter, which opens the reservation screen. Paging requests go straight to CaseListPresenter,
 * and the cases it returns are set on the list through showCases.
 */
package com.veldafen.smp.reserve.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.CaseInfo;
import com.veldafen.smp.base.BaseListFragment;
import com.veldafen.smp.reserve.adapter.ReserveCaseAdapter;
import com.veldafen.smp.reserve.contract.CaseContract;
import com.veldafen.smp.reserve.presenter.CaseListPresenter;

import java.util.List;

public class CaseListFragment extends BaseListFragment<CaseContract.CaseView, CaseContract.CasePresenter, CaseInfo> implements CaseContract.CaseView  {
    @Override public void loadData(int pageIndex, int pageSize) {
        presenter.loadCases(pageIndex,pageSize);
    }

    @Override protected void onItemClick(BaseQuickAdapter adapter, int position) {
        super.onItemClick(adapter, position);
        // The item is read from the adapter field, not from the adapter parameter.
        CaseInfo item = this.adapter.getItem(position);
        presenter.selectCase(item);
    }

    public void showEmpty() {

    }

    @Override public void initViews() {

    }

    @Override public void showCases(List<CaseInfo> items) {
        recycleView.setData(items);
    }

    public static CaseListFragment newInstance() {
        return new CaseListFragment();
    }

    @Override public BaseQuickAdapter<CaseInfo, BaseViewHolder> createAdapter() {
        return new ReserveCaseAdapter(getContext());
    }

    @Override public CaseContract.CasePresenter createPresenter() {
        // Delegates to newPresenter, so a subclass that overrides newPresenter changes the
        // presenter used.
        return newPresenter();
    }

    public CaseContract.CasePresenter newPresenter(){
        return new CaseListPresenter();
    }

    @Override public void onResume() {
        super.onResume();
        // Refreshes on every resume, so the list reloads when the user comes back from the
        // reservation screen.
        recycleView.refresh();
    }
}
