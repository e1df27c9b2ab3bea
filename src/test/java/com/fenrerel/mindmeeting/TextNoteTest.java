/*
 * Drives a typed note from the Intelligence tab through renaming, an AI summary and saving, then
 * checks the stored Recording and the Home list. openNote builds AiSummaryActivity1 from the
 * intent the tab's tile starts and types text into tvTranscript. summarise picks the first
 * template in MasterplateActivity and passes the picker's result back to the note. The second test
 * destroys one note while its summary runs and another just after the result, then idles the main
 * looper so any late callback would hit a destroyed activity.
 */
package com.fenrerel.mindmeeting;

import static com.fenrerel.mindmeeting.AiSummaryTest.MEETING;
import static com.fenrerel.mindmeeting.AiSummaryTest.latestAlert;
import static com.fenrerel.mindmeeting.AiSummaryTest.openTemplates;
import static com.fenrerel.mindmeeting.AiSummaryTest.returnResult;
import static com.fenrerel.mindmeeting.AiSummaryTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.ui.AiSummaryActivity1;
import com.fenrerel.mindmeeting.ui.IntelligenceFragment;
import com.fenrerel.mindmeeting.ui.MasterplateActivity;
import com.fenrerel.mindmeeting.ui.NewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** J24: a text note typed in AiSummaryActivity1, summarised, renamed and saved as a note row. */
public class TextNoteTest extends AppTestBase {

    /**
     * Same as openNote, but gives the activity instead of its controller, for callers that never
     * drive its lifecycle.
     */
    static AiSummaryActivity1 newNote(String text) {
        return openNote(text).get();
    }

    /** Opens the Intelligence tab's text tile and types the text into the new note. */
    static ActivityController<AiSummaryActivity1> openNote(String text) {
        NewMainActivity main = launch(NewMainActivity.class);
        // An IntelligenceFragment must be attached after this click: the lookup below calls get()
        // on an Optional and throws NoSuchElementException when none matches.
        main.findViewById(R.id.home_center).performClick();
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IntelligenceFragment).findFirst().get();
        tab.getView().findViewById(R.id.ll0).performClick();
        // Robolectric does not launch started activities itself, so the captured intent is built
        // into the note below, keeping any extras the tile put on it.
        Intent open = nextStarted(main);
        assertEquals(AiSummaryActivity1.class.getName(), open.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist before
        // the text is set.
        ActivityController<AiSummaryActivity1> note = Robolectric.buildActivity(AiSummaryActivity1.class, open).setup();
        ((EditText) note.get().findViewById(R.id.tvTranscript)).setText(text);
        return note;
    }

    /** Asks for a summary with the first template. */
    static void summarise(AiSummaryActivity1 note) {
        // Row 0's ll0 selects the first template, tv_item1 is clicked, and returnResult delivers
        // the picker's outcome to the note.
        ActivityController<MasterplateActivity> picker = openTemplates(note, R.id.aiSummaryButton);
        row(picker.get(), R.id.rvMeetingFiles, 0).findViewById(R.id.ll0).performClick();
        picker.get().findViewById(R.id.tv_item1).performClick();
        returnResult(note, picker);
    }

    @Test
    public void typedNoteIsSummarisedRenamedAndSavedAsANote() {
        // The saved note is later looked up by this login's user id.
        int uid = logIn("13600000001").getUserId();
        // MEETING's lines joined with newlines; the saved content must equal this exact string.
        String typed = String.join("\n", MEETING);
        AiSummaryActivity1 note = newNote(typed);

        // The title opens a dialog. Its first EditText takes the new name and the positive button
        // confirms it, so the summary and the save both happen after the rename.
        note.findViewById(R.id.tvTitle).performClick();
        RecordingTest.first(latestAlert().getWindow().getDecorView(), EditText.class).setText("Budget notes");
        AiSummaryTest.click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Budget notes", ((TextView) note.findViewById(R.id.tvTitle)).getText().toString());

        // These are the same steps as summarise, written out inline.
        ActivityController<MasterplateActivity> picker = openTemplates(note, R.id.aiSummaryButton);
        row(picker.get(), R.id.rvMeetingFiles, 0).findViewById(R.id.ll0).performClick();
        picker.get().findViewById(R.id.tv_item1).performClick();
        returnResult(note, picker);
        RecyclerView summaries = note.findViewById(R.id.rvMeetingFiles);
        // The summary arrives asynchronously, so the test polls for a row instead of asserting at
        // once.
        waitFor("the summary row", () -> summaries.getChildCount() > 0);
        AiSummaryTest.progressGone();
        String shown = texts(summaries.getChildAt(0));
        // The shown text is the assertion message, so a failure prints what the row actually held.
        assertTrue(shown, shown.contains("Meeting minutes") && shown.contains("budget"));

        // After an AI result Back saves the new note without asking.
        note.findViewById(R.id.btnBack).performClick();
        // Saving is not finished when the click returns, so the test waits until this user has a
        // row before it checks the toast and the record.
        waitFor("the saved note", () -> !DatabaseHelper.getInstance(app).getRecordingsByUserId(String.valueOf(uid)).isEmpty());
        assertEquals(note.getString(R.string.txt_text_summary_text_saved), ShadowToast.getTextOfLatestToast());
        List<Recording> rows = DatabaseHelper.getInstance(app).getRecordingsByUserId(String.valueOf(uid));
        // Exactly one row, so neither the rename nor the summary may store a record of its own.
        assertEquals(1, rows.size());
        Recording saved = rows.get(0);
        assertEquals("Budget notes", saved.getFileName());
        // A typed note has no audio, so its file path must be the empty string, not null.
        assertEquals("", saved.getFilePath());
        assertEquals(typed, saved.getContent());
        assertTrue(saved.getSummary(), saved.getSummary().contains("Meeting minutes"));

        // The Home list shows it as a note.
        RecyclerView home = launch(NewMainActivity.class).findViewById(R.id.rvMeetingFiles);
        waitFor("the Home list", () -> home.getChildCount() > 0);
        assertTrue(texts(home).contains("Budget notes"));
    }

    @Test
    public void closingTheNoteWhileASummaryRunsOrJustAfterItsResultDoesNotCrash() {
        logIn("13600000002");
        // First case: the note is destroyed right after the summary is requested, without waiting
        // for any result.
        ActivityController<AiSummaryActivity1> during = openNote(String.join("\n", MEETING));
        summarise(during.get());
        during.pause().stop().destroy();

        ActivityController<AiSummaryActivity1> after = openNote(String.join("\n", MEETING));
        summarise(after.get());
        RecyclerView summaries = after.get().findViewById(R.id.rvMeetingFiles);
        waitFor("the summary row", () -> summaries.getChildCount() > 0);
        after.pause().stop().destroy(); // within the 500 ms in which the progress shows 100%
        // Two seconds of idling let every callback posted by the summary run against the destroyed
        // activities; the test passes when none throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
