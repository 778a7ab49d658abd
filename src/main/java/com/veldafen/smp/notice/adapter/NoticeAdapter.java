/*
 * Binds each NoticeInfo to a layout_notice_item row, showing its title and its creation time
 * formatted by DateUtils.formatDate. convert casts the raw item and delegates to bindItem, so
 * every item must be a NoticeInfo.
 */
package com.veldafen.smp.notice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.NoticeInfo;
import com.veldafen.smp.R;

import me.roadley.fury.utils.DateUtils;

public class NoticeAdapter extends BaseQuickAdapter {


    public NoticeAdapter() {
        super(R.layout.layout_notice_item);
    }

    protected void bindItem(BaseViewHolder viewHolder, NoticeInfo noticeInfo) {
        viewHolder.setText(R.id.tv_notice_title, noticeInfo.getTitle());
        viewHolder.setText(R.id.tv_time, DateUtils.formatDate(noticeInfo.getCreateTime()));
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        bindItem(baseViewHolder, (NoticeInfo) item);
    }
}
