/*
 * Binds each FeedbackInfo to a row of layout_feedback_item, filling in the title, the content, the
 * formatted creation time and a reply-status label. convert only delegates to bindFeedback, so a
 * subclass can override the binding.
 */
package com.veldafen.smp.feedback.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.FeedbackInfo;
import com.veldafen.smp.R;

import me.roadley.fury.utils.DateUtils;

/**
 * 意见反馈适配器
 * */
public class FeedbackAdapter extends BaseQuickAdapter<FeedbackInfo, BaseViewHolder> {

    private Context context;

    public FeedbackAdapter(Context context) {
        super(R.layout.layout_feedback_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackInfo item) {
        bindFeedback(helper, item);
    }

    protected void bindFeedback(BaseViewHolder holder, FeedbackInfo feedback) {
        holder.setText(R.id.tv_title, feedback.getTitle());
        holder.setText(R.id.tv_content, feedback.getContent());
        holder.setText(R.id.tv_time, DateUtils.format(
                feedback.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // A reply status of 0 shows the unanswered string, and any other value, such as 1 or 2,
        // shows answered.
        holder.setText(R.id.tv_status, feedback.getReplyStatus() ==
                0 ? R.string.unanswered : R.string.answered);
    }
}
