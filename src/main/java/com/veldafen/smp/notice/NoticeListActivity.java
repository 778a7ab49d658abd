/*
 * Lists notices page by page and opens a tapped notice in WebActivity. The base list activity
 * calls requestPage, which asks NoticeListPresenterImpl for a page; results return through
 * showNotices into recycleView, and NoticeAdapter draws the rows. No header view is supplied and
 * initViews does nothing.
 */
package com.veldafen.smp.notice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.NoticeInfo;
import com.veldafen.smp.AppConstants;
import com.veldafen.smp.base.BaseListActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.h5.WebActivity;
import com.veldafen.smp.notice.adapter.NoticeAdapter;
import com.veldafen.smp.notice.contract.NoticeListContract;
import com.veldafen.smp.notice.presenter.NoticeListPresenterImpl;

import java.util.List;

public class NoticeListActivity extends BaseListActivity implements NoticeListContract.NoticeListView {


    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void requestPage(int pageNum, int pageSize) {
        ((NoticeListContract.NoticeListPresenter) presenter).loadNotices(pageNum, pageSize);
    }

    @Override
    protected void onItemEvent(BaseQuickAdapter adapter, int position) {
        super.onItemEvent(adapter, position);
        // The item is cast without a null check, so position must point at a loaded NoticeInfo.
        String contentType = ((NoticeInfo) adapter.getItem(position)).getContentType();
        String url ;
        // A null, empty or "0" content type counts as native: the URL is NOTICE_DETAIL_URL with
        // the notice id filled in by String.format. Any other type opens the notice's own webUrl.
        if (TextUtils.isEmpty(contentType) || "0".equals(contentType)) {
            //原生类型，直接拼接路径
            url = String.format(AppConstants.NOTICE_DETAIL_URL, ((NoticeInfo) adapter.getItem(position)).getId());
        } else {
            //链接类型
            url = ((NoticeInfo) adapter.getItem(position)).getWebUrl();
        }
        WebActivity.start(this, url);
    }

    @Override
    public void showNotices(List<NoticeInfo> results) {
        recycleView.setData(results);
    }

    @Override
    public void initViews() {

    }


    @Override
    public BaseQuickAdapter<NoticeInfo, BaseViewHolder> createAdapter() {
        return new NoticeAdapter();
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        // Each call returns a new presenter instance.
        return newPresenter();
    }

    public NoticeListContract.NoticeListPresenter newPresenter() {
        return new NoticeListPresenterImpl();
    }

}
