/*
 * Tests the feedback screens end to end against the ServerStandIn. Each test grants permissions,
 * logs in through Ui, and opens a screen with that screen's own start method. It then checks both
 * what the screen shows and what the server's Store recorded. Expected lists are computed from the
 * same Store the server answers from. Tests that send data read the last entry of a Store list, so
 * they rely on the server appending new entries at the end.
 */
package com.veldafen.smp.feedback;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class FeedbackTest {

    /**
     * AppTestRunner keeps one server per JVM, so this Store is the one the app's requests change.
     */
    private static final Store STORE = AppTestRunner.server().store();

    @Test
    public void submitChecksTitleThenContentCountsWordsAndSendsTheFeedback() {
        Ui.grantAll();
        Ui.logIn();
        FeedbackActivity screen = Ui.open(FeedbackActivity.class, FeedbackActivity::start);
        EditText title = screen.findViewById(R.id.et_title);
        EditText content = screen.findViewById(R.id.et_content);
        View commit = screen.findViewById(R.id.tv_commit);
        // A title made only of spaces must be rejected like an empty one.
        title.setText("  ");
        commit.performClick();
        assertEquals("请输入反馈标题", Ui.toast());
        title.setText("无法预约");
        commit.performClick();
        assertEquals("请输入反馈内容", Ui.toast());
        content.setText("预约页面一直在加载");
        // The counter shows the characters typed against the 250 limit; the nine characters of
        // this content give 9/250.
        assertEquals("9/250", Ui.text(screen, R.id.tv_word_num));

        commit.performClick();
        // The success toast only appears after the server call, so the test waits for it instead
        // of asserting at once.
        Ui.await("feedback sent", () -> "提交成功，感谢您的反馈".equals(Ui.toast()));
        assertEquals("", title.getText().toString());
        assertEquals("", content.getText().toString());
        assertEquals("0/250", Ui.text(screen, R.id.tv_word_num));
        // The last entry is the feedback just sent.
        Store.Feedback sent = STORE.feedbacks.get(STORE.feedbacks.size() - 1);
        // 1 is the id of the logged-in user, and 0 is the reply status of a new feedback.
        assertEquals(Arrays.asList(1, "无法预约", "预约页面一直在加载", 0),
                Arrays.asList(sent.lawyerUserId, sent.title, sent.content, sent.replyStatus));
    }

    @Test
    public void historyTabsListFeedbackByReplyStatusAndATapOpensItsDetail() {
        Ui.grantAll();
        Ui.logIn();
        FeedbackActivity feedback = Ui.open(FeedbackActivity.class, FeedbackActivity::start);
        // Tapping the menu item starts FeedbackRecordActivity. It is then built from that intent
        // so it receives the intent's extras.
        shadowOf(feedback).clickMenuItem(R.id.menu_feedback);
        FeedbackRecordActivity screen = Robolectric.buildActivity(FeedbackRecordActivity.class,
                shadowOf(feedback).getNextStartedActivity()).setup().get();
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        // Tabs are mapped to reply status by index: tab 0 shows all (-1), tab 1 replied (1), tab 2
        // not replied (0).
        int[] replyStatus = {-1, 1, 0};
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab);
            // Each tab is selected before its page view is read, so its fragment has a view and
            // its list has a load to wait for.
            assertEquals(titles(replyStatus[tab]), Ui.loaded(Ui.pageView(pager, tab), R.id.tv_title));
        }
        List<String> answered = Ui.rowTexts(Ui.pageView(pager, 1), R.id.tv_status);
        // Every row of tab 1 must show the replied status, and at least one row must exist so the
        // check is not empty.
        assertTrue(answered.size() > 0 && answered.stream().allMatch("已回复"::equals));

        RecyclerView list = Ui.find(Ui.pageView(pager, 2), RecyclerView.class);
        // Needs row 0 to be laid out. The click opens the detail screen with the tapped item as a
        // parcelable extra.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        Ui.assertOpens(FeedbackDetailActivity.class, detail);
        // The first row of the not-replied tab is the newest such feedback, following the order
        // titles() produces.
        assertEquals(titles(0).get(0), detail.<FeedbackInfo>getParcelableExtra("feedback_info").getTitle());
    }

    @Test
    public void detailShowsTheFeedbackWithItsRepliesAndSendsAReply() {
        Ui.grantAll();
        Ui.logIn();
        FeedbackDetailActivity screen = Ui.open(FeedbackDetailActivity.class,
                host -> FeedbackDetailActivity.start(host, feedback(401, "上传文件失败")));
        View ptr = screen.findViewById(R.id.mPtrRecycleView);
        RecyclerView list = Ui.find(ptr, RecyclerView.class);
        // Waiting for the spinner to stop before reading the rows means the replies from the
        // server are present.
        List<String> replies = Ui.loaded(ptr, R.id.tv_content);
        assertEquals("反馈详情", Ui.text(screen, R.id.tv_title));
        // Position 0 is the header showing the feedback itself; its record title is visible
        // because replies exist.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("上传文件失败", ((TextView) header.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_record_title).getVisibility());
        // rowTexts skips the header, so only the replies are listed, each with its sender label in
        // front.
        assertEquals(Arrays.asList("官方回复：文件不能超过10M，请压缩后重新上传。", "林志明：已重新上传成功，谢谢。"), replies);

        EditText reply = screen.findViewById(R.id.et_reply);
        // A single space counts as empty.
        reply.setText(" ");
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("回复内容不能为空", Ui.toast());
        reply.setText("已收到，谢谢");
        screen.findViewById(R.id.tv_send).performClick();
        // The field is cleared as soon as the tap is handled, without idling the looper; the new
        // row only shows once the request returns, hence the await below.
        assertEquals("", reply.getText().toString());
        // Three rows: the two seeded replies plus the new one, added at the end.
        Ui.await("reply added", () -> Ui.rowTexts(list, R.id.tv_content).size() == 3);
        assertEquals("林志明：已收到，谢谢", Ui.rowTexts(list, R.id.tv_content).get(2));
        Store.Reply sent = STORE.replies.get(STORE.replies.size() - 1);
        assertEquals(Arrays.asList(401, "已收到，谢谢"), Arrays.asList(sent.feedbackId, sent.content));
    }

    @Test
    public void theFirstReplyShowsTheRecordTitle() {
        Ui.grantAll();
        Ui.logIn();
        FeedbackDetailActivity screen = Ui.open(FeedbackDetailActivity.class,
                host -> FeedbackDetailActivity.start(host, feedback(402, "预约时段建议")));
        View ptr = screen.findViewById(R.id.mPtrRecycleView);
        RecyclerView list = Ui.find(ptr, RecyclerView.class);
        // Feedback 402 has no replies in the seed, so only the header is in the list.
        assertEquals(Arrays.asList(), Ui.loaded(ptr, R.id.tv_content));
        // The header view is kept so the same view can be checked again after the reply.
        View title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_record_title);
        assertEquals(View.GONE, title.getVisibility());
        ((EditText) screen.findViewById(R.id.et_reply)).setText("请尽快处理");
        screen.findViewById(R.id.tv_send).performClick();
        Ui.await("reply added", () -> Ui.rowTexts(list, R.id.tv_content).size() == 1);
        // The first reply makes the existing header show its record title.
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void aFailedReplyLoadShowsTheServerMessageAndStopsTheSpinner() {
        Ui.grantAll();
        Ui.logIn();
        FeedbackDetailActivity screen = Ui.open(FeedbackDetailActivity.class,
                host -> FeedbackDetailActivity.start(host, feedback(9999, "已删除的反馈")));
        PtrRecycleView ptr = screen.findViewById(R.id.mPtrRecycleView);
        Ui.await("failed load", () -> "反馈不存在".equals(Ui.toast()));
        // The spinner has to stop after a failed load too, not only after a successful one.
        Ui.await("spinner stopped", () -> !ptr.isRefreshing());
    }

    private static FeedbackInfo feedback(int id, String title) {
        // The title is placed into the JSON text as it is, so titles must not contain quotes or
        // backslashes.
        return new Gson().fromJson("{\"id\":" + id + ",\"title\":\"" + title + "\",\"content\":\"内容\"}", FeedbackInfo.class);
    }

    /** Titles of the lawyer's feedback the server holds with this reply status (-1: all), newest first. */
    private static List<String> titles(int replyStatus) {
        List<Store.Feedback> list = new ArrayList<>();
        for (Store.Feedback f : STORE.feedbacks) {
            // Only feedback of user 1 counts, which is the account logIn uses.
            if (f.lawyerUserId == 1 && (replyStatus == -1 || f.replyStatus == replyStatus)) list.add(f);
        }
        // Sorted by createTime, newest first, the order the screen is expected to list them in.
        list.sort(Comparator.comparingLong((Store.Feedback f) -> f.createTime).reversed());
        List<String> titles = new ArrayList<>();
        for (Store.Feedback f : list) titles.add(f.title);
        return titles;
    }
}
