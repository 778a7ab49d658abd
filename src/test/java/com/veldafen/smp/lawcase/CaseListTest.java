/*
 * Drives the cases tab, the case search screen and the case progress screen against the stub
 * server that AppTestRunner starts, seeding or reading its Store directly. The helpers row,
 * listDialog and search act as the user: a tap on a bound row, a choice in the latest list dialog,
 * and a keyword sent with the keyboard's search action. Each test logs in through Ui first so that
 * requests carry a session, then builds the activity and waits with Ui.await, because the server's
 * answers arrive asynchronously. Rows can only be read once the RecyclerView has bound them, so
 * the tests scroll before reading distant positions.
 */
package com.veldafen.smp.lawcase;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.veldafen.data.CaseInfo;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.home.MainActivity;
import com.veldafen.smp.home.fragment.CaseListFragment;
import com.veldafen.widget.pulltorefrsh.PtrRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cases tab, the search of my cases and the progress of a case. */
@RunWith(AppTestRunner.class)
public class CaseListTest {

    static View row(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws unless the row is currently bound.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The items of the list dialog on screen, after choosing one of them when position >= 0. */
    static List<String> listDialog(int position) {
        // Reads only the most recently shown dialog, so call it right after the click that opens
        // the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = Ui.find(dialog.getWindow().getDecorView(), ListView.class);
        List<String> items = new ArrayList<>();
        // Collects the labels before any click, since choosing an item may dismiss the dialog.
        for (int i = 0; i < list.getCount(); i++) items.add(String.valueOf(list.getItemAtPosition(i)));
        // Passing a null view and an id equal to the position fires the list's item listener as a
        // tap would; a negative position only reads the labels.
        if (position >= 0) list.performItemClick(null, position, position);
        return items;
    }

    static void search(android.app.Activity activity, String keyword) {
        EditText edit = activity.findViewById(R.id.search_et_keyword);
        edit.setText(keyword);
        // Calling onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key,
        // so the screen's editor listener receives that action code.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Every case goes to lawyer user 1, with case number "XM23" plus the id. Creation time drops
     * by one millisecond per id, so 9000 gets 1599999991000 and 9007 gets 1599999990993.
     */
    private static Store.Defend defend(int id, String name, int status) {
        Store.Defend d = new Store.Defend();
        d.id = id;
        d.lawyerUserId = 1;
        d.caseNum = "XM23" + id;
        d.caseName = name;
        d.status = status;
        d.createTime = 1600000000000L - id;
        return d;
    }

    @Test
    public void casesTabPagesMasksRefreshesAndOffersActionsForApprovedCases() throws Exception {
        Store store = AppTestRunner.server().store();
        // Eight cases: the first gets status 2 and the rest status 0. The assertions below expect
        // the first page to hold exactly 10 rows, and the next case added to arrive alone on the
        // second page.
        for (int i = 0; i < 8; i++) store.defends.add(defend(9000 + i, "王某某" + i + "号案", i == 0 ? 2 : 0));
        Ui.grantAll();
        Ui.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mTabCase).performClick();
        PtrRecycleView list = main.findViewById(R.id.mPtrRecycleView);
        RecyclerView rows = (RecyclerView) list.getChildAt(0);
        // The test also waits for the refresh to end, so that the spinner state does not carry
        // into the next step.
        Ui.await("the first page", () -> rows.getAdapter().getItemCount() == 10 && !list.isRefreshing());
        assertEquals(Arrays.asList("李*****", "张某某盗窃案", "王*****"), Ui.childTexts(rows, R.id.tv_name).subList(0, 3));
        assertEquals(Arrays.asList("待审核", "审核通过", "审核未通过"), Ui.childTexts(rows, R.id.tv_status).subList(0, 3));
        assertEquals("案号：XM2024001", Ui.childTexts(rows, R.id.tv_case_number).get(1));

        // Scrolling to the last row loads the next page.
        store.defends.add(defend(9100, "周某某诈骗案", 0));
        // Showing the tenth row, the last one loaded, makes the list ask for the next page.
        rows.scrollToPosition(9);
        Ui.await("the second page", () -> rows.getAdapter().getItemCount() == 11);

        // Pulling down loads the first page again.
        store.defends.add(defend(1, "吴某某新案", 0));
        // A current creation time puts this case ahead of all the others, so after the refresh it
        // is row 0 and the page is back to 10 rows.
        store.defends.get(store.defends.size() - 1).createTime = System.currentTimeMillis();
        // The refresh listener sits in SwipeRefreshLayout's private mListener. Calling onRefresh
        // on it runs the same code as a pull-down without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
        Ui.await("the refreshed page", () -> rows.getAdapter().getItemCount() == 10 && !list.isRefreshing());
        rows.scrollToPosition(0);
        Ui.await("the top", () -> Ui.childTexts(rows, R.id.tv_name).get(0).equals("吴****"));

        // A case not yet approved offers nothing; an approved one offers material and progress.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(rows, 1).performClick();
        // The dialog count is unchanged, which shows the pending row opened nothing.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        row(rows, 2).performClick();
        // Choosing index 1, the second label, starts the progress screen.
        assertEquals(Arrays.asList("添加案件材料", "查看案件进度"), listDialog(1));
        Intent progress = shadowOf(main).getNextStartedActivity();
        Ui.assertOpens(CaseProcessActivity.class, progress);
        assertEquals("XM2024001", progress.getStringExtra("caseNum"));
        row(rows, 2).performClick();
        // Index 0 chooses the material screen this time.
        listDialog(0);
        Intent material = shadowOf(main).getNextStartedActivity();
        Ui.assertOpens(AddMaterialActivity.class, material);
        // The material screen gets the whole case as a CaseInfo parcel, not just its number.
        assertEquals(101, ((CaseInfo) material.getParcelableExtra("case_info")).getId());

        // The toolbar's search icon and menu open the search and bind screens.
        View tab = null;
        // The toolbar belongs to the fragment's view, not the activity's layout, so it is found
        // through the fragment manager. If no CaseListFragment is attached, tab stays null and the
        // next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof CaseListFragment) tab = f.getView();
        Toolbar toolbar = tab.findViewById(R.id.toolbar);
        // performIdentifierAction runs the menu item's handler directly.
        toolbar.getMenu().performIdentifierAction(R.id.menu_case, 0);
        Ui.assertOpens(BindCaseActivity.class, shadowOf(main).getNextStartedActivity());
        // The toolbar's ImageButton is the icon that opens the search screen.
        Ui.find(toolbar, ImageButton.class).performClick();
        Ui.assertOpens(SearchCaseActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchListsMatchingCasesAndCancelCloses() {
        Ui.grantAll();
        Ui.logIn();
        SearchCaseActivity screen = Robolectric.buildActivity(SearchCaseActivity.class).setup().get();
        PtrRecycleView list = screen.findViewById(R.id.mPtrRecycleView);
        RecyclerView rows = (RecyclerView) list.getChildAt(0);
        // With no keyword the screen sends no request, so the spinner never starts.
        assertFalse("no keyword: nothing asked, no spinner", list.isRefreshing());

        search(screen, "盗窃");
        Ui.await("the search", () -> !list.isRefreshing());
        // Only the one case matching the keyword is listed.
        assertEquals(Arrays.asList("张某某盗窃案"), Ui.childTexts(rows, R.id.tv_name));
        row(rows, 0).performClick();
        listDialog(1);
        Ui.assertOpens(CaseProcessActivity.class, shadowOf(screen).getNextStartedActivity());

        // An empty keyword empties the list and must not leave the spinner running.
        search(screen, "");
        Ui.await("the list cleared", () -> rows.getAdapter().getItemCount() == 0);
        assertFalse(list.isRefreshing());

        screen.findViewById(R.id.search_tv_cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void progressShowsOneTimelineRowPerStep() {
        Ui.grantAll();
        Ui.logIn();
        // The caseNum extra names the case whose steps the screen requests.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CaseProcessActivity.class)
                .putExtra("caseNum", "XM2024001");
        CaseProcessActivity screen = Robolectric.buildActivity(CaseProcessActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.mRecyclerListView);
        // The wait counts bound child views, which here equals the three steps.
        Ui.await("the steps", () -> rows.getChildCount() == 3);
        // Type 1 steps show what was sent, the others who received it.
        assertEquals(Arrays.asList("厦门市公安局思明分局", "厦门市公安局思明分局", "移送审查起诉"), Ui.childTexts(rows, R.id.tv_name));
        // The time column shows a day-only date.
        assertEquals("2024-06-15", Ui.childTexts(rows, R.id.tv_time).get(2));
        // The line above the first step and the line below the last step are hidden, so the
        // timeline has open ends, while middle rows keep their connectors.
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.pre_line).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.pre_line).getVisibility());
        assertEquals(View.INVISIBLE, row(rows, 2).findViewById(R.id.pos_line).getVisibility());
        // The absence of a toast shows that loading reported no error.
        assertNull(Ui.toast());
    }
}
