/*
 * Drives the AI summary flow end to end under Robolectric. Helpers log a user in at a VIP level,
 * store a recording, open it from the Home list in AudioPlayerActivity2, open the template picker
 * and hand its result back. The tests then check the summary rows, what is saved and which upgrade
 * dialogs appear. The helpers are static and shared with DocumentsTest. All of them rely on the
 * one shared server replacement, whose free-trial settings some tests lower and restoreServer puts
 * back.
 */
package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerBean;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerWordContentBean;
import com.fenrerel.mindmeeting.mindmeeting.ui.OpenVipActivity1;
import com.fenrerel.mindmeeting.ui.AiSummaryActivity1;
import com.fenrerel.mindmeeting.ui.AudioPlayerActivity2;
import com.fenrerel.mindmeeting.ui.MasterplateActivity;
import com.fenrerel.mindmeeting.ui.NewMainActivity;
import com.fenrerel.mindmeeting.ui.service.PlayService;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J21: a summary from a template, and the VIP rules of the template picker. */
public class AiSummaryTest extends AppTestBase {
    /**
     * These are the sentences the summary and document tests look for in the output. Several tests
     * also join them with newlines to make a note's text.
     */
    static final String[] MEETING = {
            "The team reviewed the budget for the new product launch.",
            "Marketing asked for more budget to reach new customers.",
            "The launch date moves to June because the product needs more testing.",
            "Anna will send the updated budget to the team on Friday."};

    /**
     * The server replacement is one static object for the whole test JVM. Free-trial settings
     * lowered by one test would otherwise leak into later tests.
     */
    @After
    public void restoreServer() {
        server.freeDays = 3;
        server.freeSummaries = 3;
    }

    /** A logged-in user at the given VIP level (0 free, 1 VIP, 2 SVIP), stored as the app stores it. */
    static int user(AppTestBase test, String phone, int vip) {
        // setVip needs the id that only a completed login yields, so the level can only be set
        // between two logins.
        int id = test.logIn(phone).getUserId();
        server.setVip(id, vip);
        test.logIn(phone); // the account again, now with its level
        return id;
    }

    /** A recording row as RecordingActivity saves it: one timed row per sentence. */
    static long insertRecording(int userId, String audioPath, String... sentences) {
        AudioPlayerWordContentBean words = new AudioPlayerWordContentBean();
        List<AudioPlayerWordContentBean.ListContent> rows = new ArrayList<>();
        // Rows start 4 s apart and each lasts 3 s. With the four MEETING sentences, row 0 spans
        // 0.5–3.5 s and row 3 spans 12.5–15.5 s, which fits the stored length "00:00:16".
        for (int i = 0; i < sentences.length; i++) {
            AudioPlayerWordContentBean.ListContent row = new AudioPlayerWordContentBean.ListContent();
            row.setContent(sentences[i]);
            row.setStartTime(i * 4 + 0.5);
            row.setEndTime(i * 4 + 3.5);
            rows.add(row);
        }
        words.setListObjs(rows);
        // The length passed is the character count of the sentences joined by single spaces. The
        // returned value is the new row's id, which tests use to read the saved summary back.
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insertRecording("Launch meeting", audioPath, "00:00:16",
                "2025-03-04 10:00:00", String.join(" ", sentences).length(), GsonUtils.toJson(words), "en", "", String.valueOf(userId));
    }

    /** Opens the first row of the Home list, as a user taps it. Robolectric binds a service only when given one. */
    static ActivityController<AudioPlayerActivity2> openFromHome() {
        // The service is created here and its binder is registered for its component name, so the
        // player's bindService call connects to this instance.
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class), service.onBind(null));
        NewMainActivity main = launch(NewMainActivity.class);
        RecyclerView list = main.findViewById(R.id.rvMeetingFiles);
        // Rows appear only after the list loads from the database, so the click waits for at least
        // one child.
        waitFor("the Home list", () -> list.getChildCount() > 0);
        // The row inside SwipeRecyclerView's menu layout.
        ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_content)).getChildAt(0).performClick();
        // The player is built from the intent that the Home screen started, so it gets the same
        // extras a real tap gives.
        return Robolectric.buildActivity(AudioPlayerActivity2.class, nextStarted(main)).setup();
    }

    /** Taps "AI summary" in a screen, picks a template in MasterplateActivity and hands the result back. */
    static ActivityController<MasterplateActivity> openTemplates(Activity from, int button) {
        // The click only records a start request. nextStarted takes that intent, and the assertion
        // fails the test if the button led anywhere other than the picker.
        from.findViewById(button).performClick();
        Intent picker = nextStarted(from);
        assertEquals(MasterplateActivity.class.getName(), picker.getComponent().getClassName());
        ActivityController<MasterplateActivity> c = Robolectric.buildActivity(MasterplateActivity.class, picker).setup();
        RecyclerView list = c.get().findViewById(R.id.rvMeetingFiles);
        waitFor("the templates", () -> list.getChildCount() > 0);
        return c;
    }

    static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // RecyclerView binds holders only for rows on screen. The row is therefore scrolled into
        // view, and the loop waits until its holder exists.
        rv.scrollToPosition(position);
        waitFor("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Closes the picker and gives its result to the screen that opened it. */
    static void returnResult(Activity from, ActivityController<MasterplateActivity> picker) {
        MasterplateActivity m = picker.get();
        // The picker finishes itself once a template is confirmed. If it has not finished, nothing
        // was chosen and there is no result to hand back.
        assertTrue(m.isFinishing());
        // The picker's result code and intent are delivered by hand to the activity that opened
        // it. Only then is the picker taken through pause, stop and destroy.
        shadowOf(from).receiveResult(m.getIntent(), shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        picker.pause().stop().destroy();
    }

    /** Waits until no dialog shows (the progress dialog closes 500 ms after a result). */
    static void progressGone() {
        waitFor("the progress dialog to close", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
    }

    /** Taps a dialog button; the dialog hands the click to its listener through the main looper. */
    static void click(android.app.Dialog dialog, int which) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        // Without idling, the listener's work stays queued, and the test would check the screen
        // before the click had any effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestAlert() {
        // The cast fails the test if the latest dialog is not an AndroidX AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void starredTemplateSummarisesTheTranscriptIntoASummaryRow() {
        int uid = user(this, "13900000001", 1);
        long id = insertRecording(uid, "/sdcard/Recordings/launch.wav", MEETING);
        AudioPlayerActivity2 player = openFromHome().get();

        ActivityController<MasterplateActivity> picker = openTemplates(player, R.id.aiSummaryButton);
        MasterplateActivity m = picker.get();
        assertTrue(texts(row(m, R.id.rvMeetingFiles, 2)).contains("Action items"));
        row(m, R.id.rvMeetingFiles, 2).findViewById(R.id.iv_item2).performClick(); // star: moves to the top
        assertTrue(texts(row(m, R.id.rvMeetingFiles, 0)).contains("Action items"));
        row(m, R.id.rvMeetingFiles, 0).findViewById(R.id.ll0).performClick();
        // Tapping the row selects the template. tv_item1 confirms the choice, which finishes the
        // picker with its result.
        m.findViewById(R.id.tv_item1).performClick();
        returnResult(player, picker);

        RecyclerView summaries = player.findViewById(R.id.rvMeetingFiles);
        waitFor("the summary row", () -> summaries.getChildCount() > 0);
        progressGone();
        String shown = texts(summaries.getChildAt(0));
        assertTrue(shown, shown.contains("Action items") && shown.contains("budget"));
        player.findViewById(R.id.btnBack).performClick();
        // Leaving the player saves the new summary without asking, so the test polls the database
        // until the template's heading is in it.
        waitFor("the saved summary", () -> DatabaseHelper.getInstance(app).getRecording(id).getSummary().contains("Action items"));
        AudioPlayerBean saved = GsonUtils.fromJson(DatabaseHelper.getInstance(app).getRecording(id).getSummary(), AudioPlayerBean.class);
        // The saved summary names the chosen template. Its id 3 is both the first entry's id and
        // the suffix of the template message.
        assertEquals(3, saved.getListObjs().get(0).getId());
        assertTrue(saved.getMasterplateMessage().endsWith("---3"));

        // Next time the star and the order are still there (kept in SP), and a VIP (not SVIP)
        // user cannot apply the same template twice: tapping it selects nothing.
        MasterplateActivity again = openTemplates(openFromHome().get(), R.id.aiSummaryButton).get();
        assertTrue(texts(row(again, R.id.rvMeetingFiles, 0)).contains("Action items"));
        row(again, R.id.rvMeetingFiles, 0).findViewById(R.id.ll0).performClick();
        again.findViewById(R.id.tv_item1).performClick();
        // The picker staying open shows the confirm tap had nothing to return.
        assertFalse(again.isFinishing());
    }

    @Test
    public void freeUserIsKeptToTheFirstTemplateAndARefusedSummaryOpensTheUpgradeDialog() {
        server.freeDays = 0; // no trial left and no free summaries
        server.freeSummaries = 0;
        int uid = logIn("13900000002").getUserId();
        insertRecording(uid, "/sdcard/Recordings/launch.wav", MEETING);
        AudioPlayerActivity2 player = openFromHome().get();
        ActivityController<MasterplateActivity> picker = openTemplates(player, R.id.aiSummaryButton);
        MasterplateActivity m = picker.get();

        row(m, R.id.rvMeetingFiles, 1).findViewById(R.id.ll0).performClick(); // a VIP template
        assertEquals(m.getString(R.string.txt_open_vip_dialog), texts(latestAlert().findViewById(android.R.id.message)).trim());
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        m.findViewById(R.id.title1).performClick(); // mind map, PPT, Excel: SVIP only
        assertEquals(m.getString(R.string.txt_open_vip_dialog1), texts(latestAlert().findViewById(android.R.id.message)).trim());
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        // Declining the SVIP dialog leaves the first tab in place, so its list is still visible.
        assertEquals(View.VISIBLE, m.findViewById(R.id.rvMeetingFiles).getVisibility());

        row(m, R.id.rvMeetingFiles, 0).findViewById(R.id.ll0).performClick();
        m.findViewById(R.id.tv_item1).performClick();
        // The picker accepts the free first template. The server then refuses the summary itself,
        // which is what raises the upgrade dialog.
        returnResult(player, picker);
        waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestAlert().isShowing());
        assertEquals(player.getString(R.string.templet_select_time_limit), texts(latestAlert().findViewById(android.R.id.message)).trim());
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        Intent vip = nextStarted(player);
        assertEquals(OpenVipActivity1.class.getName(), vip.getComponent().getClassName());
        // Upgrading from this dialog opens the VIP screen with the SVIP offer chosen.
        assertTrue(vip.getBooleanExtra("isSvip", false));
        // The refused request adds no summary row.
        assertEquals(0, ((RecyclerView) player.findViewById(R.id.rvMeetingFiles)).getAdapter().getItemCount());
    }

    @Test
    public void summaryBeforeTheAccountDetailsCameOpensTheTemplates() {
        int uid = logIn("13900000003").getUserId();
        SPManager.getInstance(app).remove(SPManager.userMessage); // the login could not fetch them
        insertRecording(uid, "/sdcard/Recordings/launch.wav", MEETING);
        AudioPlayerActivity2 player;
        synchronized (server) { // a slow network: the Me tab's request has no answer yet
            player = openFromHome().get();
            player.findViewById(R.id.aiSummaryButton).performClick();
        }
        // With no stored account details, the player still opens the picker and passes level "0",
        // the free level.
        assertEquals("0", nextStarted(player).getStringExtra("vipType"));
    }

    @Test
    public void noteSummaryBeforeTheAccountDetailsCameOpensTheTemplates() {
        logIn("13900000006");
        SPManager.getInstance(app).remove(SPManager.userMessage);
        synchronized (server) {
            AiSummaryActivity1 note = TextNoteTest.newNote(String.join("\n", MEETING));
            note.findViewById(R.id.aiSummaryButton).performClick();
            // The note screen must behave the same way and open the picker at level "0".
            assertEquals("0", nextStarted(note).getStringExtra("vipType"));
        }
    }

    @Test
    public void summaryRowEditIsSavedAndOpeningARowIsNoEdit() {
        long id = insertRecording(user(this, "13900000004", 1), "/sdcard/Recordings/launch.wav", MEETING);
        AudioPlayerActivity2 player = openFromHome().get();
        ActivityController<MasterplateActivity> picker = openTemplates(player, R.id.aiSummaryButton);
        row(picker.get(), R.id.rvMeetingFiles, 0).findViewById(R.id.ll0).performClick();
        picker.get().findViewById(R.id.tv_item1).performClick();
        returnResult(player, picker);
        waitFor("the summary row", () -> ((RecyclerView) player.findViewById(R.id.rvMeetingFiles)).getChildCount() > 0);
        progressGone();
        for (int i = 0; i < 3; i++) { // edit on, off, on
            row(player, R.id.rvMeetingFiles, 0).findViewById(R.id.ll0).performClick();
            // One second of looper time runs each tap's posted work before the next tap. Three
            // taps leave editing on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        player.findViewById(R.id.btnBack).performClick(); // the new summary is saved without a question
        assertTrue(player.isFinishing());
        // "Meeting minutes" is the heading of template 0, the one picked above.
        waitFor("the saved summary", () -> DatabaseHelper.getInstance(app).getRecording(id).getSummary().contains("Meeting minutes"));

        AudioPlayerActivity2 again = openFromHome().get();
        ((TabLayout) again.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tapping an existing row turns on editing, which makes tv_item3 editable. The typed text
        // is what makes the back tap ask before saving.
        row(again, R.id.rvMeetingFiles, 0).findViewById(R.id.ll0).performClick();
        ((EditText) row(again, R.id.rvMeetingFiles, 0).findViewById(R.id.tv_item3)).setText("Anna sends the budget.");
        again.findViewById(R.id.btnBack).performClick();
        // An edited existing summary asks before saving, unlike a newly made one. The positive
        // button saves the edit.
        waitFor("the save question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestAlert().isShowing());
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitFor("the saved edit", () -> DatabaseHelper.getInstance(app).getRecording(id).getSummary().contains("Anna sends the budget."));
    }

    @Test
    public void noteEditedAfterARefusedSummaryKeepsTheEdit() {
        server.freeDays = 0;
        server.freeSummaries = 0;
        logIn("13900000005");
        AiSummaryActivity1 note = TextNoteTest.newNote(String.join("\n", MEETING));
        // The server has no free days or summaries left, so it refuses this summary.
        TextNoteTest.summarise(note);
        waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestAlert().isShowing());
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        EditText transcript = note.findViewById(R.id.tvTranscript);
        transcript.append("\nThe budget is approved.");
        // No summary yet: the summary tab sends the user back to the transcript.
        ((TabLayout) note.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        // The text typed after the refusal must survive the switch back to the transcript.
        assertTrue(transcript.getText().toString(), transcript.getText().toString().endsWith("The budget is approved."));
    }
}
