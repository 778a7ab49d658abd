/*
 * Base list screen built on a pull-to-refresh recycler. onCreate sets the list layout, finds its
 * views, then asks the subclass for its views and its adapter. bindAdapter wires the recycler so
 * that refresh and load-more both call requestPage; refresh results replace the data and load-more
 * results are appended. It then starts the first refresh.
 */
package com.veldafen.smp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.smp.R;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;
import com.veldafen.widget.pulltorefrsh.PtrRecycleView;

import java.util.List;

public abstract class BaseListActivity<V extends BaseView, P extends BasePresenter<V>, E> extends BaseActivity<V, P> {

    protected PtrRecycleView recycleView;
    protected LinearLayout contentLayout;
    private boolean resumed = true;
    protected BaseQuickAdapter<E, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through BaseActivity.setContentView, so the list layout sits inside the shared
        // frame.
        setContentView(R.layout.layout_base_list);
        contentLayout = findViewById(R.id.layout_content);
        recycleView = findViewById(R.id.mPtrRecycleView);
        // initViews runs before createAdapter and before the first refresh.
        initViews();
        bindAdapter(createAdapter());
    }

    private void bindAdapter(BaseQuickAdapter<E, BaseViewHolder> adapter) {
        // A null adapter leaves nothing wired: no listener, no refresh, and the adapter field
        // stays null.
        if (null != adapter) {
            this.adapter = adapter;
            // canLoadMore is read only here, once per bind.
            recycleView.bindAdapter(this.adapter, canLoadMore());
            recycleView.setRecycleListener(new PtrRecycleView.OnRecycleListener() {
                @Override
                public void onRefresh(int page, int size) {
                    // Refresh and load-more share requestPage; page and size come from
                    // PtrRecycleView.
                    requestPage(page, size);
                }

                @Override
                public void onItemClick(BaseQuickAdapter adapter, int pos) {
                    onItemEvent(adapter, pos);
                }

                @Override
                public void onRefreshData(List result) {
                    // Refresh replaces the list; onLoadMoreData below appends to it.
                    BaseListActivity.this.adapter.setNewData(result);
                }

                @Override
                public void onLoadMore(int page, int size) {
                    requestPage(page, size);
                }

                @Override
                public void onLoadMoreData(List result) {
                    BaseListActivity.this.adapter.addData(result);
                }
            });
            // The first request starts before createHeaderView is called; a null header adds
            // nothing.
            recycleView.refresh();
            View headerView = createHeaderView();
            if (null != headerView) {
                this.adapter.addHeaderView(headerView);
            }
        }
    }

    public abstract void requestPage(int page, int size);

    @Override
    protected void onResume() {
        super.onResume();
        resumed = false;
    }

    public abstract void initViews();

    public abstract BaseQuickAdapter<E, BaseViewHolder> createAdapter();

    public abstract View createHeaderView();

    protected void onItemEvent(BaseQuickAdapter adapter, int position) {

    }

    /**
     * The inflated view joins layout_content after its existing children; because the parent is
     * null, its root layout_* attributes are dropped.
     */
    protected void addContent(int resId) {
        View child = LayoutInflater.from(this).inflate(resId, null);
        contentLayout.addView(child);
    }

    protected void addTopView(View view) {
        // Index 0 puts the view above everything already in layout_content.
        contentLayout.addView(view, 0);
    }

    protected boolean canLoadMore() {
        return true;
    }

}
