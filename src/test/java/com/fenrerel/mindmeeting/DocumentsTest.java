/*
 * Tests the second tab of the template picker, which turns a recording's transcript or a note into
 * a mind map, a PPT or an Excel file. generate picks a document type and returns the new row's
 * preview web view. previewScreen taps that preview to open MindMapActivity and its share sheet,
 * and download saves the file through the sheet and reads it back through FileProvider. The tests
 * check the page and file contents, the copied link, failures after the session ends and a screen
 * closed mid-download. Users are set to level 2, the level these types require.
 */
package com.fenrerel.mindmeeting;

import static com.fenrerel.mindmeeting.AiSummaryTest.MEETING;
import static com.fenrerel.mindmeeting.AiSummaryTest.insertRecording;
import static com.fenrerel.mindmeeting.AiSummaryTest.openFromHome;
import static com.fenrerel.mindmeeting.AiSummaryTest.openTemplates;
import static com.fenrerel.mindmeeting.AiSummaryTest.returnResult;
import static com.fenrerel.mindmeeting.AiSummaryTest.row;
import static com.fenrerel.mindmeeting.AiSummaryTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.presenter.PointPresenter;
import com.fenrerel.mindmeeting.ui.AiSummaryActivity1;
import com.fenrerel.mindmeeting.ui.AudioPlayerActivity2;
import com.fenrerel.mindmeeting.ui.MasterplateActivity;
import com.fenrerel.mindmeeting.ui.MindMapActivity;
import com.fenrerel.mindmeeting.utils.NonInterceptingWebView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.server.AppServer;

/** J22: mind map, PPT and Excel from a transcript or a note, shown in a row, opened, copied or downloaded. */
public class DocumentsTest extends AppTestBase {

    /**
     * On a device the public Download folder lies in external storage, as file_paths expects;
     * Robolectric keeps them apart. FileProvider also keeps its paths in a static cache, which
     * outlives Robolectric's per-test app and folders: drop it and attach the provider afresh.
     */
    @Before
    public void freshFileProvider() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The provider is attached again with its manifest info, so its paths are read for this
        // test's app and folders.
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager()
                .getProviderInfo(new ComponentName(app, FileProvider.class), PackageManager.GET_META_DATA));
    }

    /** Picks entry n of the picker's second tab (0 mind map, 1 PPT, 2 Excel) and waits for its row. */
    static NonInterceptingWebView generate(Activity from, int button, int n) {
        ActivityController<MasterplateActivity> picker = openTemplates(from, button);
        // title1 switches to the document tab, whose list is rvMeetingFiles1. A row tap there
        // finishes the picker at once, with no confirm button as on the summary tab.
        picker.get().findViewById(R.id.title1).performClick();
        row(picker.get(), R.id.rvMeetingFiles1, n).findViewById(R.id.ll0).performClick();
        returnResult(from, picker);
        RecyclerView rows = from.findViewById(R.id.rvMeetingFiles);
        waitFor("the preview row", () -> rows.getChildCount() > 0);
        AiSummaryTest.progressGone();
        // The row's tv_item4 is the web view that previews the document.
        return rows.getChildAt(0).findViewById(R.id.tv_item4);
    }

    /** A finger tap on a view. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Raw down and up events at (10, 10), 40 ms apart, go through the view's touch handling,
        // which performClick would bypass.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    static MindMapActivity openPreview(Activity from, WebView preview, String fileId) {
        return previewScreen(from, preview, fileId).get();
    }

    /** Taps the preview row and opens MindMapActivity as the app starts it; the page finishes loading. */
    static ActivityController<MindMapActivity> previewScreen(Activity from, WebView preview, String fileId) {
        tap(preview);
        Intent open = nextStarted(from);
        // The row starts the preview screen with the page URL under "en" and the file id under
        // "file_id". The ids the tests expect are the ones the server replacement gives each
        // document type.
        assertEquals(preview.getUrl(), open.getStringExtra("en"));
        assertEquals(fileId, open.getStringExtra("file_id"));
        ActivityController<MindMapActivity> map = Robolectric.buildActivity(MindMapActivity.class, open).setup();
        WebView page = map.get().findViewById(R.id.webView);
        assertEquals(preview.getUrl(), page.getUrl());
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand, as
        // a real load would call it.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        // btnEdit opens the share sheet, a BottomSheetDialog that callers then find as the latest
        // dialog.
        map.get().findViewById(R.id.btnEdit).performClick();
        return map;
    }

    /** The download button of the share sheet, then "open" on the ready file; returns the opened content. */
    InputStream download(MindMapActivity map) throws Exception {
        // The media permissions are granted up front so that the save does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnShareText).performClick();
        // The save is complete when an alert showing text_file_ready appears. Its positive button
        // opens the file.
        waitFor("the file to be ready", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(map.getString(R.string.text_file_ready)));
        AiSummaryTest.click((android.app.AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent view = nextStarted(map);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        // A content URI under the download path shows the file was handed out through FileProvider
        // rather than by a raw path.
        assertTrue(view.getData().getPath(), view.getData().getPath().startsWith("/download/"));
        // Read, not closed: closing a ParcelFileDescriptor under Robolectric needs java.io opened to it.
        return new ByteArrayInputStream(new FileInputStream(app.getContentResolver().openFileDescriptor(view.getData(), "r").getFileDescriptor()).readAllBytes());
    }

    @Test
    public void mindMapRowShowsTheOutlineAndCopiesItsLink() throws Exception {
        insertRecording(user(this, "13700000001", 2), "/sdcard/Recordings/launch.wav", MEETING);
        AudioPlayerActivity2 player = openFromHome().get();
        NonInterceptingWebView preview = generate(player, R.id.aiSummaryButton, 0);
        assertTrue(texts((View) preview.getParent()).contains("Mind Map"));
        String page;
        // The preview URL points at the server replacement, so the page can be fetched and read
        // directly.
        try (InputStream in = new URL(preview.getUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page must be a mind map built from the transcript, with the last sentence as one of
        // its list items.
        assertTrue(page, page.contains("class=\"mindmap\"") && page.contains("<li>Anna will send the updated budget to the team on Friday.</li>"));

        MindMapActivity map = openPreview(player, preview, "100");
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.btnShareText).getVisibility()); // nothing to download for a mind map
        sheet.findViewById(R.id.btnShareSummary).performClick();
        ClipboardManager clipboard = (ClipboardManager) map.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor("the copied link", clipboard::hasPrimaryClip);
        // The copy button must put exactly the preview URL on the clipboard.
        assertEquals(preview.getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pptFromTheTranscriptDownloadsAPptxHoldingTheText() throws Exception {
        insertRecording(user(this, "13700000002", 2), "/sdcard/Recordings/launch.wav", MEETING);
        AudioPlayerActivity2 player = openFromHome().get();
        MindMapActivity map = openPreview(player, generate(player, R.id.aiSummaryButton, 1), "101");
        StringBuilder text = new StringBuilder();
        // Apache POI opens the downloaded bytes, and the text of every text shape on every slide
        // is collected. Each transcript sentence must appear in that text.
        try (XMLSlideShow ppt = new XMLSlideShow(download(map))) {
            for (XSLFSlide slide : ppt.getSlides())
                for (XSLFShape shape : slide.getShapes())
                    if (shape instanceof XSLFTextShape) text.append(((XSLFTextShape) shape).getText()).append('\n');
        }
        for (String sentence : MEETING) assertTrue(text.toString(), text.toString().contains(sentence));
    }

    @Test
    public void excelFromANoteDownloadsAnXlsxHoldingTheText() throws Exception {
        user(this, "13700000003", 2);
        AiSummaryActivity1 note = TextNoteTest.newNote(String.join("\n", MEETING));
        MindMapActivity map = openPreview(note, generate(note, R.id.aiSummaryButton, 2), "102");
        StringBuilder text = new StringBuilder();
        // The cells of the first sheet are read as text, and every line of the note must reach the
        // workbook.
        try (XSSFWorkbook book = new XSSFWorkbook(download(map))) {
            for (Row row : book.getSheetAt(0)) for (Cell cell : row) text.append(cell.toString()).append('\n');
        }
        for (String sentence : MEETING) assertTrue(text.toString(), text.toString().contains(sentence));
    }

    @Test
    public void failedMindMapEndsTheProgressWithAMessage() {
        insertRecording(user(this, "13700000004", 2), "/sdcard/Recordings/launch.wav", MEETING);
        AudioPlayerActivity2 player = openFromHome().get();
        boolean[] out = new boolean[1]; // the session ends elsewhere meanwhile
        // Logging out through the presenter ends the session on the server, so the document
        // request made afterwards fails.
        new PointPresenter().getLoginOut(GsonUtils.fromJson(SPManager.getInstance(app).getString(SPManager.userLogin), LoginYzm.RDTO.class), r -> out[0] = true);
        waitFor("the logout", () -> out[0]);
        ActivityController<MasterplateActivity> picker = openTemplates(player, R.id.aiSummaryButton);
        picker.get().findViewById(R.id.title1).performClick();
        row(picker.get(), R.id.rvMeetingFiles1, 0).findViewById(R.id.ll0).performClick();
        returnResult(player, picker);
        AiSummaryTest.progressGone();
        // The failure shows the generic request-failed toast, and the player's controls can be
        // used again.
        assertEquals(player.getString(R.string.txt_remote_request_bad), ShadowToast.getTextOfLatestToast());
        assertTrue(player.findViewById(R.id.btnPlayPause).isClickable());
    }

    @Test
    public void summaryRowAboveAMindMapRowTakesItsOwnHeight() {
        insertRecording(user(this, "13700000005", 2), "/sdcard/Recordings/launch.wav", MEETING);
        AudioPlayerActivity2 player = openFromHome().get();
        // A mind map row is made first, so the summary made next sits above it at position 0.
        generate(player, R.id.aiSummaryButton, 0);
        ActivityController<MasterplateActivity> picker = openTemplates(player, R.id.aiSummaryButton);
        row(picker.get(), R.id.rvMeetingFiles, 0).findViewById(R.id.ll0).performClick();
        picker.get().findViewById(R.id.tv_item1).performClick();
        returnResult(player, picker);
        AiSummaryTest.progressGone();
        View summary = row(player, R.id.rvMeetingFiles, 0);
        assertTrue(texts(summary), texts(summary).contains("Meeting minutes"));
        // The summary row's ll0 must be sized to its own content rather than to the mind map row's
        // height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, summary.findViewById(R.id.ll0).getLayoutParams().height);
    }

    @Test
    public void failedMindMapClosesTheProgressAndShowsWhy() {
        user(this, "13700000006", 2);
        AiSummaryActivity1 note = TextNoteTest.newNote(String.join("\n", MEETING));
        ActivityController<MasterplateActivity> picker = openTemplates(note, R.id.aiSummaryButton);
        picker.get().findViewById(R.id.title1).performClick();
        row(picker.get(), R.id.rvMeetingFiles1, 0).findViewById(R.id.ll0).performClick();
        // Meanwhile the session ends (logged out on another screen).
        Object[] out = new Object[1];
        new PointPresenter().getLoginOut(GsonUtils.fromJson(SPManager.getInstance(app).getString(SPManager.userLogin), LoginYzm.RDTO.class), r -> out[0] = r);
        waitFor("the log-out", () -> out[0] != null);
        returnResult(note, picker);
        // This time the server's own login-failed message is what the toast shows.
        AccountTestBase.waitForToast(AppServer.LOGIN_FAILED);
        AiSummaryTest.progressGone();
        // No document row is added after the failure.
        assertEquals(0, ((RecyclerView) note.findViewById(R.id.rvMeetingFiles)).getAdapter().getItemCount());
    }

    @Test
    public void screenClosedDuringADownloadShowsNothingMoreAndTheFileIsSaved() throws Exception {
        user(this, "13700000007", 2);
        AiSummaryActivity1 note = TextNoteTest.newNote(String.join("\n", MEETING));
        ActivityController<MindMapActivity> map = previewScreen(note, generate(note, R.id.aiSummaryButton, 1), "101");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnShareText).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) { // task by task: the download starts
            // Running one task at a time stops as soon as the progress dialog exists, before the
            // main thread handles any later update the download thread posts.
            if (looper.isIdle()) Thread.sleep(10);
            else looper.runOneTask();
        }
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        map.pause().stop().destroy(); // before the download thread's posts run
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The file is complete when the only file in Download is as long as the progress maximum
        // that the download set.
        waitFor("the whole file", () -> progress.getMax() > 0 && downloads.listFiles().length == 1 && downloads.listFiles()[0].length() == progress.getMax());
        Thread.sleep(500); // the thread's last post follows its last write
        looper.idle();
        // The closed screen showed no new dialog, and the progress dialog it left behind is no
        // longer showing.
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertFalse(progress.isShowing());
        assertEquals(1, downloads.listFiles().length);
    }
}
