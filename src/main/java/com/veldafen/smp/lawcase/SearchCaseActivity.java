/*
 * Searches cases by keyword inside the paged list that BaseListActivity supplies, with a search
 * box placed where the toolbar would be. search() stores the keyword and triggers a refresh, and
 * the refresh calls requestPage(). requestPage() sends the page request to the case-list presenter
 * only while a keyword is set. Results come back through showCaseList(). Tapping a case whose
 * status is 1 opens a dialog to add material or view the case process.
 */
package com.veldafen.smp.lawcase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.CaseInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseListActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.home.adapter.CaseAdapter;
import com.veldafen.smp.lawcase.contract.CaseListContract;
import com.veldafen.smp.lawcase.presenter.CaseListPresenterImpl;
import com.veldafen.util.ListDialogs;
import com.veldafen.widget.SearchView;
import me.roadley.fury.widget.dialog.ListDialog;

import java.util.List;

/**
 * 案件搜索页
 */
public class SearchCaseActivity extends BaseListActivity
        implements CaseListContract.CaseListView {

    /**
     * Empty until the first search, so the initial refresh shows an empty list instead of
     * querying.
     */
    private String keyword;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchCaseActivity.class));
    }

    /**
     * Both toolbar hooks return false because the SearchView added in initViews sits at the top
     * instead.
     */
    protected boolean initToolbar() {
        return false;
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    @Override
    public void initViews() {
        // The status bar is tinted white to match the search box added as the top view.
        applyStatusBarColor(Color.WHITE);
        SearchView searchView = new SearchView(this);
        searchView.setHint(getString(R.string.search_case_hint));
        searchView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        searchView.setOnSearchCallback(new SearchView.SearchCallback() {
            @Override
            public void onSearch(String keyword) {
                search(keyword);
            }

            @Override
            public void onCancel() {
                // Cancelling the search box leaves the screen.
                finish();
            }
        });
        addTopView(searchView);
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public BaseQuickAdapter<CaseInfo, BaseViewHolder> createAdapter() {
        return new CaseAdapter(this);
    }

    @Override
    protected void onItemEvent(BaseQuickAdapter adapter, int position) {
        super.onItemEvent(adapter, position);
        // The item is read from the activity's own adapter field, not from the adapter argument.
        showCaseActions((CaseInfo) this.adapter.getItem(position));
    }

    @Override
    public void requestPage(int page, int pageSize) {
        // With no keyword, the list is cleared and the refresh spinner stopped so the refresh does
        // not hang.
        if (!TextUtils.isEmpty(keyword)) {
            ((CaseListContract.CaseListPresenter) presenter).loadCaseList(page, pageSize, keyword);
        } else {
            adapter.setNewData(null);
            recycleView.setRefreshing(false);
        }
    }

    public void search(String keyword) {
        // The keyword must be stored before refresh(), because the refresh reads it in
        // requestPage().
        this.keyword = keyword;
        recycleView.refresh();
    }

    @Override
    public void showCaseList(List<CaseInfo> caseList) {
        recycleView.setData(caseList);
    }

    private void showCaseActions(final CaseInfo caseInfo) {
        // A null item or any status other than 1 makes a tap do nothing.
        if (caseInfo == null || caseInfo.getStatus() != 1) {
            return;
        }

        String[] items = new String[]{getString(R.string.add_case_material), getString(R.string.watch_case_process)};
        ListDialogs.showItems(getContext(), items, new ListDialog.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Item 0 adds material for the whole case; any other position opens the process
                // view by case number.
                if (position == 0) {
                    AddMaterialActivity.start(getContext(), caseInfo);
                } else {
                    CaseProcessActivity.start(getContext(), caseInfo.getCaseNum());
                }
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    public CaseListContract.CaseListPresenter createPresenter() {
        return new CaseListPresenterImpl();
    }
}
