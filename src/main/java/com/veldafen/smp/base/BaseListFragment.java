/*
 * Base fragment for paged lists. It inflates a layout holding a PtrRecycleView, asks the subclass
 * for an adapter, and routes both pull-to-refresh and load-more requests from recycleView to the
 * subclass's loadData. The first page loads once, and only when the view exists and the fragment
 * is visible to the user. Whichever of onContentViewCreated and setUserVisibleHint happens last
 * starts it, with viewCreated and dataLoaded carrying that state between the two.
 */
package com.veldafen.smp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.smp.R;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;
import com.veldafen.widget.pulltorefrsh.PtrRecycleView;

import java.util.List;

/**
 * 封装了PtrRecycleView的Fragment基类
 * 需要分页加载的Fragment继承这个类
 * */
public abstract  class BaseListFragment<V extends BaseView,P extends BasePresenter<V>,E> extends BaseFragment<V,P> {
    /**
     * Set only by setupAdapter, and only when createAdapter returned non-null.
     */
    protected BaseQuickAdapter<E, BaseViewHolder> adapter;
    protected PtrRecycleView recycleView;
    /**
     * True once onContentViewCreated has run, so setUserVisibleHint does not refresh before
     * recycleView exists.
     */
    protected boolean viewCreated=false;
    /**
     * Set by refresh() so that visibility changes load the first page at most once.
     */
    protected boolean dataLoaded=false;

    /**
     * A null adapter is ignored, and then no refresh or load-more listener is registered either.
     */
    private void setupAdapter(BaseQuickAdapter<E, BaseViewHolder> adapter) {
        if (adapter==null){
            return;
        }
        this.adapter = adapter;
        recycleView.setAdapter(this.adapter);
        // Inside the listener, BaseListFragment.this selects the fragment's members, because
        // onItemClick's own adapter parameter shadows the field.
        recycleView.setRecycleListener(new PtrRecycleView.OnRecycleListener() {
            @Override
            public void onRefresh(int pageNum, int requestSize) {
                // Both pull-to-refresh and load-more go through loadData, with the page number and
                // size chosen by recycleView.
                loadData(pageNum,requestSize);
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter,int position) {
                BaseListFragment.this.onItemClick(adapter,position);
            }

            @Override
            public void onRefreshData(List data) {
                // A refreshed page replaces the list, while a load-more page is appended.
                BaseListFragment.this.adapter.setNewData(data);
            }

            @Override
            public void onLoadMore(int pageNum, int requestSize) {
                loadData(pageNum,requestSize);
            }

            @Override
            public void onLoadMoreData(List data) {
                BaseListFragment.this.adapter.addData(data);
            }
        });
        // Loads the first page now if the fragment is already visible; otherwise
        // setUserVisibleHint does it when the page is shown.
        if (getUserVisibleHint()&&!dataLoaded){
            refresh();
        }
    }

    protected void onItemClick(BaseQuickAdapter adapter,int position){

    }

    /**
     * Called from onContentViewCreated after initViews; returning null leaves the list with no
     * adapter and no listener.
     */
    public abstract BaseQuickAdapter<E, BaseViewHolder> createAdapter();

    /**
     * Subclasses load the requested page here; this class calls it only through the recycleView
     * listener, never directly.
     */
    public abstract void loadData(int pageNumber,int requestSize);

    /**
     * Runs after recycleView is assigned and before createAdapter, so subclasses can configure
     * recycleView here.
     */
    public abstract void initViews();

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout_* attributes in the XML are not applied
        // here.
        return inflater.inflate(R.layout.layout_base_fragment_list,null);
    }

    @Override
    protected void onContentViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        // recycleView must be assigned before initViews and setupAdapter, which both may use it.
        recycleView=contentView.findViewById(R.id.mPtrRecycleView);
        viewCreated=true;
        initViews();
        setupAdapter(createAdapter());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can arrive before the view exists; then the viewCreated check skips it and setupAdapter
        // handles the first load.
        if (isVisibleToUser&&viewCreated&&!dataLoaded){
            refresh();
        }
    }

    private void refresh() {
        // Marked as loaded before refreshing, so a missing recycleView still counts as loaded.
        dataLoaded=true;
        if (recycleView!=null){
            recycleView.refresh();
        }
    }
}
