/*
 * Robolectric tests of the update flow against the stub server's store. A check started from
 * settings offers the newer version in a dialog, and the download screen fetches the app file into
 * the cache and hands it to the installer. A version that is not newer only gives a toast, and
 * cancelling asks first and deletes the partial file. A login refused for a too-old version opens
 * the check in a new task. Tests that change store fields put the old values back in finally, so
 * the following tests see the defaults again.
 */
package com.veldafen.smp.update;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldafen.file.callback.FileDownloadObserver;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.login.LoginActivity;
import com.veldafen.smp.person.SettingActivity;
import com.veldafen.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.ResponseBody;
import okio.Okio;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class UpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The stub server's data; tests change its update and minimum-version fields to steer what the
     * app is told.
     */
    private final Store store = AppTestRunner.server().store();
    /**
     * Where the stub server serves the app file, and the url the check must pass on to the
     * download screen.
     */
    private final String appUrl = AppTestRunner.server().url() + "/update/smp.apk";

    /** Settings, "check update": the check screen it opens. */
    private CheckUpdateActivity checkFromSettings() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.linear_check_update).performClick();
        // Building the check screen from the intent that was started keeps any extras it carries.
        Intent next = Ui.awaitNext(setting);
        Ui.assertOpens(CheckUpdateActivity.class, next);
        return Robolectric.buildActivity(CheckUpdateActivity.class, next).setup().get();
    }

    private static Dialog awaitDialog() {
        // The offer appears only after the check has its answer, so at first the latest dialog may
        // be null or not yet showing.
        Ui.await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void checkOffersTheNewerVersionThenDownloadsAndInstallsIt() throws Exception {
        Ui.grantAll();
        CheckUpdateActivity check = checkFromSettings();
        assertEquals(app.getString(R.string.update_checking), Ui.toast());
        // The content layout stays hidden on a plain check; it is shown only when the screen opens
        // for a version that is too low, as the 1007 test shows.
        assertEquals(View.GONE, check.findViewById(R.id.layout_content).getVisibility());
        Dialog offer = awaitDialog();
        assertEquals(app.getString(R.string.update_version_title), text(offer, R.id.dialog_tv_title));
        offer.findViewById(R.id.dialog_tv_positive).performClick();
        // Tapping the offer closes the check screen as it starts the download screen.
        assertTrue(check.isFinishing());
        Intent next = Ui.awaitNext(check);
        Ui.assertOpens(UpdateActivity.class, next);
        assertEquals(appUrl, next.getStringExtra("url"));

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        // Setting up the update screen starts the download; the next started intent is the install
        // request made once the file is complete.
        Intent install = Ui.awaitNext(update);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file goes to the installer through the app's FileProvider as a content URI with a
        // read grant, not as a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.veldafen.smp.FileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(update.isFinishing());
        assertEquals("100%", Ui.text(update, R.id.tv_percent));
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.progress_bar)).getProgress());
        File apk = new File(StoragePaths.getCachePath("smp.apk"));
        // The cached file must hold exactly the text the server served.
        assertEquals(store.update.appText, new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void checkSaysTheVersionIsCurrentWhenTheFileIsNotNewer() {
        String version = store.update.version;
        try {
            // A version the check must treat as not newer than the installed app.
            store.update.version = "1.1.20000";
            CheckUpdateActivity check = checkFromSettings();
            Ui.await("closed", check::isFinishing);
            assertEquals(app.getString(R.string.new_version), Ui.toast());
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            store.update.version = version;
        }
    }

    @Test
    public void cancelAsksFirstThenStopsAndDeletesTheFile() throws Exception {
        Ui.grantAll();
        String appText = store.update.appText;
        try {
            // The loop stops at about 200,000 characters, so the download is still running when
            // the cancel tap comes.
            StringBuilder big = new StringBuilder();
            while (big.length() < 200_000) big.append("app file ");
            store.update.appText = big.toString();
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            UpdateActivity.start(setting, appUrl);
            // Not made visible, which would run the looper (and let the download finish) before the tap.
            UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, Ui.awaitNext(setting)).create().start().resume().get();

            update.findViewById(R.id.tv_cancel).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.download_cancel_message), text(ask, R.id.dialog_tv_message));
            // Declining keeps the screen and the download going.
            ask.findViewById(R.id.dialog_tv_negative).performClick();
            assertFalse(update.isFinishing());

            update.onBackPressed();
            ask = ShadowDialog.getLatestDialog();
            ask.findViewById(R.id.dialog_tv_positive).performClick();
            assertTrue(update.isFinishing());
            // Confirming deletes the partial file at once.
            assertFalse(new File(StoragePaths.getCachePath("smp.apk")).exists());
            // Waits, then runs pending main-thread work, so an install intent posted by a download
            // that finished anyway would show up here.
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            store.update.appText = appText;
        }
    }

    @Test
    public void code1007OpensTheUpdatePromptInANewTask() {
        Ui.grantAll();
        try {
            // A minimum above the installed version makes the server refuse the login with code
            // 1007.
            store.minVersion = "1.1.20001";
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Ui.submitLogin(login, "13800000001", "abc12345");
            Intent next = Ui.awaitNext(login);
            Ui.assertOpens(CheckUpdateActivity.class, next);
            assertTrue(next.getBooleanExtra("isVersionLow", false));
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

            CheckUpdateActivity low = Robolectric.buildActivity(CheckUpdateActivity.class, next).setup().get();
            // Opened for a too-low version, the screen shows its own content with two buttons.
            assertEquals(View.VISIBLE, low.findViewById(R.id.layout_content).getVisibility());
            low.findViewById(R.id.tv_negative).performClick();
            assertTrue(low.isFinishing());

            low = Robolectric.buildActivity(CheckUpdateActivity.class, next).setup().get();
            low.findViewById(R.id.tv_positive).performClick();
            // Accepting runs the normal check and leads to the same offer dialog.
            assertEquals(app.getString(R.string.update_version_title), text(awaitDialog(), R.id.dialog_tv_title));
        } finally {
            store.minVersion = null;
        }
    }

    @Test
    public void aDownloadCancelledWhileItRunsIsNotHandedOnAsDone() throws Exception {
        // Drives the downloader directly with a stream that cancels it midway.
        FileDownloadObserver<File> observer = new FileDownloadObserver<>();
        ByteArrayInputStream apk = new ByteArrayInputStream(new byte[100_000]) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Once more than 50,000 of the 100,000 bytes have been read, the observer is
                // cancelled while it is still reading.
                if (pos > 50_000) observer.cancelDownload();
                return super.read(b, off, len);
            }
        };
        try {
            // The content length of 100,000 matches the stream. The cancelled download must end in
            // an IOException, leaving isDone false, rather than return a file.
            observer.downloadFile(ResponseBody.create(null, 100_000, Okio.buffer(Okio.source(apk))),
                    StoragePaths.getCachePath("cancelled.apk"));
            fail("a cancelled download was returned");
        } catch (IOException cancelled) {
            assertFalse(observer.isDone());
        }
    }
}
