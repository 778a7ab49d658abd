/*
 * Tests for the screen that adds evidence to an approved case. Each test puts its case and PDFs
 * into the stub server's store and on external storage, drives the activities through Robolectric,
 * and checks the screens and the records the store ends up with. The second test carries one file
 * all the way through: picked and uploaded on the material screen, listed on the confirmation,
 * signed on the autograph screen, committed, then listed again as a server file. The `draw` helper
 * feeds the signature pad one stroke, which the signature tests need before they save.
 */
package com.veldafen.smp.lawcase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.data.CaseInfo;
import com.veldafen.data.FileModel;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.lawcase.view.LinearProgressView;
import com.veldafen.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding evidence to an approved case: its server files, downloads, the upload, the signature and the commit. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AddMaterialTest {

    /**
     * Round-trips the store's defend record through Gson so the activity gets a fresh `CaseInfo`
     * built from the same JSON the server would send, passed as the "case_info" extra; `setup()`
     * takes it through create, start and resume.
     */
    private static ActivityController<AddMaterialActivity> open(int defendId) {
        Store store = AppTestRunner.server().store();
        Gson gson = new Gson();
        CaseInfo caseInfo = gson.fromJson(gson.toJson(store.defend(defendId)), CaseInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMaterialActivity.class).putExtra("case_info", caseInfo);
        return Robolectric.buildActivity(AddMaterialActivity.class, intent).setup();
    }

    /**
     * Sets only id, name and module; every other field keeps its default.
     */
    private static Store.FileModel file(String id, String name, String module) {
        Store.FileModel f = new Store.FileModel();
        f.id = id;
        f.fileName = name;
        f.module = module;
        return f;
    }

    @Test
    public void showsTheCaseAndItsServerFilesByModuleAndDownloadsOneOnTap() throws Exception {
        // Puts the picker's PDFs on external storage; the upload at the end picks "会见函.pdf" from
        // them.
        BindCaseTest.makePdfs();
        Store store = AppTestRunner.server().store();
        // A JSON round trip yields a separate object, so the edits below leave record 101 in the
        // store as it was.
        Store.Defend d = new Gson().fromJson(new Gson().toJson(store.defend(101)), Store.Defend.class);
        // A new id, so `open(9300)` finds this copy and not the record it was copied from.
        d.id = 9300;
        d.bailorType = CaseInfo.CASE_SUSPECT_RELATIVE_TYPE;
        d.bailorName = "张父";
        // Two files share PRINCIPAL_CARD, which is why two card rows are awaited below; the test
        // expects tapping F404's row to fail its download.
        d.relateFiles = new ArrayList<>(Arrays.asList(file("F1", "委托书.pdf", "COMMISSION"),
                file("F2", "身份证正面.pdf", "PRINCIPAL_CARD"), file("F3", "身份证反面.pdf", "PRINCIPAL_CARD"),
                file("F404", "法律意见.pdf", "LEGAL_ADVICE")));
        store.defends.add(d);
        Ui.grantAll();
        Ui.logIn();
        ActivityController<AddMaterialActivity> controller = open(9300);
        AddMaterialActivity material = controller.get();
        ViewGroup cards = material.findViewById(R.id.layout_principal_card);
        // The file list arrives asynchronously; two card rows mean it has been applied.
        Ui.await("the case's files", () -> cards.getChildCount() == 2);
        assertEquals("林志明", Ui.value(material, R.id.linear_name));
        assertEquals("张某某盗窃案", Ui.value(material, R.id.linear_case_name));
        assertEquals("张父", Ui.value(material, R.id.linear_bailor_name));
        // Rows of one module are numbered from 1 in the order the server listed them.
        assertEquals(Arrays.asList("1. 身份证正面.pdf", "2. 身份证反面.pdf"), Ui.childTexts(cards, R.id.tv_name));
        assertEquals(Arrays.asList("未提交"), Ui.childTexts(material.findViewById(R.id.layout_kinship), R.id.tv_name));
        // The legal-advice group ends with an add row after its server files; that last child is
        // the row used for the upload later.
        assertEquals(Arrays.asList("1. 法律意见.pdf", "添加材料"), Ui.childTexts(material.findViewById(R.id.layout_legal_advice), R.id.tv_name));
        assertEquals("委托书.pdf", ((TextView) material.findViewById(R.id.linear_commission).findViewById(R.id.tv_name)).getText().toString());

        // A tap downloads the file into the app's cache and opens it.
        while (shadowOf(material).getNextStartedActivity() != null) ;
        // The loop above empties the started-activity queue first, so `awaitNext` sees only the
        // viewer this tap opens.
        material.findViewById(R.id.linear_commission).performClick();
        Intent viewer = Ui.awaitNext(material);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The download is written to the cache path under the file's own name and must match F1's
        // bytes exactly.
        File downloaded = new File(StoragePaths.getCachePath("委托书.pdf"));
        assertArrayEquals(store.file("F1").bytes, Files.readAllBytes(downloaded.toPath()));

        // A file the server no longer has.
        ((ViewGroup) material.findViewById(R.id.layout_legal_advice)).getChildAt(0).performClick();
        // The download fails asynchronously, so the toast is polled rather than read at once.
        Ui.await("the failure", () -> "文件下载失败".equals(Ui.toast()));

        // Leaving the screen cancels an upload still running.
        ViewGroup advice = material.findViewById(R.id.layout_legal_advice);
        // The last child is the add row, since the server files come before it.
        LinearProgressView adding = (LinearProgressView) advice.getChildAt(advice.getChildCount() - 1);
        BindCaseTest.pick(material, adding, "会见函.pdf");
        // Checked right after the pick, so the upload is still running when the activity is torn
        // down.
        assertTrue(adding.isUploading());
        // Destroying the activity must reach the running upload; the row ends at mode 1
        // afterwards.
        controller.pause().stop().destroy();
        assertEquals(1, adding.getMode());
    }

    @Test
    public void addsEvidenceThenSignsAndConfirmsIt() throws Exception {
        BindCaseTest.makePdfs();
        Ui.grantAll();
        Ui.logIn();
        ActivityController<AddMaterialActivity> controller = open(101);
        AddMaterialActivity material = controller.get();
        ViewGroup advice = material.findViewById(R.id.layout_legal_advice);
        TextView commission = material.findViewById(R.id.linear_commission).findViewById(R.id.tv_name);
        // The commission row's name appearing shows the server files have loaded.
        Ui.await("the case's files", () -> "委托书.pdf".equals(commission.getText().toString()));
        material.findViewById(R.id.tv_next).performClick();
        // Server files don't count: at least one newly added file is needed before moving on.
        assertEquals("请至少添加一份材料", Ui.toast());

        LinearProgressView row = (LinearProgressView) advice.getChildAt(advice.getChildCount() - 1);
        BindCaseTest.pick(material, row, "会见函.pdf");
        // Waits until the row's mode reaches 3, as `awaitUploaded` does.
        BindCaseTest.awaitUploaded(row);
        material.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(material).getNextStartedActivity();
        Ui.assertOpens(ConfirmationActivity.class, next);
        // The row's `FileModel` carries the id the server gave the upload, checked against the
        // commit below.
        FileModel uploaded = row.getFileModel();
        assertEquals("会见函.pdf", uploaded.getFileName());

        // Built from the intent the material screen started, so it receives the uploaded file
        // list.
        ConfirmationActivity confirm = Robolectric.buildActivity(ConfirmationActivity.class, next).setup().get();
        // Only groups holding new files are shown: legal advice has one, collected evidence none.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.layout_legal_advice_item).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.layout_collect_evidence_item).getVisibility());
        assertEquals("1. 会见函.pdf", ((TextView) confirm.findViewById(R.id.layout_legal_advice).findViewById(R.id.lv_tv_key)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请先签名", Ui.toast());

        // Sign: draw a stroke, save it, and the signature shows on the confirmation.
        confirm.findViewById(R.id.tv_autograph).performClick();
        // The signing screen is started for a result; its request intent is reused below so the
        // result is matched to it.
        ShadowActivity.IntentForResult signing = shadowOf(confirm).getNextStartedActivityForResult();
        AutographActivity autograph = Robolectric.buildActivity(AutographActivity.class, signing.intent).setup().get();
        draw(autograph.findViewById(R.id.mAutographView));
        autograph.findViewById(R.id.tv_sure).performClick();
        assertTrue(autograph.isFinishing());
        // A drawn and saved signature finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(autograph).getResultCode());
        // Hands the signature back as the real result delivery would.
        shadowOf(confirm).receiveResult(signing.intent, shadowOf(autograph).getResultCode(), shadowOf(autograph).getResultIntent());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.iv_autograph).getVisibility());
        assertEquals("重新签名", Ui.text(confirm, R.id.tv_autograph));

        confirm.findViewById(R.id.tv_confirm).performClick();
        Ui.await("the commit", confirm::isFinishing);
        Store store = AppTestRunner.server().store();
        // The newest confirmation is the one this commit wrote.
        Store.Confirmation c = store.confirmations.get(store.confirmations.size() - 1);
        assertEquals(101, c.defendId);
        // With a single file the id list is just that file's id; the evidence list stays empty.
        assertEquals(uploaded.getId(), c.laFileIds);
        assertEquals("", c.emFileIds);
        assertTrue(c.signature.length > 0);

        // Back on the material screen the committed file is listed as a server file.
        controller.pause().resume();
        // The first row reaching mode 4 shows it now holds the server's copy of the file.
        Ui.await("the server's list", () -> ((LinearProgressView) advice.getChildAt(0)).getMode() == 4);
        assertEquals(Arrays.asList("1. 会见函.pdf", "添加材料"), Ui.childTexts(advice, R.id.tv_name));
    }

    @Test
    public void aSignatureThatCannotBeSavedGivesNoResult() {
        // A folder holds the signature file's name, so the file can't be opened.
        File taken = new File(StoragePaths.getThumbnailPath("autograph.jpg"));
        // Removes any file left by an earlier run so `mkdir` can take its place.
        taken.delete();
        assertTrue(taken.mkdir());
        try {
            // Built with no intent; saving needs only the drawing.
            AutographActivity autograph = Robolectric.buildActivity(AutographActivity.class).setup().get();
            draw(autograph.findViewById(R.id.mAutographView));
            autograph.findViewById(R.id.tv_sure).performClick();
            assertTrue(autograph.isFinishing());
            // A save that fails still finishes the screen, but with RESULT_CANCELED and no
            // signature.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(autograph).getResultCode());
        } finally {
            // Removes the directory so later tests can write the signature file; it is empty, so
            // `delete` succeeds.
            taken.delete();
        }
    }

    private static void draw(View pad) {
        // All four events share the down time `t`; their event times step by 10 ms.
        long t = SystemClock.uptimeMillis();
        // One stroke: down at (20,20), moves to (60,80) and (120,40), then up at the last move's
        // point.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 40, 0));
        // The pad's own `draw` is called into a bitmap of its size, giving it the frame the screen
        // would render after the stroke.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 120, 40, 0));
        // The frame the screen draws next.
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
