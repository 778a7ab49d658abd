/*
 * Renders feedback replies in layout_reply_item and builds text whose leading label is bold, black
 * and 16dp. A user reply gets a "creator：" label whose length is computed, while other replies use
 * the official_reply_format template and a fixed label length.
 */
package com.veldafen.smp.feedback.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.ReplyInfo;
import com.veldafen.smp.R;

import me.roadley.fury.utils.DateUtils;

/**
 * 消息适配器
 * */
public class ReplyAdapter extends BaseQuickAdapter<ReplyInfo, BaseViewHolder> {

    private Context context;

    public ReplyAdapter(Context context) {
        super(R.layout.layout_reply_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyInfo item) {
        bindReply(helper, item);
    }

    protected void bindReply(BaseViewHolder holder, ReplyInfo reply) {
        // Rows are bound only when the adapter position is not 0, so the row at position 0 gets no
        // text from this method.
        int position = holder.getAdapterPosition();
        if (position != 0) {
            int end = 5; // 官方回复
            String content;
            if (reply.getType() == 1) {
                // For a user reply from creator "Tom", the label "Tom：" gives end 4, so the styled
                // span covers 0 to 4 of "Tom：hi". end must stay within the content length, or
                // setSpan throws.
                end = (reply.getCreator() + "：").length();
                content = reply.getCreator() + "：" + reply.getContent();
            } else {
                content = String.format(context.getString(R.string.official_reply_format), reply.getContent());
            }

            // 设置颜色和字体尺寸
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_black)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes 16 a size in density-independent pixels rather than raw pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.setText(R.id.tv_content, spannableString);
            holder.setText(R.id.tv_time, DateUtils.format(reply.getCreateTime(), "yyyy-MM-dd HH:mm"));
        }
    }
}
