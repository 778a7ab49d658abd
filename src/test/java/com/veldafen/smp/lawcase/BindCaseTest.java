/*
 * Tests for binding a lawyer to a case and for the PDF picker that supplies the case's papers.
 * `makePdfs` lays out files on external storage, and `openPicker`, `pick` and `returnResult` play
 * a picker session as the user would. `openPicker` records the picker's request in the static
 * `pickerRequest`, and `returnResult` hands the result back under that request, so each call to it
 * must follow an `openPicker`. The tests fill the bind form, upload through the picker, and check
 * the bind screen's tips in their order, the defend record the stub server stores, the case list's
 * reload and the picker's search, preview, size limit and multi-select.
 */
package com.veldafen.smp.lawcase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldafen.data.CaseInfo;
import com.veldafen.data.UploadInfo;
import com.veldafen.preferences.AppPreferences;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.home.MainActivity;
import com.veldafen.smp.home.fragment.CaseListFragment;
import com.veldafen.smp.lawcase.view.LinearProgressView;
import com.veldafen.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.Store;

import static com.veldafen.smp.lawcase.CaseListTest.listDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a case with its papers, and the PDF picker the papers come from (on a screen tall enough for all rows). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BindCaseTest {

    /**
     * The five files the picker must list, each a different size below the limit.
     */
    static final List<String> PDFS = Arrays.asList("律师执业证.pdf", "委托书.pdf", "会见函.pdf", "身份证.pdf", "关系证明.pdf");

    /** PDFs on external storage: the ones the picker lists, one of 10 MB + 1 byte, and some it leaves out. */
    static void makePdfs() throws IOException {
        // The app's folders were fixed when it first started in this JVM: keep external storage there.
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.getRootPath("")).getParentFile().toPath());
        // "Download" under external storage holds the files the picker should find.
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        // Each size is 1000 plus the name's length in chars, so "委托书.pdf" (7 chars) is 1007 bytes.
        for (String name : PDFS) pdf(new File(download, name), 1000 + name.length());
        // 10 × 1024 × 1024 + 1 = 10,485,761 bytes, one past 10 MB: listed, but refused when
        // selected.
        pdf(new File(download, "超大文件.pdf"), 10 * 1024 * 1024 + 1);
        // The picker test expects the blank PDF, the .txt file and the PDF under the app's cache
        // folder all left off the list.
        pdf(new File(download, "空白.pdf"), 100);
        pdf(new File(download, "说明.txt"), 1000);
        pdf(new File(Environment.getExternalStorageDirectory(), "SMProcuratorate/cache/下载.pdf"), 1000);
    }

    /**
     * Writes a PDF header line with the file's name, then sets the length to exactly `size`. "rw"
     * creates the file if needed, and `setLength` trims an older, longer copy, so repeated calls
     * leave the same size.
     */
    private static void pdf(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(("%PDF-1.4\n% " + file.getName() + "\n").getBytes("UTF-8"));
            out.setLength(size);
        }
    }

    /**
     * The file that `makePdfs` wrote under Download with that name.
     */
    static File local(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Download/" + name);
    }

    /**
     * Searches only children the RecyclerView has laid out, which is why the tests run on a tall
     * screen; a name not shown raises an AssertionError.
     */
    static View rowNamed(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && text.getText().toString().equals(name)) return rows.getChildAt(i);
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Names of the laid-out rows, in screen order; children without a `tv_name` are skipped.
     */
    static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null) names.add(text.getText().toString());
        }
        return names;
    }

    /** Taps the view, which opens the picker; returns the picker with its files listed. */
    static SelectFileActivity openPicker(Activity host, View view) {
        // The tap may start several activities; the loop drains them all and keeps the first
        // explicit one as the picker's request.
        view.performClick();
        pickerRequest = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(host).getNextStartedActivityForResult()) != null; ) {
            if (pickerRequest == null && next.intent.getComponent() != null) pickerRequest = next;
        }
        Ui.assertOpens(SelectFileActivity.class, pickerRequest.intent);
        SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class, pickerRequest.intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.mRecyclerView);
        // The list loads asynchronously; it is ready once at least all five PDFs are shown.
        Ui.await("the PDF list", () -> names(rows).size() >= PDFS.size());
        return picker;
    }

    /**
     * Set by `openPicker` and read by `returnResult`, so results go back under the request that
     * opened the picker.
     */
    private static ShadowActivity.IntentForResult pickerRequest;

    /** Hands the picker's result back to the screen that opened it. */
    static void returnResult(Activity host, Activity picker) {
        // Passing the request's own intent lets Robolectric match the result to that request's
        // code.
        shadowOf(host).receiveResult(pickerRequest.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks one file for the row through the picker, as the user does: tap it, then "select". */
    static void pick(Activity host, View view, String name) {
        SelectFileActivity picker = openPicker(host, view);
        // Taps the file's row, and choosing item 1 in the dialog that opens picks "选择" over "预览".
        rowNamed(picker.findViewById(R.id.mRecyclerView), name).performClick();
        listDialog(1);
        // Selecting one file finishes the picker at once.
        assertTrue(picker.isFinishing());
        returnResult(host, picker);
    }

    static void awaitUploaded(LinearProgressView... rows) {
        // Waits for each row in turn until its mode is 3; the loop captures each row in the lambda
        // on its own.
        for (LinearProgressView row : rows) Ui.await("the upload", () -> row.getMode() == 3);
    }

    /**
     * The first row of a group; for the multi-row groups that is the one a pick fills first.
     */
    static LinearProgressView first(Activity activity, int groupId) {
        return (LinearProgressView) ((ViewGroup) activity.findViewById(groupId)).getChildAt(0);
    }

    /**
     * Taps bind and expects exactly this toast, which names the first check that fails.
     */
    private static void tip(Activity bind, String tip) {
        bind.findViewById(R.id.tv_bind).performClick();
        assertEquals(tip, Ui.toast());
    }

    /** Chooses the case through SelectNumberActivity, searching the unbound cases for the keyword. */
    private static void chooseCase(Activity bind, String keyword) {
        bind.findViewById(R.id.linear_case_name).performClick();
        ShadowActivity.IntentForResult next = shadowOf(bind).getNextStartedActivityForResult();
        SelectNumberActivity numbers = Robolectric.buildActivity(SelectNumberActivity.class, next.intent).setup().get();
        // The pull-to-refresh view wraps the RecyclerView as its first child.
        RecyclerView rows = (RecyclerView) ((ViewGroup) numbers.findViewById(R.id.mPtrRecycleView)).getChildAt(0);
        CaseListTest.search(numbers, keyword);
        // The keyword must match exactly one unbound case, which is then chosen.
        Ui.await("the cases", () -> rows.getChildCount() == 1);
        CaseListTest.row(rows, 0).performClick();
        // Delivers the chosen case to the bind screen under the request that opened the list.
        shadowOf(bind).receiveResult(next.intent, shadowOf(numbers).getResultCode(), shadowOf(numbers).getResultIntent());
    }

    /**
     * Opened without an intent; the form starts empty.
     */
    private static BindCaseActivity openBind() {
        return Robolectric.buildActivity(BindCaseActivity.class).setup().get();
    }

    @Test
    public void bindsACaseWithItsPapersAndTheCaseListReloads() throws Exception {
        makePdfs();
        Ui.grantAll();
        Ui.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mTabCase).performClick();
        View tab = null;
        // The case list lives in a fragment; its view holds the list and the toolbar.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof CaseListFragment) tab = f.getView();
        RecyclerView cases = (RecyclerView) ((ViewGroup) tab.findViewById(R.id.mPtrRecycleView)).getChildAt(0);
        // Two cases are listed before the bind.
        Ui.await("my cases", () -> cases.getChildCount() == 2);
        ((Toolbar) tab.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_case, 0);
        // The toolbar's menu action started the bind screen; it is built from that intent.
        BindCaseActivity bind = Robolectric.buildActivity(BindCaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("林志明", Ui.value(bind, R.id.linear_name));
        assertEquals("厦门鹭江律师事务所", Ui.value(bind, R.id.linear_belong_firm));

        Ui.type(bind, R.id.linear_case_suspect, "赵某某");
        chooseCase(bind, "伤害");
        assertEquals("赵某某故意伤害案", Ui.value(bind, R.id.linear_case_name));
        bind.findViewById(R.id.linear_bailor_type).performClick();
        // `listDialog(1)` returns the dialog's items and picks the second, the relative type.
        assertEquals(Arrays.asList("犯罪嫌疑人本人", "犯罪嫌疑人近亲属", "法律援助辩护", "其他"), listDialog(1));
        assertEquals("犯罪嫌疑人近亲属", Ui.value(bind, R.id.linear_bailor_type));
        Ui.type(bind, R.id.linear_bailor_name, "赵大");
        Ui.type(bind, R.id.linear_bailor_card, "35020319600101123X");

        // Cert, card and kinship are groups whose first row is used; commission and letter are
        // single rows.
        LinearProgressView cert = first(bind, R.id.layout_lawyer_cert_file), card = first(bind, R.id.layout_principal_card),
                kinship = first(bind, R.id.layout_kinship), commission = bind.findViewById(R.id.linear_commission),
                letter = bind.findViewById(R.id.linear_letter);
        pick(bind, cert, "律师执业证.pdf");
        pick(bind, commission, "委托书.pdf");
        pick(bind, letter, "会见函.pdf");
        pick(bind, card, "身份证.pdf");
        pick(bind, kinship, "关系证明.pdf");
        // Bind is tried only once all five uploads have reached mode 3.
        awaitUploaded(cert, commission, letter, card, kinship);
        assertEquals("1. 律师执业证.pdf", ((TextView) cert.findViewById(R.id.tv_name)).getText().toString());
        // One uploaded cert plus a fresh empty row after it.
        assertEquals(2, ((ViewGroup) bind.findViewById(R.id.layout_lawyer_cert_file)).getChildCount());

        bind.findViewById(R.id.tv_bind).performClick();
        Ui.await("the bind", bind::isFinishing);
        Store store = AppTestRunner.server().store();
        // The newest defend is the one this bind created.
        Store.Defend d = store.defends.get(store.defends.size() - 1);
        // The bailor detail is empty, since only the "other" type asks for one.
        assertEquals(Arrays.asList("XM2024003", "赵某某故意伤害案", "赵某某", "赵大", "35020319600101123X", ""),
                Arrays.asList(d.caseNum, d.caseName, d.caseSuspect, d.bailorName, d.bailorCard, d.bailorDetail));
        assertEquals(CaseInfo.CASE_SUSPECT_RELATIVE_TYPE, d.bailorType);
        assertEquals(1, d.lawyerUserId);
        List<String> modules = new ArrayList<>();
        for (Store.FileModel f : d.relateFiles) modules.add(f.module + ":" + f.fileName);
        // The files come in the order of the form's groups, each tagged with its module.
        assertEquals(Arrays.asList("LAWYER_CERT_FID:律师执业证.pdf", "COMMISSION:委托书.pdf", "LETTER:会见函.pdf",
                "PRINCIPAL_CARD:身份证.pdf", "KINSHIP:关系证明.pdf"), modules);
        // The stored commission matches the local file byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(local("委托书.pdf").toPath()), store.file(d.relateFiles.get(1).id).bytes));
        // The bind also marks the case record as bound.
        assertEquals(1, store.caseRecord("XM2024003").isBindLawyer);

        // The bind screen's BusMarker reloads the cases tab.
        Ui.await("the reloaded list", () -> cases.getChildCount() == 3);
        // The new case is first, its suspect's name shown masked.
        assertEquals("赵*******", Ui.childTexts(cases, R.id.tv_name).get(0));
    }

    @Test
    public void bindChecksEachFieldInOrderAndShowsTheServerError() throws Exception {
        makePdfs();
        Ui.grantAll();
        Ui.logIn();
        BindCaseActivity bind = openBind();
        // Each tap reports only the first missing field, so filling them one by one walks the
        // checks in order.
        tip(bind, "请输入犯罪嫌疑人姓名");
        Ui.type(bind, R.id.linear_case_suspect, "钱某某");
        tip(bind, "请选择案件");
        chooseCase(bind, "XM2024004");
        tip(bind, "请选择委托人类型");

        // Legal aid needs no bailor; "other" asks what the bailor is, and needs his name and card again.
        bind.findViewById(R.id.linear_bailor_type).performClick();
        // Item 2, legal aid, hides the bailor's name and card fields.
        listDialog(2);
        assertEquals(View.GONE, bind.findViewById(R.id.linear_bailor_name).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.linear_bailor_card).getVisibility());
        bind.findViewById(R.id.linear_bailor_type).performClick();
        // Item 3, "other", shows those fields again and opens a dialog asking for the bailor
        // type's description.
        listDialog(3);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.linear_bailor_name).getVisibility());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.linear_bailor_card).getVisibility());
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.dialog_tv_positive).performClick();
        // An empty description is refused and the dialog stays open.
        assertEquals("委托人类型说明不能为空", Ui.toast());
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.dialog_et_content)).setText("朋友");
        input.findViewById(R.id.dialog_tv_positive).performClick();
        assertFalse(input.isShowing());
        // The description entered becomes the bailor type shown.
        assertEquals("朋友", Ui.value(bind, R.id.linear_bailor_type));

        tip(bind, "请输入委托人姓名");
        Ui.type(bind, R.id.linear_bailor_name, "孙某");
        tip(bind, "请输入委托人身份证号");
        Ui.type(bind, R.id.linear_bailor_card, "12345");
        // A card number of the wrong form is refused; the 18-character one below passes.
        tip(bind, "委托人身份证号格式不正确");
        Ui.type(bind, R.id.linear_bailor_card, "350203198808081234");
        tip(bind, "请上传律师执业证");

        // The X of an uploaded row removes it.
        ViewGroup certs = bind.findViewById(R.id.layout_lawyer_cert_file);
        pick(bind, certs.getChildAt(0), "律师执业证.pdf");
        awaitUploaded((LinearProgressView) certs.getChildAt(0));
        certs.getChildAt(0).findViewById(R.id.iv_action).performClick();
        // Removing the only uploaded cert leaves just the empty row, so the cert tip returns.
        assertEquals(1, certs.getChildCount());
        tip(bind, "请上传律师执业证");
        pick(bind, certs.getChildAt(0), "律师执业证.pdf");
        awaitUploaded((LinearProgressView) certs.getChildAt(0));

        tip(bind, "请上传委托书");
        pick(bind, bind.findViewById(R.id.linear_commission), "委托书.pdf");
        awaitUploaded(bind.findViewById(R.id.linear_commission));
        tip(bind, "请上传律师会见函");
        pick(bind, bind.findViewById(R.id.linear_letter), "会见函.pdf");
        awaitUploaded(bind.findViewById(R.id.linear_letter));
        tip(bind, "请上传委托人身份证");
        LinearProgressView card = first(bind, R.id.layout_principal_card);
        pick(bind, card, "身份证.pdf");
        awaitUploaded(card);
        // The second child is the empty row after the uploaded cert; any listed PDF will do.
        pick(bind, certs.getChildAt(1), "关系证明.pdf");
        // Bind is refused while any upload is still running.
        tip(bind, "文件正在上传，请稍候");
        awaitUploaded((LinearProgressView) certs.getChildAt(1));

        // Meanwhile another lawyer took the case: the server's message is shown and the screen stays.
        AppTestRunner.server().store().caseRecord("XM2024004").isBindLawyer = 1;
        bind.findViewById(R.id.tv_bind).performClick();
        Ui.await("the server's answer", () -> "该案件已绑定律师".equals(Ui.toast()));
        // On the server's refusal the screen shows its message and stays open.
        assertFalse(bind.isFinishing());
    }

    @Test
    public void pickerListsPdfsSearchesPreviewsAndSelectsSeveral() throws Exception {
        makePdfs();
        Ui.grantAll();
        Ui.logIn();
        BindCaseActivity bind = openBind();
        ViewGroup certs = bind.findViewById(R.id.layout_lawyer_cert_file);
        // Opened from the cert group, so the picker is titled for certs and tags its result with
        // that module.
        SelectFileActivity picker = openPicker(bind, certs.getChildAt(0));
        RecyclerView rows = picker.findViewById(R.id.mRecyclerView);
        assertEquals("选择律师执业证", Ui.text(picker, R.id.tv_title));
        List<String> listed = new ArrayList<>(PDFS);
        listed.add("超大文件.pdf");
        // Comparing sets ignores order; the size check below rules out duplicates.
        assertEquals(new HashSet<>(listed), new HashSet<>(names(rows)));
        assertEquals(listed.size(), names(rows).size());
        // The listed paths are also kept in preferences as JSON, the oversized file included.
        assertTrue(AppPreferences.getInstance(picker).getPdfPathListJson().contains("超大文件.pdf"));

        // Search by name, then cancel back to the whole list.
        shadowOf(picker).clickMenuItem(R.id.menu_search);
        // Search mode hides the tool bar; cancelling brings it back.
        assertEquals(View.GONE, picker.findViewById(R.id.layout_tool).getVisibility());
        CaseListTest.search(picker, "会见");
        Ui.await("the search", () -> names(rows).equals(Arrays.asList("会见函.pdf")));
        picker.findViewById(R.id.search_tv_cancel).performClick();
        // Cancelling restores the whole list.
        Ui.await("the whole list", () -> names(rows).size() == listed.size());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.layout_tool).getVisibility());

        rowNamed(rows, "委托书.pdf").performClick();
        // `listDialog(0)` returns the choices and picks preview.
        assertEquals(Arrays.asList("预览", "选择"), listDialog(0));
        Intent preview = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals("application/pdf", preview.getType());
        // The preview opens through the app's FileProvider.
        assertEquals("com.veldafen.smp.FileProvider", preview.getData().getAuthority());

        rowNamed(rows, "超大文件.pdf").performClick();
        listDialog(1);
        // The size check runs when the file is selected, and the picker stays open.
        assertEquals("文件大小不能超过10MB", Ui.toast());
        assertFalse(picker.isFinishing());

        // A long press starts selecting with the pressed file; back only leaves selecting.
        View bar = picker.findViewById(R.id.layout_select);
        // The long-pressed file is selected at once and the selection bar appears.
        longPress(rowNamed(rows, "委托书.pdf"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(rowNamed(rows, "委托书.pdf").findViewById(R.id.iv_select).isSelected());
        rowNamed(rows, "会见函.pdf").performClick();
        // In selecting mode a plain tap adds the file to the selection.
        Ui.await("the marks", () -> rowNamed(rows, "会见函.pdf").findViewById(R.id.iv_select).isSelected());
        picker.onBackPressed();
        assertEquals(View.GONE, bar.getVisibility());
        // Back leaves selecting mode but not the picker.
        assertFalse(picker.isFinishing());

        longPress(rowNamed(rows, "委托书.pdf"));
        rowNamed(rows, "会见函.pdf").performClick();
        // Confirming returns every selected file in one result.
        picker.findViewById(R.id.tv_confirm).performClick();
        assertTrue(picker.isFinishing());
        ArrayList<UploadInfo> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("upload_info_list");
        assertEquals(2, chosen.size());
        // Each chosen file carries the module of the group that opened the picker.
        assertEquals("LAWYER_CERT_FID", chosen.get(0).getModuleType());

        // Both go up, each in its own row, with a new empty row after them.
        returnResult(bind, picker);
        // Both files upload in parallel rows; each must reach mode 3.
        awaitUploaded((LinearProgressView) certs.getChildAt(0), (LinearProgressView) certs.getChildAt(1));
        // Two uploaded rows plus the new empty one.
        assertEquals(3, certs.getChildCount());
        // Rows are numbered in the order the picker returned the files.
        assertEquals(Arrays.asList("1. " + new File(chosen.get(0).getFilePath()).getName(), "2. " + new File(chosen.get(1).getFilePath()).getName()),
                Arrays.asList(((TextView) certs.getChildAt(0).findViewById(R.id.tv_name)).getText().toString(),
                        ((TextView) certs.getChildAt(1).findViewById(R.id.tv_name)).getText().toString()));
    }

    /** A press held past the long-press time, then lifted, as the finger does. */
    static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        // A down event, then the main looper idles 1 s, past the platform's long-press timeout, so
        // the long press fires before the finger lifts.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The idle moved the clock on, so the up event takes the new time.
        t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        // Lets work posted after the up event run before the caller checks the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
