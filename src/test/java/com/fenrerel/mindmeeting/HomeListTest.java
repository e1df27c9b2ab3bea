/*
 * Exercises the Home list of recordings and text notes end to end under Robolectric. Static
 * helpers seed rows the way the app stores them and are shared with other test classes. Audio
 * writes a zero-filled WAV plus a transcript JSON row; note writes a row with no file path.
 * Further helpers find Home's views, read the visible row names, tap rows, drive the swipe menu,
 * the sort popup and the message dialogs. Each test gives consent and empties the table in setUp,
 * usually logs a user in, seeds rows, launches the main activity and checks started intents,
 * toasts, database rows and files.
 */
package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerWordContentBean;
import com.fenrerel.mindmeeting.ui.AiSummaryActivity1;
import com.fenrerel.mindmeeting.ui.AudioPlayerActivity2;
import com.fenrerel.mindmeeting.ui.HomeFragment;
import com.fenrerel.mindmeeting.ui.LoginActivity;
import com.fenrerel.mindmeeting.ui.NewMainActivity;
import com.fenrerel.mindmeeting.ui.RecordingActivity;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J14: the Home list of recordings and notes. */
@Config(qualifiers = "w400dp-h1000dp") // room for every row of a test on screen
public class HomeListTest extends AppTestBase {
    /**
     * Owner id for rows that must never appear for the logged-in user.
     */
    static final String OTHER_USER = "other-user";
    /**
     * Id of the logged-in user as a string, set by each test that logs in and used as the owner of
     * seeded rows.
     */
    String user;

    /**
     * Shared support for the Home/Intelligence/push tests: consent given (MyApp's own set-up runs:
     * DialogX, push), and an empty recordings table (the app's DatabaseHelper outlives a test).
     */
    static void consentAndEmptyDb(MyApp app) {
        // Runs the app's post-consent set-up on its init thread. The wait keeps later launches
        // from racing it.
        app.getInitAppThread().handAfterAgree();
        waitFor("the app's set-up", () -> app.getInitAppThread().isFinished());
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // Deletes row by row because the database singleton keeps rows from earlier tests, which
        // would otherwise show up in the lists.
        for (Recording r : db.getAllRecordings()) db.deleteRecording(r.getId());
    }

    @Before
    public void setUp() {
        consentAndEmptyDb(app);
    }

    /** A saved recording as RecordingActivity stores it: a WAV in Recordings/ and its transcript JSON. */
    static long audio(MyApp app, String name, String createdAt, String duration, int bytes, String userId, String jobId) throws IOException {
        File dir = new File(app.getExternalFilesDir(null), "Recordings");
        dir.mkdirs();
        // Every non-digit is stripped from createdAt, so separators such as '-', ' ' and ':'
        // vanish and only its digits follow the underscore.
        File wav = new File(dir, name + "_" + createdAt.replaceAll("\\D", "") + ".wav");
        // The file holds the requested number of zero bytes. Its length is what the size sort and
        // the rename tests compare.
        Files.write(wav.toPath(), new byte[bytes]);
        // One transcript segment from 0 to 2 seconds whose text becomes the row's preview. Its
        // length is passed as the fifth argument to insertRecording.
        AudioPlayerWordContentBean.ListContent row = new AudioPlayerWordContentBean.ListContent();
        row.setContent("words of " + name);
        row.setStartTime(0.0);
        row.setEndTime(2.0);
        AudioPlayerWordContentBean word = new AudioPlayerWordContentBean();
        word.setListObjs(new ArrayList<>(List.of(row)));
        // jobId is stored in the bean's masterplateMessage; every call here passes null.
        word.setMasterplateMessage(jobId);
        // Returns the id of the new row, which the tests use to read it back.
        return DatabaseHelper.getInstance(app).insertRecording(name, wav.getPath(), duration, createdAt,
                row.getContent().length(), GsonUtils.toJson(word), "en", "", userId);
    }

    /** A saved text note as AiSummaryActivity1 stores it: no file path, the text as content. */
    static long note(MyApp app, String name, String createdAt, String text, String summary, String userId) {
        // The empty path and empty duration mark a note. The text serves both as content and,
        // through its length, as the fifth argument.
        return DatabaseHelper.getInstance(app).insertRecording(name, "", "", createdAt, text.length(), text, "en", summary, userId);
    }

    static View homeView(NewMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Matched by type rather than tag. Throws AssertionError when no HomeFragment is
            // attached, so a test fails at the lookup instead of later.
            if (f instanceof HomeFragment) return f.requireView();
        }
        throw new AssertionError("no HomeFragment");
    }

    static void idle() {
        // Runs main-looper tasks due within 500 ms of virtual time, covering delayed list updates
        // and swipe animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The file names the list shows, top to bottom. */
    static List<String> rows(View home) {
        idle();
        RecyclerView rv = home.findViewById(R.id.rvMeetingFiles);
        List<String> names = new ArrayList<>();
        // While the empty state is showing, the list is hidden and the result is empty.
        if (rv.getVisibility() != View.VISIBLE) return names;
        // Only attached children are read, so rows scrolled off screen would be missed; the tall
        // screen qualifier keeps them all attached.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvFileName)).getText().toString());
        }
        return names;
    }

    static View row(View home, String name) {
        RecyclerView rv = home.findViewById(R.id.rvMeetingFiles);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvFileName)).getText().toString())) return row;
        }
        // The failure message lists the rows that were present.
        throw new AssertionError(name + " not in " + rows(home));
    }

    /** The row's own item view (inside the swipe-menu wrapper), which takes the taps. */
    static View tap(View row) {
        idle(); // a finger comes after the last redraw
        // The name label's parent is the item inside the swipe wrapper that has the click
        // listener.
        View item = (View) row.findViewById(R.id.tvFileName).getParent();
        item.performClick();
        return item;
    }

    /**
     * Depth-first search for the first TextView whose text equals shown; returns null when none
     * matches.
     */
    static TextView text(View view, String shown) {
        if (view instanceof TextView && shown.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), shown);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Swipes the row open and taps its swipe-menu item (Rename or Delete). */
    void swipeMenu(View home, String name, int label) {
        View row = row(home, name);
        ((com.yanzhenjie.recyclerview.SwipeRecyclerView) home.findViewById(R.id.rvMeetingFiles))
                .smoothOpenRightMenu(((RecyclerView) home.findViewById(R.id.rvMeetingFiles)).getChildAdapterPosition(row));
        ((View) text(row, app.getString(label)).getParent()).performClick();
    }

    /** The DialogX message/input dialog now showing. */
    static MessageDialog dialog() {
        // Waits until a dialog is running and the newest one has its views built. That newest
        // dialog is assumed to be a MessageDialog.
        waitFor("a dialog", () -> BaseDialog.getRunningDialogList() != null && !BaseDialog.getRunningDialogList().isEmpty()
                && ((MessageDialog) last(BaseDialog.getRunningDialogList())).getDialogImpl() != null);
        return (MessageDialog) last(BaseDialog.getRunningDialogList());
    }

    static Object last(List<?> list) {
        // Throws on an empty list; dialog only calls it after checking the list is non-empty.
        return list.get(list.size() - 1);
    }

    static String shown(MessageDialog dialog) {
        return texts(dialog.getDialogImpl().boxRoot);
    }

    static void press(MessageDialog dialog, TextView button) {
        button.performClick();
        // Returns only once this dialog has left the running list, so the following asserts see
        // the button's effects.
        waitFor("the dialog to close", () -> BaseDialog.getRunningDialogList() == null || !BaseDialog.getRunningDialogList().contains(dialog));
    }

    void sortBy(View home, int item) {
        home.findViewById(R.id.ivSort).performClick();
        // The sort icon opens a PopupMenu. The shadow's listener is called directly with the menu
        // item instead of clicking through the popup.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    NewMainActivity loggedInMain() {
        user = String.valueOf(logIn("13800000011").getUserId());
        return launch(NewMainActivity.class);
    }

    @Test
    public void emptyStatesAndTheButtonsLoginChecks() throws IOException {
        // Not logged in, the record button leads to login, while the import button opens the
        // player with no extras.
        NewMainActivity main = launch(NewMainActivity.class);
        View home = homeView(main);
        assertTrue(texts(home), texts(home).contains(app.getString(R.string.empty_state_hint)));
        home.findViewById(R.id.llRecordButton).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        home.findViewById(R.id.llFileButton).performClick(); // import has no login check
        Intent imp = nextStarted(main);
        assertEquals(AudioPlayerActivity2.class.getName(), imp.getComponent().getClassName());
        assertNull(imp.getExtras());

        // Another user's row exists before login, so the logged-in list must still be empty.
        audio(app, "Someone else's", "2024-05-01 10:00:00", "00:00:05", 4000, OTHER_USER, null);
        main = loggedInMain();
        home = homeView(main);
        assertTrue(texts(home), texts(home).contains(app.getString(R.string.empty_state_message)));
        assertEquals(List.of(), rows(home));
        // Select on an empty list only shows a toast.
        home.findViewById(R.id.ll0).performClick(); // "Select" on an empty list
        assertEquals(app.getString(R.string.txt_data_null), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.llRecordButton).performClick();
        Intent rec = nextStarted(main);
        assertEquals(RecordingActivity.class.getName(), rec.getComponent().getClassName());
        // The record intent carries the current row count, here 0.
        assertEquals(0, rec.getIntExtra(HomeFragment.KEY_MEET_SIZE, -1));
    }

    @Test
    public void listShowsOnlyTheUsersRowsAndOpensThem() throws IOException {
        user = String.valueOf(logIn("13800000011").getUserId());
        long meeting = audio(app, "Team meeting", "2024-05-02 09:30:00", "00:12:05", 40000, user, null);
        long memo = note(app, "Shopping memo", "2024-05-01 08:00:00", "milk and bread", "", user);
        audio(app, "Not mine", "2024-05-03 10:00:00", "00:00:05", 4000, OTHER_USER, null);
        NewMainActivity main = launch(NewMainActivity.class);
        View home = homeView(main);

        // Newest first: the meeting is newer than the memo, and the other user's row is left out.
        assertEquals(List.of("Team meeting", "Shopping memo"), rows(home));
        String shown = texts(home);
        // An audio row shows its creation month-day and minute above its duration, plus the
        // transcript preview. A note row shows its text.
        assertTrue(shown, shown.contains("05-02 09:30\n00:12:05") && shown.contains("words of Team meeting")
                && shown.contains("milk and bread"));
        assertEquals(View.GONE, home.findViewById(R.id.llEmptyState).getVisibility());

        tap(row(home, "Team meeting"));
        Intent play = nextStarted(main);
        assertEquals(AudioPlayerActivity2.class.getName(), play.getComponent().getClassName());
        Recording r = DatabaseHelper.getInstance(app).getRecording(meeting);
        assertEquals(r.getFilePath(), play.getStringExtra("audio_file_path"));
        assertEquals("Team meeting", play.getStringExtra("meeting_name"));
        assertEquals(meeting, play.getLongExtra("meeting_id", 0));
        assertEquals(r.getContent(), play.getStringExtra("word_content"));
        assertEquals("2024-05-02 09:30:00", play.getStringExtra("createdAt"));
        assertEquals(1, play.getIntExtra("type", 0));
        assertEquals(-1, play.getIntExtra("status", 0));
        // Opening an audio row passes type 1, status -1 and to_summary true along with the row's
        // fields.
        assertTrue(play.getBooleanExtra("to_summary", false));

        tap(row(home, "Shopping memo"));
        Intent text = nextStarted(main);
        assertEquals(AiSummaryActivity1.class.getName(), text.getComponent().getClassName());
        assertEquals(memo, text.getLongExtra("meeting_id", 0));
        assertEquals("milk and bread", text.getStringExtra("word_content"));
        assertEquals("Shopping memo", text.getStringExtra("meeting_name"));
    }

    @Test
    public void sortsByNameDateSizeAndDurationEitherWay() throws IOException {
        user = String.valueOf(logIn("13800000011").getUserId());
        // Sizes of 3 MiB, 2 KiB and 500 KiB and durations of 2 min, 30 s and 1 h give each
        // criterion a different order.
        audio(app, "alpha", "2024-03-01 10:00:00", "00:02:00", 3 * 1024 * 1024, user, null);
        audio(app, "Bravo", "2024-05-01 10:00:00", "00:00:30", 2048, user, null);
        audio(app, "charlie", "2024-04-01 10:00:00", "01:00:00", 500 * 1024, user, null);
        View home = homeView(launch(NewMainActivity.class));

        assertEquals(List.of("Bravo", "charlie", "alpha"), rows(home)); // newest first
        // Name sort starts descending and ignores case, since the capitalised Bravo sits between
        // charlie and alpha.
        sortBy(home, R.id.menu_sort_name);
        assertEquals(List.of("charlie", "Bravo", "alpha"), rows(home));
        // menu_sort_order flips the direction, and the new direction stays for the criteria chosen
        // afterwards.
        sortBy(home, R.id.menu_sort_order);
        assertEquals(List.of("alpha", "Bravo", "charlie"), rows(home));
        // Still ascending: 2048 bytes, then 500 KiB, then 3 MiB.
        sortBy(home, R.id.menu_sort_size);
        assertEquals(List.of("Bravo", "charlie", "alpha"), rows(home));
        // Ascending duration: 30 s, 2 min, 1 h; the next order toggle reverses it.
        sortBy(home, R.id.menu_sort_duration);
        assertEquals(List.of("Bravo", "alpha", "charlie"), rows(home));
        sortBy(home, R.id.menu_sort_order);
        assertEquals(List.of("charlie", "alpha", "Bravo"), rows(home));
        // Date sort with the descending direction restores newest first.
        sortBy(home, R.id.menu_sort_date);
        assertEquals(List.of("Bravo", "charlie", "alpha"), rows(home));
    }

    @Test
    public void renameChangesFileAndRowButNotForAnEmptyOrTheSameName() throws IOException {
        user = String.valueOf(logIn("13800000011").getUserId());
        long id = audio(app, "Old name", "2024-05-01 10:00:00", "00:00:05", 4000, user, null);
        String oldPath = DatabaseHelper.getInstance(app).getRecording(id).getFilePath();
        View home = homeView(launch(NewMainActivity.class));

        // Both an empty name and the unchanged name are ignored: path and name stay as they were.
        for (String typed : new String[]{"", "Old name"}) {
            swipeMenu(home, "Old name", R.string.menu_home_rename);
            MessageDialog rename = dialog();
            assertTrue(shown(rename), shown(rename).contains(app.getString(R.string.txt_alert_file_rename_title_input)));
            rename.getDialogImpl().txtInput.setText(typed);
            press(rename, rename.getDialogImpl().btnSelectPositive);
            assertEquals(oldPath, DatabaseHelper.getInstance(app).getRecording(id).getFilePath());
            assertEquals("Old name", DatabaseHelper.getInstance(app).getRecording(id).getFileName());
        }

        swipeMenu(home, "Old name", R.string.menu_home_rename);
        MessageDialog rename = dialog();
        // ':' and '/' become '_' in the file name, while the shown name keeps them. So "Plan:
        // Q3/Q4" moves the WAV to "Plan_ Q3_Q4.wav" in the same directory and the old file
        // disappears.
        rename.getDialogImpl().txtInput.setText("Plan: Q3/Q4");
        press(rename, rename.getDialogImpl().btnSelectPositive);
        assertEquals(app.getString(R.string.txt_file_rename_succ), ShadowToast.getTextOfLatestToast());
        Recording r = DatabaseHelper.getInstance(app).getRecording(id);
        assertEquals("Plan: Q3/Q4", r.getFileName());
        assertEquals(new File(new File(oldPath).getParent(), "Plan_ Q3_Q4.wav").getPath(), r.getFilePath());
        assertTrue(new File(r.getFilePath()).exists());
        assertFalse(new File(oldPath).exists());
        assertEquals(List.of("Plan: Q3/Q4"), rows(home));
    }

    @Test
    public void deleteOneAsksAndCancelKeepsIt() throws IOException {
        user = String.valueOf(logIn("13800000011").getUserId());
        long id = audio(app, "To delete", "2024-05-01 10:00:00", "00:00:05", 4000, user, null);
        File wav = new File(DatabaseHelper.getInstance(app).getRecording(id).getFilePath());
        View home = homeView(launch(NewMainActivity.class));

        swipeMenu(home, "To delete", R.string.menu_home_delete);
        MessageDialog ask = dialog();
        assertTrue(shown(ask), shown(ask).contains(app.getString(R.string.txt_alert_file_delete_message, "To delete")));
        // Cancel keeps both the row and the list entry.
        press(ask, ask.getDialogImpl().btnSelectNegative);
        assertNotNull(DatabaseHelper.getInstance(app).getRecording(id));
        assertEquals(List.of("To delete"), rows(home));

        swipeMenu(home, "To delete", R.string.menu_home_delete);
        ask = dialog();
        // Confirming removes the row and its WAV. The list empties and the empty-state message
        // returns.
        press(ask, ask.getDialogImpl().btnSelectPositive);
        assertNull(DatabaseHelper.getInstance(app).getRecording(id));
        assertFalse(wav.exists());
        assertEquals(List.of(), rows(home));
        assertEquals(app.getString(R.string.txt_alert_file_deleted_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(home), texts(home).contains(app.getString(R.string.empty_state_message)));
    }

    @Test
    public void multiSelectDeletesTheChosenRowsWithSelectAllAndNone() throws IOException {
        user = String.valueOf(logIn("13800000011").getUserId());
        long a = audio(app, "Weekly", "2024-05-03 10:00:00", "00:00:05", 4000, user, null);
        // Same name as the row above, so rows are picked by position. Newest first puts this older
        // one at child 1.
        long b = audio(app, "Weekly", "2024-05-02 10:00:00", "00:00:05", 4000, user, null); // same name
        long c = note(app, "Memo", "2024-05-01 10:00:00", "text", "", user);
        View home = homeView(launch(NewMainActivity.class));
        TextView count = home.findViewById(R.id.tvSelectedCount);
        TextView all = home.findViewById(R.id.btnCancelSelect);

        // ll0 enters select mode, which relabels ivView and shows the action bar.
        home.findViewById(R.id.ll0).performClick();
        assertEquals(app.getString(R.string.templet_select_no), ((TextView) home.findViewById(R.id.ivView)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llMultiSelectActions).getVisibility());
        home.findViewById(R.id.btnDelete).performClick(); // nothing selected yet
        assertEquals(app.getString(R.string.txt_tip_delete), ShadowToast.getTextOfLatestToast());
        // btnCancelSelect toggles between all and none; its label flips between the two strings
        // and the count follows.
        all.performClick();
        assertEquals(app.getString(R.string.txt_tip_select_item, 3), count.getText().toString());
        assertEquals(app.getString(R.string.no_all_files), all.getText().toString());
        all.performClick();
        assertEquals(app.getString(R.string.txt_tip_select_item, 0), count.getText().toString());
        assertEquals(app.getString(R.string.all_files), all.getText().toString());

        RecyclerView rv = home.findViewById(R.id.rvMeetingFiles);
        // In select mode a tap toggles the row's selection instead of opening it.
        tap(rv.getChildAt(1)); // the older "Weekly"
        tap(rv.getChildAt(2)); // Memo
        idle();
        assertEquals(app.getString(R.string.txt_tip_select_item, 2), count.getText().toString());
        home.findViewById(R.id.btnDelete).performClick();
        MessageDialog ask = dialog();
        assertTrue(shown(ask), shown(ask).contains(app.getString(R.string.txt_alert_file_select_delete_message, 2)));
        press(ask, ask.getDialogImpl().btnSelectPositive);

        // Only the unchosen, newer "Weekly" survives, and select mode ends after the delete.
        assertNotNull(DatabaseHelper.getInstance(app).getRecording(a));
        assertNull(DatabaseHelper.getInstance(app).getRecording(b));
        assertNull(DatabaseHelper.getInstance(app).getRecording(c));
        assertEquals(List.of("Weekly"), rows(home));
        assertEquals(app.getString(R.string.txt_alert_file_select_deleted_toast, 2), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.llMultiSelectActions).getVisibility());
    }

    @Test
    public void renameToAnotherRecordingsNameKeepsBothFiles() throws IOException {
        user = String.valueOf(logIn("13800000011").getUserId());
        long first = audio(app, "First", "2024-05-01 10:00:00", "00:00:05", 4000, user, null);
        long second = audio(app, "Second", "2024-05-02 10:00:00", "00:00:05", 6000, user, null);
        View home = homeView(launch(NewMainActivity.class));

        // Both rows get the same name. The file lengths of 4000 and 6000 show that each row kept
        // its own file and neither overwrote the other.
        for (String name : new String[]{"First", "Second"}) {
            swipeMenu(home, name, R.string.menu_home_rename);
            MessageDialog rename = dialog();
            rename.getDialogImpl().txtInput.setText("Weekly");
            press(rename, rename.getDialogImpl().btnSelectPositive);
            assertEquals(app.getString(R.string.txt_file_rename_succ), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(List.of("Weekly", "Weekly"), rows(home));
        Recording a = DatabaseHelper.getInstance(app).getRecording(first), b = DatabaseHelper.getInstance(app).getRecording(second);
        assertEquals(4000, new File(a.getFilePath()).length());
        assertEquals(6000, new File(b.getFilePath()).length());
    }

    @Test
    public void aRowShownAgainForOtherDataShowsOnlyItsOwnBadgesAndDuration() throws IOException {
        user = String.valueOf(logIn("13800000011").getUserId());
        // The summary JSON has two listObjs items. On a note row this shows the gr3 badge and
        // hides tvTime.
        long memo = note(app, "Memo", "2024-05-01 10:00:00", "text", "{\"listObjs\":[{\"id\":100},{\"id\":101}]}", user);
        // The controller is kept so the test can pause and resume the activity; resuming reloads
        // the list.
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        View home = homeView(main.get());
        assertEquals(View.VISIBLE, row(home, "Memo").findViewById(R.id.gr3).getVisibility());
        assertEquals(View.GONE, row(home, "Memo").findViewById(R.id.tvTime).getVisibility());

        DatabaseHelper.getInstance(app).deleteRecording(memo);
        audio(app, "Call", "2024-05-02 10:00:00", "00:01:00", 4000, user, null); // no summary
        // The reloaded list binds the Call row, possibly reusing the Memo row's view. The checks
        // below require the binding to reset every badge and show the duration.
        main.pause().resume(); // back on the list
        assertEquals(List.of("Call"), rows(home));
        View call = row(home, "Call");
        assertEquals(View.GONE, call.findViewById(R.id.gr1).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.gr3).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.tvTime).getVisibility());
    }
}
