/*
 * Searches cases by a number keyword and returns the tapped result to the caller as the
 * "case_info" extra with RESULT_OK. It follows the same paged pattern as the case search screen.
 * search() stores the keyword and refreshes, the refresh calls requestPage(), and that forwards to
 * the case-search presenter only while a keyword is set. Results arrive through
 * showSearchResults().
 */
package com.veldafen.smp.lawcase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.CaseSearchInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseListActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.lawcase.adapter.CaseNumAdapter;
import com.veldafen.smp.lawcase.contract.CaseSearchContract;
import com.veldafen.smp.lawcase.presenter.CaseSearchPresenterImpl;
import com.veldafen.widget.SearchView;

import java.util.List;

public class SelectNumberActivity extends BaseListActivity
        implements CaseSearchContract.CaseSearchView {

    private String keyword;

    /**
     * Launched for a result; the caller must handle requestCode and read "case_info".
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectNumberActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Both toolbar hooks return false because the search view added in initViews() takes the top
     * place.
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
        applyStatusBarColor(Color.WHITE);
        SearchView searchView = new SearchView(this);
        searchView.setHint(getString(R.string.search_case_number_hint));
        searchView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        searchView.setOnSearchCallback(new SearchView.SearchCallback() {
            @Override
            public void onSearch(String keyword) {
                search(keyword);
            }

            @Override
            public void onCancel() {
                // Cancelling the search finishes without setting a result.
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
    public BaseQuickAdapter<CaseSearchInfo, BaseViewHolder> createAdapter() {
        return new CaseNumAdapter(this);
    }

    @Override
    protected void onItemEvent(BaseQuickAdapter adapter, int position) {
        super.onItemEvent(adapter, position);
        // The item comes from the activity's adapter field; finishing right after setResult()
        // returns it to the caller.
        final CaseSearchInfo caseSearchInfo = (CaseSearchInfo) this.adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("case_info", caseSearchInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void requestPage(int page, int pageSize) {
        // This presenter takes the keyword first, then page and pageSize. An empty keyword clears
        // the list and stops the refresh spinner.
        if (!TextUtils.isEmpty(keyword)) {
            ((CaseSearchContract.CaseSearchPresenter) presenter).searchCases(keyword, page, pageSize);
        } else {
            adapter.setNewData(null);
            recycleView.setRefreshing(false);
        }
    }

    public void search(String keyword) {
        // Stored before refresh() so requestPage() sees the new keyword.
        this.keyword = keyword;
        recycleView.refresh();
    }

    @Override
    public void showSearchResults(List<CaseSearchInfo> caseSearchInfos) {
        recycleView.setData(caseSearchInfos);
    }

    @Override
    public BasePresenter getPresenter() {
        // Each call builds a new CaseSearchPresenterImpl through createPresenter().
        return createPresenter();
    }

    public CaseSearchContract.CaseSearchPresenter createPresenter() {
        return new CaseSearchPresenterImpl();
    }
}
