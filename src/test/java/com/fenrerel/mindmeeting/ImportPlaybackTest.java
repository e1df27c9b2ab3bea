/*
 * Exercises importing an audio file into the player screen and playing a stored recording with its
 * transcript, under Robolectric. Before each test, preparePlayer binds PlayService and makes the
 * shadow media player take a duration from the WAV file's size, so the player's total time can
 * leave 00:00:00. Import tests open the player from the Home file button and answer its content
 * picker through pick. They then poll with waitFor until the database row, toast and progress
 * dialog settle. Playback tests first store a recording with insertRecording, open it through the
 * Home list with openFromHome, and then drive play, seek, row taps, renaming and back-with-save.
 */
package com.fenrerel.mindmeeting;

import static com.fenrerel.mindmeeting.RecordingTest.first;
import static com.fenrerel.mindmeeting.RecordingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerWordContentBean;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.presenter.AudioImportPresenter;
import com.fenrerel.mindmeeting.ui.AudioPlayerActivity2;
import com.fenrerel.mindmeeting.ui.NewMainActivity;
import com.fenrerel.mindmeeting.ui.service.PlayService;
import com.fenrerel.mindmeeting.ui.service.PlayService2;
import com.k2fsa.sherpa.onnx.ModelSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

/** J17 import of an audio file and J18 playback with the transcript. */
public class ImportPlaybackTest extends AppTestBase {

    /**
     * Runs before every test because both the import path and the playback path build
     * AudioPlayerActivity2, which needs the service binding and the duration provider in place
     * first.
     */
    @Before
    public void setUpPlayer() {
        preparePlayer(app);
    }

    static void preparePlayer(MyApp app) {
        // The app is passed in rather than read from the instance, so other static callers can set
        // up the same player environment.
        ModelSupport.getInstance().init(app); // as StartActivity does at start-up
        // The system hands a bound activity the service's binder.
        Service service = Robolectric.buildService(PlayService.class).create().get();
        // onBind(null) is called once here, so every bindService for PlayService in the test
        // receives this one service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), service.onBind(null));
        // The media player learns a WAV's length from its header, as the platform player does.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                // DataSource keeps the path in a private field, so it is read by reflection. If
                // the field is absent, the NoSuchFieldException is rethrown below as
                // IllegalStateException.
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                // Worked example: a 96,044-byte file gives (96044 - 44) / 32 = 3000, which the
                // player reports as its duration in milliseconds. The second argument of 0 adds no
                // preparation delay.
                return new ShadowMediaPlayer.MediaInfo((int) ((new File((String) path.get(source)).length() - 44) / 32), 0);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A recording stored as the app stores it: rows of {text, start, end[, speaker]}. */
    static long insertRecording(LoginYzm.RDTO user, String title, File wav, Object[]... rows) {
        // Each row becomes one ListContent, in the given order. Row values must be a String, two
        // Doubles and an optional String. An int literal such as 1 instead of 1.0 would autobox to
        // Integer and fail the (double) cast with ClassCastException.
        AudioPlayerWordContentBean word = new AudioPlayerWordContentBean();
        for (Object[] row : rows) {
            AudioPlayerWordContentBean.ListContent c = new AudioPlayerWordContentBean.ListContent();
            c.setContent((String) row[0]);
            c.setStartTime((double) row[1]);
            c.setEndTime((double) row[2]);
            if (row.length > 3) c.setUserName((String) row[3]);
            word.getListObjs().add(c);
        }
        // Only the first row decides whether the job id and AI flag are set. The length check
        // keeps a call with no rows from indexing an empty array.
        if (rows.length > 0 && rows[0].length > 3) { // the speaker job's result
            word.setMasterplateMessage("job-1");
            word.setAiSummer(true);
        }
        // The stored duration and creation text are fixed and do not follow the WAV's real length.
        // The returned id is what tests later pass to getRecording.
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insertRecording(title, wav.getPath(), "00:00:03", "2025-01-02 10:00:00",
                10, GsonUtils.toJson(word), "en", "", String.valueOf(user.getUserId()));
    }

    /** Opens the first recording of the Home list in the player and waits until it can play. */
    static AudioPlayerActivity2 openFromHome() {
        // Launches Home for whichever user is logged in and waits until the list has at least one
        // child. It clicks the first row's swipe content and then builds the player from the
        // intent that click started.
        NewMainActivity main = launch(NewMainActivity.class);
        waitFor("the Home list", () -> main.findViewById(R.id.rvMeetingFiles) != null
                && ((RecyclerView) main.findViewById(R.id.rvMeetingFiles)).getChildCount() > 0);
        // Takes adapter position 0, so callers store a single recording for their user to know
        // which one opens.
        View row = ((RecyclerView) main.findViewById(R.id.rvMeetingFiles)).findViewHolderForAdapterPosition(0).itemView;
        ((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_content)).getChildAt(0).performClick();
        // Robolectric only records the started intent, so the player activity is built from it by
        // hand. setup() takes it through create, start and resume.
        AudioPlayerActivity2 player = Robolectric.buildActivity(AudioPlayerActivity2.class, nextStarted(main)).setup().get();
        // The total time changes only after the media player has prepared and reported the
        // duration from preparePlayer's provider. Until then, seeking or playing would act on an
        // unprepared player.
        waitFor("the player to be prepared", () -> !"00:00:00".equals(text(player, R.id.tvTotalTime)));
        return player;
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // id is not in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The transcript rows' texts, as shown. */
    static String rows(AudioPlayerActivity2 player) {
        // Reads the transcript list rvMeetingFiles0, not the Home list rvMeetingFiles.
        return texts(player.findViewById(R.id.rvMeetingFiles0));
    }

    static int playIcon(AudioPlayerActivity2 player) {
        // Tells play from pause by the resource the button's drawable was created from, ic_play or
        // ic_pause.
        return shadowOf(((ImageView) player.findViewById(R.id.btnPlayPause)).getDrawable()).getCreatedFromResId();
    }

    private ActivityController<AudioPlayerActivity2> openImport() {
        // The audio permission is granted up front so that tapping the file button leads straight
        // to the player screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        NewMainActivity main = launch(NewMainActivity.class);
        waitFor("the Home tab", () -> main.findViewById(R.id.llFileButton) != null);
        main.findViewById(R.id.llFileButton).performClick();
        // Returns the controller rather than the activity, so a test can drive pause, stop and
        // destroy itself.
        return Robolectric.buildActivity(AudioPlayerActivity2.class, nextStarted(main)).setup();
    }

    /** The audio picker that the player opened, answered with a file (or cancelled when null). */
    private void pick(AudioPlayerActivity2 player, File audio) throws Exception {
        // The player must already have asked for a result. Otherwise there is no started activity
        // to answer and picker is null.
        ShadowActivity.IntentForResult picker = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("audio/*", picker.intent.getType());
        Intent answer = null;
        if (audio != null) {
            // The URI is made from the file name's hash, so files with different names normally
            // get different URIs. registerInputStream serves the file's bytes when the player
            // opens that URI through the content resolver.
            Uri uri = Uri.parse("content://media/external/audio/media/" + audio.getName().hashCode());
            shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(audio));
            answer = new Intent().setData(uri);
        }
        // A null file answers RESULT_CANCELED with no data, which is what a user backing out of
        // the picker produces.
        shadowOf(player).receiveResult(picker.intent, audio != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
    }

    /** The import's progress dialog is hidden (Dialog.hide keeps it "showing"). */
    private static boolean progressHidden() {
        // Reads the latest dialog, so it only checks the progress dialog while no other dialog has
        // been shown after it.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().getVisibility() != View.VISIBLE;
    }

    @Test
    public void importFromHomeTranscribesAndSavesANewRecording() throws Exception {
        LoginYzm.RDTO user = logIn("13100000011");
        // Each import test logs in a distinct user, so the saved row found below is the one this
        // import created.
        AudioPlayerActivity2 player = openImport().get();
        File speech = speechWav("please send the report before friday", File.createTempFile("speech", ".wav"));
        pick(player, speech);
        // The database row is written asynchronously, so the test polls for it before reading the
        // toast.
        waitFor("the saved import", () -> !DatabaseHelper.getInstance(app).getRecordingsByUserId(String.valueOf(user.getUserId())).isEmpty());
        assertEquals(player.getString(R.string.txt_text_summary_record_saved), ShadowToast.getTextOfLatestToast());
        waitFor("the progress to close", ImportPlaybackTest::progressHidden);
        assertFalse(rows(player).trim().isEmpty());
        // Worked example: a 96,044-byte file gives (96044 - 44) / 32000 = 3, so the expected text
        // is "00:00:03". The single "0" prefix only fits files shorter than ten seconds.
        assertEquals("00:00:0" + (speech.length() - 44) / 32000, text(player, R.id.tvTotalTime));

        Recording row = DatabaseHelper.getInstance(app).getRecordingsByUserId(String.valueOf(user.getUserId())).get(0);
        assertEquals(text(player, R.id.tvTitle), row.getFileName());
        // The imported audio is stored as a file inside a directory named audioImport.
        assertEquals("audioImport", new File(row.getFilePath()).getParentFile().getName());
        List<AudioPlayerWordContentBean.ListContent> saved = GsonUtils.fromJson(row.getContent(), AudioPlayerWordContentBean.class).getListObjs();
        // An import is saved as one transcript entry marked isImportAudio, holding the whole text
        // that the rows show.
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).isImportAudio());
        assertEquals(rows(player).trim(), saved.get(0).getContent().trim());

        // The edit button opens a dialog whose share-text button leads to the preview.
        player.findViewById(R.id.btnEdit).performClick(); // the share preview shows the saved time
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareText).performClick();
        waitFor("the preview", () -> ShadowDialog.getLatestDialog().findViewById(R.id.scrollView) != null);
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The preview must show the meeting-time label directly followed by the stored createdAt
        // value.
        assertTrue(shown, shown.contains(player.getString(R.string.txt_meeting_time) + row.getCreatedAt()));
    }

    @Test
    public void cancelledPickerClosesTheScreen() throws Exception {
        AudioPlayerActivity2 player = openImport().get();
        pick(player, null);
        // Cancelling the picker leaves the player nothing to show, so it finishes.
        assertTrue(player.isFinishing());
    }

    @Test
    public void importWithoutSpeechShowsNoTranscript() throws Exception {
        LoginYzm.RDTO user = logIn("13100000012");
        AudioPlayerActivity2 player = openImport().get();
        File silence = File.createTempFile("silence", ".wav");
        // Makes two seconds of silent 16 kHz mono WAV with ffmpeg. If no ffmpeg executable is on
        // the PATH, start throws IOException. The exit code is not checked.
        new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "anullsrc=r=16000:cl=mono", "-t", "2", silence.getPath()).start().waitFor();
        pick(player, silence);
        // Waiting for the duration alone could pass while the progress dialog still shows, so both
        // conditions must hold.
        waitFor("the import to end", () -> !"00:00:00".equals(text(player, R.id.tvTotalTime)) && progressHidden());
        assertEquals("00:00:02", text(player, R.id.tvTotalTime));
        assertEquals("", rows(player));
        waitFor("the saved import", () -> !DatabaseHelper.getInstance(app).getRecordingsByUserId(String.valueOf(user.getUserId())).isEmpty());
        Recording row = DatabaseHelper.getInstance(app).getRecordingsByUserId(String.valueOf(user.getUserId())).get(0);
        // Audio without speech still gets a saved row, with an empty transcript list.
        assertTrue(GsonUtils.fromJson(row.getContent(), AudioPlayerWordContentBean.class).getListObjs().isEmpty());
    }

    @Test
    public void playbackFromHomePlaysARowsRangeAndSavesEditsOnBack() throws Exception {
        LoginYzm.RDTO user = logIn("13100000013");
        File wav = speechWav("first we plan the work and then we check the results", File.createTempFile("speech", ".wav"));
        // Two rows, stored at 0.6–1.8 s and 1.8–3.0 s.
        long id = insertRecording(user, "Weekly", wav, new Object[]{"first we plan the work", 0.6, 1.8}, new Object[]{"then we check the results", 1.8, 3.0});
        AudioPlayerActivity2 player = openFromHome();
        assertTrue(rows(player), rows(player).contains("first we plan the work") && rows(player).contains("then we check the results"));
        assertEquals("Weekly", text(player, R.id.tvTitle));

        player.findViewById(R.id.btnPlayPause).performClick(); // play
        // A progress of 1000 means playback has moved at least one second.
        waitFor("playback to move", () -> ((SeekBar) player.findViewById(R.id.seekBar)).getProgress() >= 1000);
        assertEquals(R.drawable.ic_pause, playIcon(player));
        player.findViewById(R.id.btnPlayPause).performClick(); // pause
        assertEquals(R.drawable.ic_play, playIcon(player));

        RecyclerView list = player.findViewById(R.id.rvMeetingFiles0);
        // Worked example from the existing note: the row stored at 0.6–1.8 s plays from 0.1 s to
        // 1.3 s, so both ends are 0.5 s earlier than stored.
        list.getChildAt(0).findViewById(R.id.tv_item8).performClick(); // plays 0.1 s to 1.3 s
        waitFor("the row's range to play and stop", () -> playIcon(player) == R.drawable.ic_play
                && ((SeekBar) player.findViewById(R.id.seekBar)).getProgress() >= 1300);
        int stoppedAt = ((SeekBar) player.findViewById(R.id.seekBar)).getProgress();
        // Stopping below 1800 shows that the row's own end paused playback, rather than playback
        // running into the next row.
        assertTrue("stopped at " + stoppedAt, stoppedAt < 1800);

        ((EditText) list.getChildAt(1).findViewById(R.id.tv_item3)).setText("then we check every result");
        // Tapping the title opens a rename dialog that holds an EditText.
        player.findViewById(R.id.tvTitle).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        first(rename.getWindow().getDecorView(), EditText.class).setText("Weekly plan");
        tap(rename, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Weekly plan", text(player, R.id.tvTitle));

        player.findViewById(R.id.btnBack).performClick(); // asks to save the changes
        // Waits until a dialog other than the rename dialog is latest, which is the save question.
        waitFor("the save question", () -> ShadowDialog.getLatestDialog() != rename);
        tap((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(player.isFinishing());
        waitFor("the saved edits", () -> "Weekly plan".equals(DatabaseHelper.getInstance(app).getRecording(id).getFileName()));
        List<AudioPlayerWordContentBean.ListContent> saved = GsonUtils.fromJson(DatabaseHelper.getInstance(app).getRecording(id).getContent(), AudioPlayerWordContentBean.class).getListObjs();
        assertEquals("then we check every result", saved.get(1).getContent());
        // Editing a row's text keeps its stored start time of 1.8.
        assertEquals(1.8, saved.get(1).getStartTime(), 0);
    }

    @Test
    public void seekStopsAtBothEndsAndARowWithoutTimesDoesNotPlay() throws Exception {
        LoginYzm.RDTO user = logIn("13100000014");
        File wav = speechWav("one two three four", File.createTempFile("speech", ".wav"));
        // A row whose start and end are both 0.0, used below to show that it does not play.
        insertRecording(user, "Short", wav, new Object[]{"one two three four", 0.0, 0.0});
        AudioPlayerActivity2 player = openFromHome();
        SeekBar seek = player.findViewById(R.id.seekBar);
        int end = seek.getMax();
        // The seek bar's maximum equals the duration the media info provider computed from the
        // file size.
        assertEquals((int) ((wav.length() - 44) / 32), end);

        // Calling the listener with fromUser=true acts like a drag. At 1200 ms the current time
        // shows "00:00:01", because the partial second is cut off.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 1200, true); // a drag to 1.2 s
        assertEquals("00:00:01", text(player, R.id.tvCurrentTime));
        player.findViewById(R.id.btnRewind10).performClick();
        // Rewinding 10 s from 1.2 s stops at 0 rather than going below it.
        assertEquals(0, seek.getProgress());
        assertEquals("00:00:00", text(player, R.id.tvCurrentTime));
        player.findViewById(R.id.btnForward10).performClick();
        // The file is shorter than ten seconds, so skipping forward stops at the maximum.
        assertEquals(end, seek.getProgress());

        player.findViewById(R.id.btnRewind10).performClick();
        ((RecyclerView) player.findViewById(R.id.rvMeetingFiles0)).getChildAt(0).findViewById(R.id.tv_item8).performClick();
        waitFor("a while", () -> true);
        // A row with no time range leaves the player paused at 0.
        assertEquals(R.drawable.ic_play, playIcon(player));
        assertEquals(0, seek.getProgress());
    }

    @Test
    public void aSeekDuringARowsRangeLeavesNoTimerToStopLaterPlayback() throws Exception {
        LoginYzm.RDTO user = logIn("13100000015");
        File wav = speechWav("first we plan the work and then we check the results", File.createTempFile("speech", ".wav"));
        insertRecording(user, "Weekly", wav, new Object[]{"first we plan the work", 0.6, 1.8}, new Object[]{"then we check the results", 1.8, 3.0});
        AudioPlayerActivity2 player = openFromHome();
        SeekBar seek = player.findViewById(R.id.seekBar);
        ((RecyclerView) player.findViewById(R.id.rvMeetingFiles0)).getChildAt(0).findViewById(R.id.tv_item8).performClick(); // 0.1 s to 1.3 s
        // Waits until the row's range is under way before dragging, so the drag happens while that
        // range's stop is pending.
        waitFor("the row's range to play", () -> seek.getProgress() >= 300);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 200, true); // a drag back to 0.2 s
        // After the drag back to 0.2 s, the range still ends at its 1.3 s end.
        waitFor("the row's range to stop", () -> playIcon(player) == R.drawable.ic_play && seek.getProgress() >= 1300);
        player.findViewById(R.id.btnPlayPause).performClick(); // play on from there
        // Reaching 2000 ms shows that nothing left over from the row's range paused the later
        // playback.
        waitFor("playback past the row", () -> seek.getProgress() >= 2000);
    }

    @Test
    public void aNewSegmentOnPlayService2StopsTheEarlierSegmentsTimer() throws Exception {
        File wav = speechWav("first we plan the work and then we check the results", File.createTempFile("speech", ".wav"));
        PlayService2 service = Robolectric.buildService(PlayService2.class).create().get();
        // Prepares the service directly, without an activity. Idling the main looper lets the
        // preparation callback run before segments are requested.
        service.handlePrepared(wav.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // The first segment ends at 400 ms. Its pending stop must not pause the second segment,
        // which starts at 1000 ms.
        service.playSegment(0, 400);
        service.playSegment(1000, 3000);
        assertPlaysOnFrom(service, 1000);
        // The same rule is checked for handleSeekStart1: the 0–2000 range's pending stop must not
        // pause the range started at 2200.
        service.handleSeekStart1(0, 2000);
        service.handleSeekStart1(2200, 3000);
        assertPlaysOnFrom(service, 2200);
    }

    /** The player has moved on from a position after a while in which an earlier timer would have paused it. */
    private static void assertPlaysOnFrom(PlayService2 service, int position) {
        // The first idle lets the seek finish. The real 300 ms sleep lets the player's position
        // advance.
        shadowOf(Looper.getMainLooper()).idle(); // the seek completes
        RecordingTest.sleep(300);
        // Runs main-looper callbacks due within the next 200 ms, where a leftover timer could
        // pause the player. The position must then be past the segment's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("at " + service.getCurrentPosition(), service.getCurrentPosition() > position);
    }

    @Test
    public void leavingDuringTheImportStopsItsProgress() throws Exception {
        ActivityController<AudioPlayerActivity2> c = openImport();
        pick(c.get(), speechWav("good morning", File.createTempFile("speech", ".wav")));
        // The back press comes while the import's progress dialog is showing, before the import
        // ends.
        c.get().onBackPressed(); // the system back key while the progress shows
        c.pause().stop().destroy();
        // Advancing two seconds of looper time runs any progress updates still queued. None of
        // them may show the dialog again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the progress would tick on
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fileThatIsNoAudioEndsTheImportProgress() throws Exception {
        AudioPlayerActivity2 player = openImport().get();
        File notes = File.createTempFile("notes", ".mp3");
        // The file has an audio-like name, but its content is plain text, so decoding it fails.
        Files.writeString(notes.toPath(), "not a sound");
        pick(player, notes);
        waitFor("the progress to close", ImportPlaybackTest::progressHidden);
        // A failed import must leave the play button usable as well as close the progress.
        assertTrue(player.findViewById(R.id.btnPlayPause).isClickable());
    }

    @Test
    public void editsKeepTheirRowAndTheChangedMarkWhileTheListMoves() throws Exception {
        LoginYzm.RDTO user = logIn("13100000016");
        Object[][] rows = new Object[30][];
        // Thirty rows, each 0.1 s long. For example, row 3 runs from 0.3 to about 0.4.
        for (int i = 0; i < rows.length; i++) rows[i] = new Object[]{"sentence number " + i, i * 0.1, i * 0.1 + 0.1};
        long id = insertRecording(user, "Long", speechWav("one two three", File.createTempFile("speech", ".wav")), rows);
        AudioPlayerActivity2 player = openFromHome();
        RecyclerView list = player.findViewById(R.id.rvMeetingFiles0);
        // The row views are held before scrolling, so the same views can be edited after the list
        // moves.
        EditText first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item3);
        EditText second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item3);
        first.requestFocus(); // the user taps into the first row and scrolls
        // Scrolling one pixel less than a row's height keeps row 0 partly on screen, so its view
        // is not recycled and keeps focus.
        list.scrollBy(0, list.getChildAt(0).getHeight() - 1); // the next row comes into view
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFocused());

        first.setText("sentence number zero");
        // Writing back identical text must not replace the real change to row 0 or clear the save
        // question.
        second.setText(second.getText().toString()); // the keyboard puts back the same text
        player.findViewById(R.id.btnBack).performClick(); // still asks to save the edit
        waitFor("the save question", () -> ShadowDialog.getLatestDialog() != null);
        tap((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        // The save is asynchronous, so the test polls the stored content for the edited text.
        waitFor("the saved edit", () -> DatabaseHelper.getInstance(app).getRecording(id).getContent().contains("sentence number zero"));
    }

    /** The screen closes (clean()) while ffmpeg reads a file that then turns out not to be audio. */
    @Test
    public void importFailingAfterTheScreenClosedRaisesNoUndeliverableError() throws Exception {
        List<Throwable> undelivered = new CopyOnWriteArrayList<>();
        // Collects errors that RxJava cannot deliver to any subscriber. The handler is reset in
        // finally so that later tests get the default behaviour.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            File file = new File(app.getCacheDir(), "slow.mp3"); // a pipe: ffmpeg waits for its bytes
            // Makes a named pipe. This needs a mkfifo executable, and it makes ffmpeg block until
            // bytes are written.
            new ProcessBuilder("mkfifo", file.getPath()).start().waitFor();
            AudioImportPresenter presenter = new AudioImportPresenter(app);
            presenter.analyseMedia(file, result -> { });
            // Opening a FIFO for writing blocks until a reader opens it, so the next line runs
            // only after ffmpeg has the file open.
            try (FileOutputStream feed = new FileOutputStream(file)) { // opens once ffmpeg reads
                // clean runs while ffmpeg is still waiting for data, as when the screen closes
                // mid-import.
                presenter.clean();
                // The text is not audio, so ffmpeg fails once the stream closes at the end of the
                // try block.
                feed.write("not audio".getBytes());
            }
            // Polls this JVM's child processes until no ffmpeg is left.
            waitFor("ffmpeg to end", () -> ProcessHandle.current().children().noneMatch(p -> p.info().command().orElse("").endsWith("ffmpeg")));
            // The pause leaves time for a failure reported after the process exits to reach the
            // RxJava error handler.
            Thread.sleep(300);
            assertEquals(List.of(), undelivered);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
