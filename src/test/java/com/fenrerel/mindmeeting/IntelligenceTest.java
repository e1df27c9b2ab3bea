/*
 * Tests the Intelligence tab's tiles and the three filtered lists that IntelligenceActivity shows
 * for them. tab() launches the main screen, switches to the centre tab and returns
 * IntelligenceFragment's view. tap() clicks a tile and returns the intent it started, and list()
 * launches IntelligenceActivity from that intent and lets it load. summarize attaches a summary of
 * template ids to a stored recording. Each test then compares the rows a list type shows with what
 * the recordings carry: any summary, a speaker job, or template 100.
 */
package com.fenrerel.mindmeeting;

import static com.fenrerel.mindmeeting.HomeListTest.audio;
import static com.fenrerel.mindmeeting.HomeListTest.note;
import static com.fenrerel.mindmeeting.RecordingTest.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerBean;
import com.fenrerel.mindmeeting.ui.AiSummaryActivity1;
import com.fenrerel.mindmeeting.ui.AudioPlayerActivity2;
import com.fenrerel.mindmeeting.ui.IntelligenceActivity;
import com.fenrerel.mindmeeting.ui.IntelligenceFragment;
import com.fenrerel.mindmeeting.ui.LoginActivity;
import com.fenrerel.mindmeeting.ui.MyFragment;
import com.fenrerel.mindmeeting.ui.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** J15: the Intelligence tab's tiles and IntelligenceActivity's three filtered lists. */
@Config(qualifiers = "w400dp-h1000dp")
public class IntelligenceTest extends AppTestBase {
    /**
     * Set by tab() and read by tap(), so tap must only follow a tab() call or a direct assignment.
     */
    private NewMainActivity main;

    @Before
    public void setUp() {
        // Starts each test with consent given and no stored recordings, so lists only show rows
        // the test adds.
        HomeListTest.consentAndEmptyDb(app);
    }

    private View tab() {
        return tab(main = launch(NewMainActivity.class));
    }

    private static View tab(NewMainActivity main) {
        // Selects the centre tab, then finds the fragment by type. If it was never added, an
        // AssertionError is thrown.
        main.findViewById(R.id.home_center).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IntelligenceFragment) return f.requireView();
        }
        throw new AssertionError("no IntelligenceFragment");
    }

    private Intent tap(View tiles, int tile) {
        tiles.findViewById(tile).performClick();
        return nextStarted(main);
    }

    /** A summary row saved on a recording, as the player saves it on back. */
    private void summarize(long id, int... templateIds) {
        // Builds one summary item per template id, named "template N" with content "result of N".
        // No ids still stores a summary whose list is empty.
        AudioPlayerBean bean = new AudioPlayerBean();
        List<AudioPlayerBean.ListContent> items = new ArrayList<>();
        for (int templateId : templateIds) {
            AudioPlayerBean.ListContent item = new AudioPlayerBean.ListContent();
            item.setId(templateId);
            item.setName("template " + templateId);
            item.setContent("result of " + templateId);
            items.add(item);
        }
        bean.setListObjs(items);
        Recording r = DatabaseHelper.getInstance(app).getRecording(id);
        r.setSummary(GsonUtils.toJson(bean));
        // updateRecording writes the whole fetched row back with its new summary.
        DatabaseHelper.getInstance(app).updateRecording(r);
    }

    private IntelligenceActivity list(Intent fromTile) {
        IntelligenceActivity list = launch(IntelligenceActivity.class, fromTile).get();
        // Lets the list's asynchronous load finish before rows are read.
        HomeListTest.idle();
        return list;
    }

    private static List<String> rows(IntelligenceActivity list) {
        RecyclerView rv = list.findViewById(R.id.rvMeetingFiles);
        List<String> names = new ArrayList<>();
        // A hidden list yields no names even if it still holds children, so the empty state is
        // checked separately.
        if (rv.getVisibility() != View.VISIBLE) return names;
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only attached children are read, so rows scrolled out of view are not counted.
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvFileName)).getText().toString());
        }
        return names;
    }

    @Test
    public void tilesOpenTheirScreensAndAllButTheNoteNeedALogin() {
        View tiles = tab();
        // Logged out, only the note tile opens its screen. Every other tile leads to the login
        // screen.
        Intent note = tap(tiles, R.id.ll0);
        assertEquals(AiSummaryActivity1.class.getName(), note.getComponent().getClassName());
        for (int tile : new int[]{R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4}) {
            assertEquals(LoginActivity.class.getName(), tap(tiles, tile).getComponent().getClassName());
        }

        logIn("13800000012");
        // The tab is launched again after logging in, so the login is read afresh.
        tiles = tab();
        Intent imp = tap(tiles, R.id.ll1);
        assertEquals(AudioPlayerActivity2.class.getName(), imp.getComponent().getClassName());
        // The import tile starts the player with no extras, which the player treats as an import.
        assertNull(imp.getExtras());
        int[] tileIds = {R.id.ll2, R.id.ll3, R.id.ll4};
        for (int type = 0; type < 3; type++) {
            Intent list = tap(tiles, tileIds[type]);
            assertEquals(IntelligenceActivity.class.getName(), list.getComponent().getClassName());
            // The tiles ll2, ll3 and ll4 pass list types 0, 1 and 2 under the "---" extra.
            assertEquals(type, list.getIntExtra("---", -1));
        }
    }

    @Test
    public void eachTypeListsItsRowsOrAnEmptyStateAndOpensThem() throws Exception {
        String user = String.valueOf(logIn("13800000012").getUserId());
        View tiles = tab();
        // The three intents are captured before any data exists and reused. Each list() call
        // builds a fresh activity that reads the current database.
        Intent summaries = tap(tiles, R.id.ll2), speakers = tap(tiles, R.id.ll3), mindMaps = tap(tiles, R.id.ll4);

        IntelligenceActivity empty = list(summaries);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.llEmptyState).getVisibility());
        assertEquals(List.of(), rows(empty));

        long budget = audio(app, "Budget review", "2024-05-04 10:00:00", "00:03:00", 4000, user, null);
        summarize(budget, 7);
        long call = audio(app, "Client call", "2024-05-03 10:00:00", "00:04:00", 4000, user, "job-1");
        long roadmap = note(app, "Roadmap", "2024-05-02 10:00:00", "ship in june", "", user);
        summarize(roadmap, 100, 7);
        audio(app, "Plain", "2024-05-01 10:00:00", "00:01:00", 4000, user, null);
        // Another user's row has both a summary and a job, yet it must appear in none of this
        // user's lists.
        summarize(audio(app, "Not mine", "2024-05-05 10:00:00", "00:01:00", 4000, HomeListTest.OTHER_USER, "job-2"), 100);

        IntelligenceActivity list = list(summaries);
        assertTrue(texts(list.getWindow().getDecorView()).startsWith(app.getString(R.string.text_intelligence_type3)));
        // Budget review (template 7) and Roadmap (templates 100 and 7) have summaries. They appear
        // newest first, 05-04 before 05-02. Client call and Plain have no summary and are left
        // out.
        assertEquals(List.of("Budget review", "Roadmap"), rows(list));
        assertEquals(View.GONE, list.findViewById(R.id.llEmptyState).getVisibility());

        list = list(speakers);
        assertTrue(texts(list.getWindow().getDecorView()).startsWith(app.getString(R.string.text_intelligence_type4)));
        // Only Client call has a speaker job, so it is the only speaker row.
        assertEquals(List.of("Client call"), rows(list));
        ((RecyclerView) list.findViewById(R.id.rvMeetingFiles)).getChildAt(0).performClick();
        Intent play = nextStarted(list);
        assertEquals(AudioPlayerActivity2.class.getName(), play.getComponent().getClassName());
        assertEquals(call, play.getLongExtra("meeting_id", 0));
        assertEquals(DatabaseHelper.getInstance(app).getRecording(call).getFilePath(), play.getStringExtra("audio_file_path"));
        assertEquals("Client call", play.getStringExtra("meeting_name"));
        // Opening a row from this list asks the player not to go to the summary.
        assertFalse(play.getBooleanExtra("to_summary", true));

        list = list(mindMaps);
        assertTrue(texts(list.getWindow().getDecorView()).startsWith(app.getString(R.string.text_intelligence_type5)));
        // Only Roadmap's summary holds template 100. Budget review has template 7 alone, so it
        // does not appear.
        assertEquals(List.of("Roadmap"), rows(list));
        ((RecyclerView) list.findViewById(R.id.rvMeetingFiles)).getChildAt(0).performClick();
        Intent text = nextStarted(list);
        assertEquals(AiSummaryActivity1.class.getName(), text.getComponent().getClassName());
        assertEquals(roadmap, text.getLongExtra("meeting_id", 0));
        // A note opens the text screen with its stored text and summary, not the player.
        assertEquals("ship in june", text.getStringExtra("word_content"));
        assertEquals(DatabaseHelper.getInstance(app).getRecording(roadmap).getSummary(), text.getStringExtra("summary"));
    }

    @Test
    public void tilesAskForALoginAgainAfterALogOut() {
        logIn("13800000012");
        // The controller is kept so the main screen can be paused, stopped and resumed after the
        // login screen opens.
        ActivityController<NewMainActivity> shell = Robolectric.buildActivity(NewMainActivity.class).setup();
        main = shell.get();
        MyFragment me = AccountTestBase.meTab(main);
        // This item logs the user out once the confirmation's positive button is pressed.
        me.requireView().findViewById(R.id.tv_item9).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        shell.pause().stop().restart().resume(); // back from the login screen without logging in

        // Login state is checked when the tile is tapped, so a screen that was open before the
        // log-out still asks for a login.
        assertEquals(LoginActivity.class.getName(), tap(tab(main), R.id.ll2).getComponent().getClassName());
    }

    @Test
    public void scrolledRowsShowNoBadgesOfTheRowsBefore() throws Exception {
        String user = String.valueOf(logIn("13800000012").getUserId());
        // Twenty-four recordings dated 05-24 down to 05-01, each with a speaker job, so all of
        // them appear in the speaker list.
        for (int i = 0; i < 24; i++) {
            long id = audio(app, "Call " + i, String.format("2024-05-%02d 10:00:00", 24 - i), "00:01:00", 4000, user, "job-" + i);
            // Calls 0–11 get two templates. Even calls from 12 get an empty summary, for example
            // Call 14, while odd ones such as Call 15 get none.
            if (i < 12) summarize(id, 100, 101); // two kinds: gr3
            else if (i % 2 == 0) summarize(id); // a summary whose list is empty
        }
        IntelligenceActivity list = list(tap(tab(), R.id.ll3));
        RecyclerView rv = list.findViewById(R.id.rvMeetingFiles);
        // Scrolls far past the end, so the bottom rows reuse views that earlier showed badges.
        rv.scrollBy(0, 100000);
        HomeListTest.idle();
        List<String> shown = rows(list);
        assertTrue(shown.toString(), shown.contains("Call 23"));
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // substring(5) drops "Call " to get the number. Calls below 12 legitimately have
            // badges and are skipped.
            if (Integer.parseInt(shown.get(i).substring(5)) < 12) continue;
            assertEquals(shown.get(i), View.GONE, row.findViewById(R.id.gr1).getVisibility());
            // Recycled rows must hide both badges when the summary is empty or missing.
            assertEquals(shown.get(i), View.GONE, row.findViewById(R.id.gr3).getVisibility());
        }
    }

    /** A long press on a row opens its Rename/Delete menu and picks one of them. */
    private static AlertDialog menu(IntelligenceActivity list, int item) {
        // performLongClick returns true only when a listener handled the long press.
        assertTrue(((RecyclerView) list.findViewById(R.id.rvMeetingFiles)).getChildAt(0).performLongClick());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with the chosen item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLongPressRenamesOrDeletesARow() throws Exception {
        String user = String.valueOf(logIn("13800000012").getUserId());
        long id = audio(app, "Budget review", "2024-05-04 10:00:00", "00:03:00", 4000, user, null);
        summarize(id, 7);
        IntelligenceActivity list = list(tap(tab(), R.id.ll2));

        AlertDialog rename = menu(list, R.id.menu_rename);
        first(rename.getWindow().getDecorView(), EditText.class).setText("Q3 plan?");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeListTest.idle();
        assertEquals(List.of("Q3 plan?"), rows(list));
        Recording renamed = DatabaseHelper.getInstance(app).getRecording(id);
        assertEquals("Q3 plan?", renamed.getFileName());
        // Worked example: the name "Q3 plan?" gives a file path ending in "Q3 plan_.wav", because
        // the "?" becomes "_". The file is moved on disk to match the new name.
        assertTrue(renamed.getFilePath().endsWith("/Q3 plan_.wav") && new File(renamed.getFilePath()).exists());

        // Deleting removes the database row and the audio file, and the emptied list shows its
        // empty state.
        menu(list, R.id.menu_delete).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeListTest.idle();
        assertNull(DatabaseHelper.getInstance(app).getRecording(id));
        assertFalse(new File(renamed.getFilePath()).exists());
        assertEquals(View.VISIBLE, list.findViewById(R.id.llEmptyState).getVisibility());
    }
}
