/*
 * Drives the message screens through the app's UI against the stub server's Store, reading it for
 * expected values and, in one test, adding new messages to it. Each test grants permissions and
 * logs in before opening a screen, because the screens load their data from the server for the
 * logged-in user. Expected list contents come from titles(), which filters the Store's messages
 * for user 1 and sorts them newest first, the order the lists are expected to show. message()
 * appends rows to the shared Store with creation times a few seconds ahead, so they sort above the
 * seeded ones; nothing here removes them. The push test wraps each payload in a JPush broadcast
 * and checks which screen it starts and with which extras.
 */
package com.veldafen.smp.message;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veldafen.data.MessageInfo;
import com.veldafen.receiver.JPushReceiver;
import com.veldafen.smp.AppConstants;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.feedback.FeedbackDetailActivity;
import com.veldafen.smp.h5.WebActivity;
import com.veldafen.smp.sign.SignCalendarActivity;
import com.veldafen.storage.StoragePaths;
import com.veldafen.util.LinkSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import cn.jpush.android.api.JPushInterface;
import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MessageTest {

    /**
     * The Store behind AppTestRunner.server(). Tests read expectations from it and change it in
     * place (new messages, noData entries), and the assertions rely on the app's requests seeing
     * those changes.
     */
    private static final Store STORE = AppTestRunner.server().store();

    @Test
    public void eachTabListsItsOwnMessages() {
        Ui.grantAll();
        Ui.logIn();
        MessageActivity screen = Ui.open(MessageActivity.class, MessageActivity::start);
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        // Maps each tab index to the isRead value it lists. -1 means every message for tab 0, then
        // 0 for tab 1 and 1 for tab 2; titles() is given a filter that accepts all when the state
        // is -1.
        int[] isRead = {-1, 0, 1};
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab);
            View page = Ui.pageView(pager, tab);
            // Copied into a local so the lambda below can capture it; the loop variable tab
            // changes each pass and so is not effectively final.
            int state = isRead[tab];
            // For tab 1, state is 0, so only Store messages with isRead == 0 are expected, in
            // newest-first order.
            assertEquals(titles(m -> state == -1 || m.isRead == state), Ui.loaded(page, R.id.tv_title));
        }
        // Row contents of the all-messages tab. The checks below only require these three contents
        // to appear somewhere in it, in any order.
        List<String> all = Ui.rowTexts(Ui.pageView(pager, 0), R.id.tv_content);
        assertTrue(all.contains("您的意见反馈有了新的回复，点击查看"));
        assertTrue(all.contains("福建省厦门市思明区看守所"));
        assertTrue(all.contains("您提交的张某某盗窃案绑定申请已审核通过。"));
    }

    @Test
    public void searchFindsMessagesByKeyword() {
        Ui.grantAll();
        Ui.logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start() only records an Intent on the host; the next statement takes that Intent from
        // the shadow and builds the real screen from it.
        MessageSearchActivity.start(host);
        // Rebuilt from its saved state, the screen keeps one result list, the one it searches.
        MessageSearchActivity screen = Robolectric.buildActivity(MessageSearchActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().recreate().get();
        // A count of two here would mean recreation added a second result fragment next to the
        // restored one.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        EditText keyword = screen.findViewById(R.id.search_et_keyword);
        keyword.setText("审核");
        // The search runs on the keyboard's search action, not on a button tap.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Expected result: every message whose title or content contains the keyword, newest
        // first.
        assertEquals(titles(m -> m.title.contains("审核") || m.content.contains("审核")),
                Ui.loaded(screen.findViewById(R.id.layout_content), R.id.tv_title));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void tappingAMessageMarksItReadAndOpensTheScreenOfItsModule() {
        // The last argument puts createTime that many seconds ahead: sign (3) sorts first, then
        // reply (2), other (1), none (0). Rows 0 to 3 therefore line up with tapped[]. The sign
        // and reply messages reuse the content of seeded messages 601 and 602.
        Store.Message sign = message(9001, MessageInfo.SIGN, STORE.message(601).content, 3);
        Store.Message reply = message(9002, MessageInfo.SMS_FEED_BACK, STORE.message(602).content, 2);
        Store.Message other = message(9003, MessageInfo.CASE_REVIEW, "其他消息", 1);
        // A message with a null module is expected to open MessageDetailActivity, the same screen
        // as the CASE_REVIEW message.
        Store.Message none = message(9004, null, "无模块消息", 0);
        Ui.grantAll();
        Ui.logIn();
        MessageActivity screen = Ui.open(MessageActivity.class, MessageActivity::start);
        View page = Ui.pageView(screen.findViewById(R.id.mViewPager), 0);
        Ui.loaded(page, R.id.tv_title);
        RecyclerView list = Ui.find(page, RecyclerView.class);
        // Indexed like tapped[]: opens[row] is the screen that tapping tapped[row] must start.
        Class<?>[] opens = {SignCalendarActivity.class, FeedbackDetailActivity.class, MessageDetailActivity.class,
                MessageDetailActivity.class};
        Store.Message[] tapped = {sign, reply, other, none};
        for (int row = 0; row < 4; row++) {
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            // The red dot must show before the tap and must be gone once the Store records the
            // message as read.
            assertEquals(View.VISIBLE, item.findViewById(R.id.tv_red_point).getVisibility());
            item.performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            Ui.assertOpens((Class<? extends Activity>) opens[row], next);
            // The tapped message travels as the "message_info" parcelable extra; matching ids
            // prove the intended row was opened.
            assertEquals(tapped[row].id, next.<MessageInfo>getParcelableExtra("message_info").getId());
            Store.Message m = tapped[row];
            // Marking as read does not finish within the tap, so the test waits until the Store
            // shows isRead == 1 before checking the dot.
            Ui.await("message marked read", () -> m.isRead == 1);
            // The holder is looked up again because the row may have been rebound after its read
            // state changed.
            assertEquals(View.GONE, list.findViewHolderForAdapterPosition(row).itemView
                    .findViewById(R.id.tv_red_point).getVisibility());
        }
    }

    @Test
    public void detailShowsTheMessageAndItsAttachmentLinkOpensTheDownloadedFile() throws Exception {
        // The app's folders are fixed when first used in this JVM (as in one process); storage follows them.
        File cache = new File(StoragePaths.getCachePath(""));
        // getCachePath("") gives the cache folder, and the folder two levels above it becomes
        // external storage. If the cache were <root>/a/cache, <root> would be set, which keeps the
        // app's fixed folders under shadow external storage.
        ShadowEnvironment.setExternalStorageDirectory(cache.getParentFile().getParentFile().toPath());
        Ui.grantAll();
        Ui.logIn();
        MessageActivity messages = Ui.open(MessageActivity.class, MessageActivity::start);
        View page = Ui.pageView(messages.findViewById(R.id.mViewPager), 0);
        // The titles are in row order, so the index of the notice's title is its adapter position.
        int row = Ui.loaded(page, R.id.tv_title).indexOf("阅卷通知");
        RecyclerView list = Ui.find(page, RecyclerView.class);
        list.scrollToPosition(row);
        // scrollToPosition only requests the scroll; the row's holder exists only after layout
        // runs, hence the wait.
        Ui.await("row on screen", () -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        // The detail is shown at once from the list's message, then again from msg/detail.
        long end = System.currentTimeMillis() + 1000;
        // Besides the Spanned check, the wait lasts a full second, giving the msg/detail reply
        // time to replace the first rendering so the checks see the final text.
        Ui.await("message detail", () -> System.currentTimeMillis() > end && content.getText() instanceof Spanned);

        assertEquals("阅卷通知", Ui.text(detail, R.id.tv_message_title));
        // Formatted in the JVM's default time zone with the minute pattern the screen is expected
        // to use.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(STORE.message(604).createTime)),
                Ui.text(detail, R.id.tv_time));
        String shown = content.getText().toString();
        // Line breaks are removed so the check does not depend on how the content was split into
        // lines.
        assertEquals("张某某盗窃案可以阅卷，附件为阅卷通知书，点击查看>阅卷通知书", shown.replace("\n", ""));
        Spanned spanned = (Spanned) content.getText();
        LinkSpan[] links = spanned.getSpans(0, spanned.length(), LinkSpan.class);
        assertEquals(1, links.length);
        // The single LinkSpan must start right after the last '>', so only the attachment name is
        // the link.
        assertEquals(shown.lastIndexOf('>') + 1, spanned.getSpanStart(links[0]));

        // Clicking the span is expected to save the attachment into the cache folder and then
        // start an ACTION_VIEW intent for it.
        links[0].onClick(content);
        Intent view = Ui.awaitNext(detail);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("阅卷通知书.pdf", view.getData().getLastPathSegment());
        // The saved file must match the Store's file F3 byte for byte.
        assertArrayEquals(STORE.file("F3").bytes, Files.readAllBytes(new File(cache, "阅卷通知书.pdf").toPath()));
    }

    @Test
    public void anOpenedPushOpensTheScreenItsPayloadNamesInANewTask() {
        Ui.grantAll();
        Ui.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // Each payload becomes a JSON string under "json" in EXTRA_EXTRA. The first names notice
        // 701. The others name messages with the sign, smsFeedBack or casePush module, or with no
        // module (603).
        String[] payloads = {"{\"notice\":{\"id\":701}}", "{\"message\":{\"id\":601,\"module\":\"sign\",\"content\":"
                + quote(STORE.message(601).content) + "}}", "{\"message\":{\"id\":602,\"module\":\"smsFeedBack\",\"content\":"
                + quote(STORE.message(602).content) + "}}", "{\"message\":{\"id\":604,\"module\":\"casePush\"}}",
                "{\"message\":{\"id\":603}}"};
        Class<?>[] opens = {WebActivity.class, SignCalendarActivity.class, FeedbackDetailActivity.class,
                MessageDetailActivity.class, MessageDetailActivity.class};
        // ids, payloads and opens are parallel; index 0 is the notice, and the rest are message
        // ids.
        int[] ids = {701, 601, 602, 604, 603};
        for (int i = 0; i < payloads.length; i++) {
            Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"json\":" + quote(payloads[i]) + "}");
            // Confirms the manifest sends this broadcast to JPushReceiver first, so the push path
            // under test goes through that receiver.
            assertEquals(JPushReceiver.class.getName(), app.getPackageManager()
                    .queryBroadcastReceivers(opened, 0).get(0).activityInfo.name);
            app.sendBroadcast(opened);
            // A one-element array lets the lambda keep the intent it polled.
            // getNextStartedActivity removes the intent from the queue, so it cannot be fetched a
            // second time.
            Intent[] started = new Intent[1];
            Ui.await("a screen opened from the push", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            Intent next = started[0];
            Ui.assertOpens((Class<? extends Activity>) opens[i], next);
            // The screen is started from the application, not from an activity, which requires
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            if (i == 0) {
                // The notice opens a web page whose URL is NOTICE_DETAIL_URL formatted with its
                // id; messages carry a MessageInfo instead.
                assertEquals(String.format(AppConstants.NOTICE_DETAIL_URL, ids[i]), next.getStringExtra("url"));
            } else {
                assertEquals(ids[i], next.<MessageInfo>getParcelableExtra("message_info").getId());
            }
        }
    }

    @Test
    public void aListReplyWithoutDataEndsTheLoadWithAnEmptyList() {
        Ui.grantAll();
        Ui.logIn();
        // Marks msg/list as replying without data. The finally block clears the whole set, so
        // later tests get normal replies even if the assertion fails.
        STORE.noData.add("msg/list");
        try {
            MessageActivity screen = Ui.open(MessageActivity.class, MessageActivity::start);
            // An empty title list means the load finished with no rows rather than staying
            // unfinished.
            assertEquals(new ArrayList<String>(), Ui.loaded(Ui.pageView(screen.findViewById(R.id.mViewPager), 0), R.id.tv_title));
        } finally {
            STORE.noData.clear();
        }
    }

    /**
     * Adds a message for user 1 to the shared Store and returns it. Its title is built from the
     * id, and createTime is now plus newer seconds, which fixes its place among the rows.
     */
    private static Store.Message message(int id, String module, String content, int newer) {
        Store.Message m = new Store.Message();
        m.id = id;
        m.userId = 1;
        m.title = "新消息" + id;
        m.module = module;
        m.content = content;
        m.createTime = System.currentTimeMillis() + newer * 1000L;
        m.status = 1;
        STORE.messages.add(m);
        return m;
    }

    private static String quote(String s) {
        // Gson turns a String into a quoted, escaped JSON string literal, so the text can be
        // spliced into the payload JSON by concatenation.
        return new com.google.gson.Gson().toJson(s);
    }

    /** Titles of the lawyer's messages the server holds that match, newest first. */
    private static List<String> titles(Predicate<Store.Message> filter) {
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message m : STORE.messages) if (m.userId == 1 && filter.test(m)) list.add(m);
        // Sorted by createTime, newest first; List.sort is stable, so messages with equal times
        // keep their Store order.
        list.sort(Comparator.comparingLong((Store.Message m) -> m.createTime).reversed());
        List<String> titles = new ArrayList<>();
        for (Store.Message m : list) titles.add(m.title);
        return titles;
    }
}
