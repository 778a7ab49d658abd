/*
 * Shows a paged list of messages for one read status, fetched through MessageListPresenterImpl and
 * drawn by MessageAdapter. The base list fragment calls loadData with a page index and size, which
 * forwards readStatus and the current keyword to the presenter; results come back through
 * showMessages into recycleView. Tapping a row opens a screen chosen by module and, for an unread
 * message, flips its read flag locally and tells the server.
 */
package com.veldafen.smp.message.view;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.MessageInfo;
import com.veldafen.smp.base.BaseListFragment;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.feedback.FeedbackDetailActivity;
import com.veldafen.smp.message.MessageDetailActivity;
import com.veldafen.smp.message.adapter.MessageAdapter;
import com.veldafen.smp.message.contract.MessageListContract;
import com.veldafen.smp.message.presenter.MessageListPresenterImpl;
import com.veldafen.smp.sign.SignCalendarActivity;

import java.util.List;

/**
 * 展示信息列表
 */
public class MessageFragment extends BaseListFragment implements MessageListContract.MessageListView {

    /**
     * Set from the arguments in initViews; it stays 0 when there are no arguments, and getInt also
     * gives 0 when the isRead key is absent.
     */
    private int readStatus;
    /**
     * Null until search is called; sent with every page load so paging keeps the current filter.
     */
    private String keyword;

    /**
     * The isRead value is read back in initViews under the same key.
     */
    public static MessageFragment newInstance(int isRead) {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("isRead", isRead);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData(int pageIndex, int pageSize) {
        ((MessageListContract.MessageListPresenter) presenter).loadMessages(readStatus, keyword, pageIndex, pageSize);
    }

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, int position) {
        super.onItemClick(adapter, position);
        MessageInfo messageInfo = (MessageInfo) adapter.getItem(position);
        if (null == messageInfo) {
            return;
        }
        // Routes by module; any value other than sign or smsFeedBack, null included, opens the
        // generic detail page.
        switch (String.valueOf(messageInfo.getModule())) {
            case MessageInfo.SIGN:
                SignCalendarActivity.start(getContext(), messageInfo);
                break;
            case MessageInfo.SMS_FEED_BACK:
                FeedbackDetailActivity.start(getContext(), messageInfo);
                break;

            default:
                MessageDetailActivity.start(getContext(), messageInfo);
        }
        // The flag is set before the request, so the row redraws as read at once, whatever the
        // request's outcome.
        if (messageInfo.getIsRead() == 0) {
            messageInfo.setIsRead(1);
            ((MessageListContract.MessageListPresenter) presenter).markAsRead(messageInfo.getId());
        }
        //只刷新该item
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showMessages(List<MessageInfo> messageInfos) {
        recycleView.setData(messageInfos);
    }

    public void search(String key) {
        // Stored before refresh so any load that follows uses it; a null or empty key clears the
        // filter, because the presenter drops empty keywords.
        this.keyword = key;
        //进行一次搜索
        recycleView.refresh();
    }

    @Override
    public void initViews() {
        if (null != getArguments()) {
            readStatus = getArguments().getInt("isRead");
        }
    }


    @Override
    public BaseQuickAdapter<MessageInfo, BaseViewHolder> createAdapter() {
        return new MessageAdapter(getContext());
    }

    @Override
    public BasePresenter createPresenter() {
        // Each call builds a new presenter instance.
        return newPresenter();
    }

    public MessageListContract.MessageListPresenter newPresenter() {
        return new MessageListPresenterImpl();
    }
}
