/*
 * Binds each MessageInfo in the message list to one row of layout_message_item: its title, its
 * creation time formatted to minutes, a red-point marker whose visibility follows whether isRead
 * is 0, and a content line whose text depends on the module. The list library calls convert for
 * each row, which casts the item and hands it to bindItem.
 */
package com.veldafen.smp.message.adapter;

import android.content.Context;

import com.google.gson.Gson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.MessageInfo;
import com.veldafen.data.SignInfo;
import com.veldafen.smp.R;

import me.roadley.fury.utils.DateUtils;

public class MessageAdapter extends BaseQuickAdapter {

    private Context context;

    //去解析内容对象使用
    private Gson gson;

    public MessageAdapter(Context context) {
        super(R.layout.layout_message_item);
        this.context = context;
        gson = new Gson();
    }

    /**
     * Chooses the content text by module: feedback messages show a fixed string resource, sign
     * messages keep JSON in content that is parsed as SignInfo so only its address shows, and
     * every other module shows content as it is.
     */
    protected void bindItem(BaseViewHolder viewHolder, MessageInfo item) {
        viewHolder.setText(R.id.tv_title, item.getTitle());
        viewHolder.setText(R.id.tv_time, DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        viewHolder.setGone(R.id.tv_red_point, item.getIsRead() == 0);
        String content;
        // A null module shows the content, as any other module does.
        switch (String.valueOf(item.getModule())) {
            case MessageInfo.SMS_FEED_BACK:
                viewHolder.setText(R.id.tv_content, R.string.message_feedback_content);
                // Returning here skips the final setText, so the resource text is not overwritten
                // by a null content.
                return;
            case MessageInfo.SIGN:
                // The JSON is parsed again on every bind, including each time a row scrolls back
                // into view.
                content = gson.fromJson(item.getContent(), SignInfo.class).getAddress();
                break;
            default:
                content = item.getContent();
        }
        viewHolder.setText(R.id.tv_content, content);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item) {
        // The adapter is raw, so every item in its data must be a MessageInfo for this cast to
        // succeed.
        bindItem(viewHolder, (MessageInfo) item);
    }
}
