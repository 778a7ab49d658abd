package com.veldafen.smp.feedback;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.data.FeedbackInfo;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.widget.pulltorefrsh.PtrRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class FeedbackTest {

    private static final Store STORE = AppTestRunner.server().store();

    @Test
    public void submitChecksTitleThenContentCountsWordsAndSendsTheFeedback() {
        logIn();
        FeedbackActivity screen = open(FeedbackActivity.class, FeedbackActivity::start);
        EditText title = screen.findViewById(R.id.et_title);
        EditText content = screen.findViewById(R.id.et_content);
        View commit = screen.findViewById(R.id.tv_commit);
        title.setText("  ");
        commit.performClick();
        assertEquals("请输入反馈标题", Ui.toast());
        title.setText("无法预约");
        commit.performClick();
        assertEquals("请输入反馈内容", Ui.toast());
        content.setText("预约页面一直在加载");
        assertEquals("9/250", text(screen, R.id.tv_word_num));

        commit.performClick();
        Ui.await("feedback sent", () -> "提交成功，感谢您的反馈".equals(Ui.toast()));
        assertEquals("", title.getText().toString());
        assertEquals("", content.getText().toString());
        assertEquals("0/250", text(screen, R.id.tv_word_num));
        Store.Feedback sent = STORE.feedbacks.get(STORE.feedbacks.size() - 1);
        assertEquals(Arrays.asList(1, "无法预约", "预约页面一直在加载", 0),
                Arrays.asList(sent.lawyerUserId, sent.title, sent.content, sent.replyStatus));
    }

    @Test
    public void historyTabsListFeedbackByReplyStatusAndATapOpensItsDetail() {
        logIn();
        FeedbackActivity feedback = open(FeedbackActivity.class, FeedbackActivity::start);
        shadowOf(feedback).clickMenuItem(R.id.menu_feedback);
        FeedbackRecordActivity screen = Robolectric.buildActivity(FeedbackRecordActivity.class,
                shadowOf(feedback).getNextStartedActivity()).setup().get();
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        int[] replyStatus = {-1, 1, 0};
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab);
            assertEquals(titles(replyStatus[tab]), loaded(page(pager, tab), R.id.tv_title));
        }
        List<String> answered = rowTexts(page(pager, 1), R.id.tv_status);
        assertTrue(answered.size() > 0 && answered.stream().allMatch("已回复"::equals));

        RecyclerView list = find(page(pager, 2), RecyclerView.class);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        Ui.assertOpens(FeedbackDetailActivity.class, detail);
        assertEquals(titles(0).get(0), detail.<FeedbackInfo>getParcelableExtra("feedback_info").getTitle());
    }

    @Test
    public void detailShowsTheFeedbackWithItsRepliesAndSendsAReply() {
        logIn();
        FeedbackDetailActivity screen = open(FeedbackDetailActivity.class,
                host -> FeedbackDetailActivity.start(host, feedback(401, "上传文件失败")));
        View ptr = screen.findViewById(R.id.mPtrRecycleView);
        RecyclerView list = find(ptr, RecyclerView.class);
        List<String> replies = loaded(ptr, R.id.tv_content);
        assertEquals("反馈详情", text(screen, R.id.tv_title));
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("上传文件失败", ((TextView) header.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_record_title).getVisibility());
        assertEquals(Arrays.asList("官方回复：文件不能超过10M，请压缩后重新上传。", "林志明：已重新上传成功，谢谢。"), replies);

        EditText reply = screen.findViewById(R.id.et_reply);
        reply.setText(" ");
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("回复内容不能为空", Ui.toast());
        reply.setText("已收到，谢谢");
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("", reply.getText().toString());
        Ui.await("reply added", () -> rowTexts(list, R.id.tv_content).size() == 3);
        assertEquals("林志明：已收到，谢谢", rowTexts(list, R.id.tv_content).get(2));
        Store.Reply sent = STORE.replies.get(STORE.replies.size() - 1);
        assertEquals(Arrays.asList(401, "已收到，谢谢"), Arrays.asList(sent.feedbackId, sent.content));
    }

    @Test
    public void aFailedReplyLoadShowsTheServerMessageAndStopsTheSpinner() {
        logIn();
        FeedbackDetailActivity screen = open(FeedbackDetailActivity.class,
                host -> FeedbackDetailActivity.start(host, feedback(9999, "已删除的反馈")));
        PtrRecycleView ptr = screen.findViewById(R.id.mPtrRecycleView);
        Ui.await("failed load", () -> "反馈不存在".equals(Ui.toast()));
        Ui.await("spinner stopped", () -> !ptr.isRefreshing());
    }

    private static FeedbackInfo feedback(int id, String title) {
        return new Gson().fromJson("{\"id\":" + id + ",\"title\":\"" + title + "\",\"content\":\"内容\"}", FeedbackInfo.class);
    }

    private static void logIn() {
        Ui.grantAll();
        Ui.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Titles of the lawyer's feedback the server holds with this reply status (-1: all), newest first. */
    private static List<String> titles(int replyStatus) {
        List<Store.Feedback> list = new ArrayList<>();
        for (Store.Feedback f : STORE.feedbacks) {
            if (f.lawyerUserId == 1 && (replyStatus == -1 || f.replyStatus == replyStatus)) list.add(f);
        }
        list.sort(Comparator.comparingLong((Store.Feedback f) -> f.createTime).reversed());
        List<String> titles = new ArrayList<>();
        for (Store.Feedback f : list) titles.add(f.title);
        return titles;
    }

    /** Opens a screen from the intent its own start method builds. */
    private static <T extends Activity> T open(Class<T> screen, Consumer<Activity> start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        return Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static View page(ViewPager pager, int tab) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the list under root has loaded, then gives the text each row shows in the given view. */
    private static List<String> loaded(View root, int textId) {
        PtrRecycleView ptr = find(root, PtrRecycleView.class);
        Ui.await("list loaded", () -> !ptr.isRefreshing());
        return rowTexts(root, textId);
    }

    /** The text each item row (not the header) shows in the given view, as the list binds it. */
    private static List<String> rowTexts(View root, int textId) {
        RecyclerView list = find(root, RecyclerView.class);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) != 0) continue;
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
