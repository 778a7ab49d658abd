/*
 * Pull-to-refresh list with paging. A swipe or refresh() calls requestFirstPage, which resets
 * pageNum and asks the OnRecycleListener for page 1; scrolling to the last row makes checkLoadMore
 * ask for the next page. The owner answers each request by calling setData with the rows, or with
 * null on failure. setData sends the rows to onRefreshData or onLoadMoreData, depending on
 * pageNum. The loading and hasMore flags link these steps: only one request runs at a time, and a
 * page shorter than PAGE_SIZE stops further paging until the next refresh.
 */
package com.veldafen.widget.pulltorefrsh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldafen.smp.R;

import java.util.List;

/**
 * 下拉刷新、上拉分页的列表。页码从1开始，每页PAGE_SIZE条；某页不满一页时不再加载更多
 */
public class PtrRecycleView extends SwipeRefreshLayout {

    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 10;

    private final RecyclerListView recyclerView;
    private OnRecycleListener recycleListener;
    /**
     * Stored by bindAdapter and read on every scroll, so passing false turns paging off for good
     * for that adapter.
     */
    private boolean canLoadMore = true;
    /**
     * The page last asked for; setData delivers it.
     */
    private int pageNum = FIRST_PAGE;
    /**
     * True from the moment a request is sent until setData. checkLoadMore skips while it is set,
     * so a fast scroll asks for each page only once.
     */
    private boolean loading;
    /**
     * Starts false, so no next page is asked for until a first page of at least PAGE_SIZE rows has
     * come back through setData.
     */
    private boolean hasMore;

    public PtrRecycleView(Context context) {
        this(context, null);
    }

    public PtrRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.colorPrimary);
        recyclerView = new RecyclerListView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture already shows the spinner, so only the request is needed here,
                // unlike refresh().
                requestFirstPage();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Runs on every scroll step; the guards in checkLoadMore keep this from sending
                // repeated requests.
                checkLoadMore();
            }
        });
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        bindAdapter(adapter, true);
    }

    /**
     * canLoadMore false keeps the list to the first page.
     */
    public void bindAdapter(BaseQuickAdapter adapter, boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks are passed on only while a listener is set, with the adapter's own
                // position unchanged.
                if (recycleListener != null) {
                    recycleListener.onItemClick(adapter, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setRecycleListener(OnRecycleListener listener) {
        this.recycleListener = listener;
    }

    public void setListDivider(boolean show) {
        recyclerView.setListDivider(show);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Shows the spinner and asks for the first page again.
     */
    public void refresh() {
        setRefreshing(true);
        requestFirstPage();
    }

    private void requestFirstPage() {
        // Resetting the page here makes the next setData take the replace branch and call
        // onRefreshData.
        pageNum = FIRST_PAGE;
        loading = true;
        if (recycleListener != null) {
            recycleListener.onRefresh(pageNum, PAGE_SIZE);
        }
    }

    /**
     * Asks for the next page once the last row is on screen, unless a request is running or the
     * last page came back short.
     */
    private void checkLoadMore() {
        // isRefreshing() also blocks paging while a first-page reload is running, so the two
        // requests never overlap.
        if (!canLoadMore || !hasMore || loading || isRefreshing() || recycleListener == null) {
            return;
        }
        // The cast relies on the LinearLayoutManager that RecyclerListView installs in its
        // constructor.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        // Example: with 10 rows and row 9 visible, 9 >= 9, so page 2 is requested. An empty list
        // never triggers paging.
        if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
            loading = true;
            // pageNum is raised before the call so that setData, which reads it, treats the answer
            // as a later page.
            pageNum++;
            recycleListener.onLoadMore(pageNum, PAGE_SIZE);
        }
    }

    /**
     * Delivers the page last asked for: the first page replaces the list (onRefreshData), a later
     * one is appended (onLoadMoreData). Null means the request failed: the spinner stops and a
     * failed later page can be asked for again.
     */
    public void setData(List data) {
        // Both flags are cleared first, so even a failed request stops the spinner and lets paging
        // start again.
        setRefreshing(false);
        loading = false;
        if (data == null) {
            // Undoes the increment made in checkLoadMore, so the next scroll to the end asks for
            // the same page again. A failed page 3 leaves pageNum at 2. hasMore keeps its previous
            // value.
            if (pageNum > FIRST_PAGE) {
                pageNum--;
            }
            return;
        }
        // Example: 10 rows keep paging on and 7 rows end it. An empty first page also ends it.
        hasMore = data.size() >= PAGE_SIZE;
        if (recycleListener != null) {
            // The branch depends on the page last asked for, not on the contents of data.
            if (pageNum == FIRST_PAGE) {
                recycleListener.onRefreshData(data);
            } else {
                recycleListener.onLoadMoreData(data);
            }
        }
    }

    public interface OnRecycleListener {
        void onRefresh(int pageNum, int pageSize);

        void onItemClick(BaseQuickAdapter adapter, int position);

        void onRefreshData(List data);

        void onLoadMore(int pageNum, int pageSize);

        void onLoadMoreData(List data);
    }
}
