/*
 * Seeds ten older notices into the Store, then checks that NoticeListActivity shows a first page
 * of ten, loads the next page when scrolled to the end, and opens web pages when rows are tapped.
 * Two seeded entries sort above the added notices, so the first page ends at notice 8 and the
 * second page brings notices 9 and 10, for 12 rows in all. Row 0 opens a static help page and row
 * 1 opens notice 701.
 */
package com.veldafen.smp.notice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.h5.WebActivity;
import com.veldafen.widget.pulltorefrsh.PtrRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class NoticeListActivityTest {

    @Test
    public void listsNoticesPageByPageAndATapOpensTheNoticePage() {
        Store store = AppTestRunner.server().store();
        for (int i = 1; i <= 10; i++) {
            Store.Notice n = new Store.Notice();
            n.id = 7100 + i;
            n.title = "往期公告" + i;
            n.status = 1;
            // Each notice is i days before a fixed instant, so i = 1 is the newest added notice
            // and i = 10 the oldest; sendTime and createTime are kept equal.
            n.sendTime = n.createTime = 1700000000000L - i * 86400000L;
            store.notices.add(n);
        }
        Ui.grantAll();
        Ui.logIn();
        NoticeListActivity screen = Ui.open(NoticeListActivity.class, NoticeListActivity::start);
        PtrRecycleView ptr = screen.findViewById(R.id.mPtrRecycleView);
        // The RecyclerView is taken from whichever of the first two children of the
        // pull-to-refresh view is one.
        RecyclerView list = (RecyclerView) (ptr.getChildAt(0) instanceof RecyclerView ? ptr.getChildAt(0) : ptr.getChildAt(1));
        // The first page counts as loaded once the refresh indicator stops.
        Ui.await("first page", () -> !ptr.isRefreshing());
        List<String> titles = Ui.rowTexts(list, R.id.tv_notice_title);
        assertEquals(10, titles.size());
        assertEquals("应用使用帮助", titles.get(0));
        assertEquals("关于律师阅卷预约的通知", titles.get(1));
        assertEquals("往期公告8", titles.get(9));

        list.scrollToPosition(9);
        // Scrolling to the last row triggers the next page. 12 rows = the 10 of page one plus the
        // 2 added notices that did not fit.
        Ui.await("second page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("往期公告10", Ui.rowTexts(list, R.id.tv_notice_title).get(11));

        list.scrollToPosition(0);
        Ui.await("top rows", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        Ui.assertOpens(WebActivity.class, page);
        // Row 1 is notice 701 and opens its h5Detail page on the stub server.
        assertEquals(AppTestRunner.server().url() + "/notice/h5Detail?id=701", page.getStringExtra("url"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        page = shadowOf(screen).getNextStartedActivity();
        Ui.assertOpens(WebActivity.class, page);
        // Row 0 is the help entry and opens a static page rather than a notice.
        assertEquals(AppTestRunner.server().url() + "/staticPage/userHelp", page.getStringExtra("url"));
    }
}
