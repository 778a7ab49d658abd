/*
 * Shows a message's title, time and content, first from the MessageInfo in the intent and then
 * from the detail the presenter loads by its id. Once the content view is laid out, the text is
 * rewrapped with explicit line breaks to fit its width. Any text after the last '>' then becomes a
 * link that downloads using the message's remark. Each bind adds a one-shot layout listener, so
 * showDetail wraps the new content again.
 */
package com.veldafen.smp.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.veldafen.data.MessageInfo;
import com.veldafen.file.FileDownloader;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.message.contract.MessageDetailContract;
import com.veldafen.smp.message.presenter.MessageDetailPresenterImpl;
import com.veldafen.util.LinkSpan;

import me.roadley.fury.utils.DateUtils;

public class MessageDetailActivity extends BaseActivity implements MessageDetailContract.MessageDetailView {

    private TextView messageTitleView;
    private TextView timeView;
    private TextView contentView;

    private MessageInfo messageInfo;

    /**
     * 按控件宽度手动插入换行
     */
    private String wrapText(TextView textView) {

        String str = textView.getText().toString();
        Paint tvPaint = textView.getPaint();
        float paintWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Carriage returns are dropped so that only \n separates paragraphs; split also drops
        // trailing empty strings.
        String[] paragraphs = str.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String para : paragraphs) {
            if (tvPaint.measureText(para) <= paintWidth) {
                sbNewText.append(para);
            } else {
                float measure = 0;
                // Widths are added up one character at a time. The character that overflows starts
                // a new line and, through i--, is measured again from zero. At a width of 100 with
                // characters 30 wide, three fit (90) and the fourth would reach 120, so the break
                // goes before it.
                for (int i = 0; i != para.length(); i++) {
                    char itemChar = para.charAt(i);
                    measure += tvPaint.measureText(String.valueOf(itemChar));
                    if (measure <= paintWidth) {
                        sbNewText.append(itemChar);
                    } else {
                        sbNewText.append("\n");
                        i--;
                        measure = 0;
                    }
                }
            }
            // Every paragraph ends with a line break. The last one is removed below unless the
            // original text ended with one, so a\nb comes back as a\nb.
            sbNewText.append("\n");
        }
        if (!str.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }


    public static void start(Context context, MessageInfo info) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("message_info", info);
        // Needed when context is not an activity, such as an application or service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // Must come before initViews, because its bindData reads messageInfo.
        loadMessageInfo();
        initViews();
        requestDetail();
    }

    /**
     * 最后一个 ">" 之后的文字设为链接，点击时下载备注中的文件
     */
    private void setLinkContent(String contentLink) {
        // The index just past the last '>', or 0 when there is none, which keeps the text plain.
        // For "See attachment >report.pdf", the link covers "report.pdf".
        int linkIndex = contentLink.lastIndexOf(">") + 1;
        if (linkIndex < 1) {
            contentView.setText(contentLink);
            return;
        }
        String linkText = contentLink.substring(linkIndex);
        SpannableString contentSpannable = new SpannableString(contentLink);
        LinkSpan linkSpan = new LinkSpan(this, linkText) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                // Reads messageInfo at click time, so the latest detail from showDetail is used.
                if (!TextUtils.isEmpty(messageInfo.getRemark())) {
                    FileDownloader downloader = new FileDownloader(MessageDetailActivity.this);
                    // The remark is split on commas. The first part is always passed first, and
                    // the second part, or an empty string, is passed second; any further parts are
                    // ignored.
                    String[] strs = messageInfo.getRemark().split(",");
                    if (strs.length == 1) {
                        downloader.downloadFile(strs[0], "");
                    } else {
                        downloader.downloadFile(strs[0], strs[1]);
                    }
                }
            }
        };
        linkSpan.setNormalizedText(linkText);
        contentSpannable.setSpan(linkSpan, linkIndex, contentLink.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        contentView.setText(contentSpannable);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadMessageInfo() {
        messageInfo = getIntent().getParcelableExtra("message_info");
    }

    private void initViews() {
        messageTitleView = findViewById(R.id.tv_message_title);
        timeView = findViewById(R.id.tv_time);
        contentView = findViewById(R.id.tv_content);
        bindData();
    }

    private void bindData() {
        messageTitleView.setText(messageInfo.getTitle());
        timeView.setText(DateUtils.format(messageInfo.getCreateTime(), "yyyy-MM-dd HH:mm"));
        contentView.setText(messageInfo.getContent());
        // The content is shown plain first; wrapping and the link wait for layout, when the view's
        // width is known.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener());
    }

    private class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Removed first, so it runs once per bind and not on the later layouts that its own
            // setText causes.
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String modifiedContent = wrapText(contentView);
            if (!TextUtils.isEmpty(modifiedContent)) {
                setLinkContent(modifiedContent);
            }
        }
    }

    private void requestDetail() {
        ((MessageDetailContract.MessageDetailPresenter) presenter).loadDetail(messageInfo.getId());
    }

    @Override
    public void showDetail(MessageInfo info) {
        // Replaces the copy from the intent and binds again, which also adds a new layout
        // listener.
        this.messageInfo = info;
        bindData();
    }

    @Override
    public BasePresenter getPresenter() {
        return newPresenter();
    }

    public MessageDetailContract.MessageDetailPresenter newPresenter() {
        return new MessageDetailPresenterImpl();
    }
}
