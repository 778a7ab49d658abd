/*
 * Shows one feedback item as a list header, with its replies listed below it, and lets the user
 * send a new reply. The feedback arrives through the intent either as a parcelable FeedbackInfo or
 * as a MessageInfo whose content is JSON parsed by Gson. initViews reads the intent last, and
 * createHeaderView, sendReply and requestPage all read feedbackInfo, so they rely on it having
 * been loaded. Replies come from the presenter through showReplies, and a sent reply comes back
 * through onReplySent and is appended to the adapter. Paging is off, and requestPage asks the
 * presenter for this feedback's replies by id.
 */
package com.veldafen.smp.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.FeedbackInfo;
import com.veldafen.data.MessageInfo;
import com.veldafen.data.ReplyInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseListActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.feedback.adapter.ReplyAdapter;
import com.veldafen.smp.feedback.contract.ReplyContract;
import com.veldafen.smp.feedback.presenter.ReplyPresenterImpl;
import com.veldafen.util.DensityUtils;
import com.veldafen.widget.ExpandTextView;

import java.util.List;

import me.roadley.fury.utils.DateUtils;

/**
 * 反馈详情页面
 * */
public class FeedbackDetailActivity extends BaseListActivity implements ReplyContract.ReplyView {
    private EditText replyEdit;
    private TextView sendView;
    private FeedbackInfo feedbackInfo;
    private TextView recordTitleView;

    public static void start(Context context, FeedbackInfo feedback) {
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        // The key must match the one read in loadFeedbackFromIntent.
        intent.putExtra("feedback_info",feedback);
        context.startActivity(intent);
    }

    public static void start(Context context, MessageInfo messageInfo) {
        Intent intent = new Intent(context,FeedbackDetailActivity.class);
        intent.putExtra("message_info",messageInfo);
        // The new-task flag lets this start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean canLoadMore() {
        // Replies are loaded without further pages.
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        addContent(R.layout.activity_feedback_detail);
        replyEdit=findViewById(R.id.et_reply);
        sendView=findViewById(R.id.tv_send);
        sendView.setOnClickListener(this);
        // Reply rows are shown without dividers.
        recycleView.setListDivider(false);

        replyEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // After 400 ms the list scrolls to the position equal to the reply count; for
                // example, 3 replies scroll to position 3.
                recycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recycleView.scrollToPosition(adapter.getData().size());
                    }
                },400);
                // Returning false leaves the touch unconsumed, so the field still takes focus and
                // opens the keyboard.
                return false;
            }
        });

        loadFeedbackFromIntent();
    }

    private void loadFeedbackFromIntent() {
        // The feedback_info extra wins. Otherwise the message_info content is parsed. If neither
        // extra is present, feedbackInfo stays null.
        feedbackInfo= getIntent().getParcelableExtra("feedback_info");
        if (feedbackInfo==null){
            MessageInfo messageInfo = getIntent().getParcelableExtra("message_info");
            if (messageInfo!=null){
                feedbackInfo=new Gson().fromJson(messageInfo.getContent(), FeedbackInfo.class);
            }
        }
    }

    @Override
    public BaseQuickAdapter<ReplyInfo, BaseViewHolder> createAdapter() {
        return new ReplyAdapter(this);
    }

    @Override
    public View createHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_feedback_detail_header, null);
        TextView titleView=headerView.findViewById(R.id.tv_title);
        TextView timeView=headerView.findViewById(R.id.tv_time);
        recordTitleView=headerView.findViewById(R.id.tv_record_title);
        ExpandTextView contentView=headerView.findViewById(R.id.mExpandTextView);

        titleView.setText(feedbackInfo.getTitle());
        // Formatted as year-month-day and 24-hour hours and minutes.
        timeView.setText(DateUtils.format(feedbackInfo.getCreateTime(),"yyyy-MM-dd HH:mm"));
        SparseBooleanArray collapsedSparseArray=new SparseBooleanArray();
        contentView.setText(feedbackInfo.getContent(),collapsedSparseArray,0);
        // Needed because the header was inflated without a parent.
        headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return headerView;
    }

    @Override
    public void showReplies(List<ReplyInfo> replyInfos) {
        // A null list (a failed request) only stops the refresh. An empty list hides the record
        // title but is still passed to the list.
        if (replyInfos!=null){
            // The record title is shown only when there is at least one reply; zero replies give
            // GONE.
            int visible=replyInfos.size()>0?View.VISIBLE:View.GONE;
            recordTitleView.setVisibility(visible);
        }
        recycleView.setData(replyInfos);
    }

    @Override
    public BasePresenter getPresenter() {
        // A new presenter on every call.
        return newPresenter();
    }


    public ReplyContract.ReplyPresenter newPresenter() {
        return new ReplyPresenterImpl();
    }

    @Override
    public void onReplySent(ReplyInfo replyInfo) {
        // A null reply is ignored. Otherwise it is appended, and the record title is shown because
        // a reply now exists.
        if (replyInfo!=null){
            adapter.addData(replyInfo);
            recordTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_send:
                sendReply();
                break;
        }
    }

    private void sendReply() {
        String content = replyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            showToast(R.string.reply_content_empty_tip);
            return;
        }
        // The field is cleared before the presenter is called, and the text is not kept anywhere
        // here.
        replyEdit.setText("");
        DensityUtils.hideKeyboard(replyEdit);
        ((ReplyContract.ReplyPresenter)presenter).sendReply(feedbackInfo.getId(),content);
    }

    @Override
    public void requestPage(int pageNo, int pageSize) {
        ((ReplyContract.ReplyPresenter)presenter).loadReplies(feedbackInfo.getId(),pageNo,pageSize);
    }
}
