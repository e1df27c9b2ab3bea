/*
 * Drives RecordingActivity through a fake microphone. ShadowAudioRecord's source takes samples
 * from the static queue mic, which say fills; say then blocks until the recorder has handled them,
 * as counted in micRead. speech turns the WAV that speechWav makes into 16-bit samples followed by
 * silence, padded to whole 512-sample frames. The tests check the transcript, the saved WAV, the
 * database row, the usage report and the exit and permission paths. The statics are shared between
 * the test thread and the recorder's reading thread, so setUpMic resets them before each test and
 * clearMic removes the source afterward.
 */
package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerWordContentBean;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.ui.AudioPlayerActivity2;
import com.fenrerel.mindmeeting.ui.NewMainActivity;
import com.fenrerel.mindmeeting.ui.RecordingActivity;
import com.fenrerel.mindmeeting.utils.PunctuationUtils;
import com.k2fsa.sherpa.onnx.ModelSupport;
import com.k2fsa.sherpa.onnx.OfflineModelConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/** J16: recording from the Home record button with spoken input on the microphone. */
public class RecordingTest extends AppTestBase {
    /** The microphone: hands out the samples a test feeds it, at the pace a microphone does. */
    static final LinkedBlockingQueue<Short> mic = new LinkedBlockingQueue<>();
    /** Samples that the recorder has read and handled. */
    static volatile long micRead;
    /** Hands out what is queued at once, as a microphone does with frames that waited in its buffer. */
    static volatile boolean burst;

    @Before
    public void setUpMic() {
        mic.clear();
        micRead = 0;
        burst = false;
        // Must run before the recorder opens, because the recognizer config test reads from this
        // instance.
        ModelSupport.getInstance().init(app); // as StartActivity does at start-up
        // RecordingActivity's frame callback posts itself again every frame: frames come by the clock.
        ShadowChoreographer.setPaused(true);
        // The system hands a bound activity the running service's binder.
        Service service = Robolectric.buildService(RecordingActivity.RecordingService.class).create().get();
        // Maps the service component to its binder, so the activity's bindService gets this
        // service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service.getClass()), service.onBind(null));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The number of samples handed out by the previous call. It is added to micRead only
            // on the next call, so micRead counts handled samples, not just read ones.
            int last;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                micRead += last; // the recorder asks again once it has handled the last frame
                // Copies only when the whole rest of the request is queued: asking for 512 with
                // 300 queued gives 0 samples.
                int n = 0;
                while (n < size && mic.size() >= size - n) data[offset + n++] = mic.poll(); // whole frames, as a blocking read gives
                // Pacing: wait 10 ms when nothing was handed out, 0 ms in burst mode, otherwise
                // real time at 16 kHz (512 samples take 32 ms).
                sleep(n == 0 ? 10 : burst ? 0 : n * 1000L / 16000);
                // Returns 0 when nothing was queued; the recorder reads again later.
                return last = n;
            }
        });
    }

    @After
    public void clearMic() {
        // Removes the source so later tests in the same run do not read from this queue.
        ShadowAudioRecord.clearSource();
    }

    /** Feeds samples to the microphone and waits until they are read. */
    static int say(short[] samples) {
        // The target is taken before queuing, and it is reached only after the recorder asks again
        // following the last frame, which shows that frame was handled.
        long target = micRead + samples.length;
        for (short s : samples) mic.add(s);
        waitFor("the microphone to be read", () -> micRead >= target);
        return samples.length;
    }

    /** Spoken words and then silence, in whole frames of 512 samples. */
    static short[] speech(String words, double silenceSeconds) throws Exception {
        // speechWav from the base class writes the words as a WAV into the temp file.
        byte[] bytes = Files.readAllBytes(speechWav(words, File.createTempFile("speech", ".wav")).toPath());
        // ISO_8859_1 maps each byte to one char, so the index of "data" is a byte offset; adding 8
        // skips the tag and its 4-byte length.
        int data = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("data") + 8;
        // One sample is 2 bytes; the silence is seconds times 16000, so 1.2 s adds 19200 samples.
        int speech = (bytes.length - data) / 2, total = speech + (int) (silenceSeconds * 16000);
        // Rounds up to a multiple of 512: a total of 30000 becomes (30000 + 511) / 512 = 59
        // frames, which is 30208 samples.
        total = (total + 511) / 512 * 512; // whole frames of 512
        short[] out = new short[total];
        // Only the speech samples are copied; the rest of the array stays 0, which is the silence.
        ByteBuffer.wrap(bytes, data, speech * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out, 0, speech);
        return out;
    }

    private RecordingActivity openRecorder() {
        NewMainActivity main = launch(NewMainActivity.class);
        // The record button exists only once the Home tab's layout is in place.
        waitFor("the Home tab", () -> main.findViewById(R.id.llRecordButton) != null);
        main.findViewById(R.id.llRecordButton).performClick();
        Intent next = nextStarted(main);
        assertEquals(RecordingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RecordingActivity.class, next).setup().get();
    }

    private static File recordings(RecordingActivity rec) {
        return new File(rec.getExternalFilesDir(null), "Recordings");
    }

    @Test
    public void recordSpeechEditTitleSaveAndOpenThePlayer() throws Exception {
        LoginYzm.RDTO user = logIn("13100000001");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordingActivity rec = openRecorder();
        TextView transcript = rec.findViewById(R.id.tvTranscript);
        // fed is the number of samples given to the microphone, which the saved WAV must hold
        // exactly.
        int fed = say(speech("the meeting starts at nine and we discuss the budget", 1.2));
        waitFor("words on the screen", () -> transcript.getText().toString().trim().length() > 0);
        String count = ((TextView) rec.findViewById(R.id.tvWordCount)).getText().toString();
        // The word count must contain the number of letters and digits in the transcript, with
        // spaces and punctuation removed.
        assertTrue(count, count.contains(String.valueOf(transcript.getText().toString().replaceAll("[^\\p{L}\\p{N}]", "").length())));

        rec.findViewById(R.id.btnEdit).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The edit dialog's first EditText holds the title.
        first(edit.getWindow().getDecorView(), EditText.class).setText("Budget review");
        tap(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Budget review", ((TextView) rec.findViewById(R.id.tvTitle)).getText().toString());

        rec.findViewById(R.id.btnSave).performClick();
        Intent player = nextStarted(rec);
        assertEquals(AudioPlayerActivity2.class.getName(), player.getComponent().getClassName());
        assertTrue(rec.isFinishing());
        // meeting_id is the id of the saved database row; if the extra is missing, 0 is used.
        Recording row = DatabaseHelper.getInstance(app).getRecording(player.getLongExtra("meeting_id", 0));
        assertEquals("Budget review", row.getFileName());
        assertEquals(String.valueOf(user.getUserId()), row.getUserId());
        // The row's content is JSON listing the sentences, each with its own start and end time.
        List<AudioPlayerWordContentBean.ListContent> rows = GsonUtils.fromJson(row.getContent(), AudioPlayerWordContentBean.class).getListObjs();
        assertFalse(rows.isEmpty());
        assertFalse(rows.get(0).getContent().trim().isEmpty());
        assertTrue(rows.get(0).getEndTime() > rows.get(0).getStartTime());
        File wav = new File(row.getFilePath());
        assertEquals(recordings(rec), wav.getParentFile());
        // The file is named after the title, then an underscore, and ends in .wav.
        assertTrue(wav.getName().startsWith("Budget review_") && wav.getName().endsWith(".wav"));
        assertWav(wav, fed);
        // Saving must leave no .temp file in the recordings folder.
        assertEquals(0, recordings(rec).listFiles((d, n) -> n.endsWith(".temp")).length);
        waitFor("the usage report", () -> !server.usage(user.getUserId()).isEmpty());
        // After a recording, the usage entry's second value is 1.0.
        assertEquals(1.0, server.usage(user.getUserId()).get(0)[1], 0);

        // Sets up the player with the same preparation ImportPlaybackTest uses, before
        // AudioPlayerActivity2 opens.
        ImportPlaybackTest.preparePlayer(app);
        AudioPlayerActivity2 shown = Robolectric.buildActivity(AudioPlayerActivity2.class, player).setup().get();
        waitFor("the transcript in the player", () -> ImportPlaybackTest.rows(shown).contains(rows.get(0).getContent()));
        assertEquals("Budget review", ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** A valid 16 kHz mono 16-bit WAV holding the given number of samples. */
    static void assertWav(File wav, int samples) throws Exception {
        // Reads the 44-byte header: channels at 22, sample rate at 24, bits per sample at 34 and
        // data size at 40. For 16000 samples the data size is 32000 bytes and the file is 32044
        // bytes.
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            byte[] h = new byte[44];
            f.readFully(h);
            ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals("RIFFWAVE", new String(h, 0, 4) + new String(h, 8, 4));
            assertEquals(1, b.getShort(22));
            assertEquals(16000, b.getInt(24));
            assertEquals(16, b.getShort(34));
            assertEquals(samples * 2, b.getInt(40));
            assertEquals(44 + samples * 2, f.length());
        }
    }

    @Test
    public void pauseDropsFramesAndExitWithoutSavingLeavesNoRow() throws Exception {
        LoginYzm.RDTO user = logIn("13100000002");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordingActivity rec = openRecorder();
        // Three spoken parts, with the second one spoken during the pause.
        short[] speech = speech("one two three", 0.6);
        say(speech);
        rec.findViewById(R.id.btnRecordPause).performClick();
        say(speech); // spoken while paused
        rec.findViewById(R.id.btnRecordPause).performClick();
        say(speech);
        // Only the first and third parts are kept, at 2 bytes per sample, so the temp file must
        // reach kept * 2 bytes.
        long kept = 2L * speech.length;
        File temp = recordings(rec).listFiles((d, n) -> n.endsWith(".temp"))[0];
        waitFor("the frames on file", () -> temp.length() == kept * 2L);

        rec.findViewById(R.id.btnExit).performClick();
        // Confirming exit without saving deletes the temp file and adds no database row.
        tap((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(rec.isFinishing());
        assertFalse(temp.exists());
        assertTrue(DatabaseHelper.getInstance(app).getRecordingsByUserId(String.valueOf(user.getUserId())).isEmpty());
    }

    @Test
    public void deniedPermissionClosesTheScreen() {
        logIn("13100000003");
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        RecordingActivity rec = openRecorder();
        // The explanation dialog shows before the system prompt.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the explanation above the system prompt
        // Delivers the RECORD_AUDIO denial straight to the activity, which must then close with
        // the denial toast.
        rec.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(rec.isFinishing());
        assertEquals(rec.getString(R.string.txt_record_toast_permisstion_grant_deny), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveRightAfterABurstKeepsEveryFrameAndSentence() throws Exception {
        logIn("13100000004");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordingActivity rec = openRecorder();
        short[] a = speech("good morning everyone", 1.0), b = speech("the budget is ready", 1.0), c = speech("thank you all", 1.0);
        short[] fed = new short[a.length + b.length + c.length];
        System.arraycopy(a, 0, fed, 0, a.length);
        System.arraycopy(b, 0, fed, a.length, b.length);
        System.arraycopy(c, 0, fed, a.length + b.length, c.length);
        // In burst mode queued frames come out at once, so the recorder falls behind and Save is
        // pressed while it is still catching up.
        burst = true;
        say(fed);
        rec.findViewById(R.id.btnSave).performClick(); // while frames wait to be written and sentences to be decoded
        Recording row = DatabaseHelper.getInstance(app).getRecording(nextStarted(rec).getLongExtra("meeting_id", 0));
        assertWav(new File(row.getFilePath()), fed.length);
        short[] saved = new short[fed.length];
        ByteBuffer.wrap(Files.readAllBytes(new File(row.getFilePath()).toPath()), 44, fed.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(saved);
        // Every sample must be saved in the order it was fed, and the three phrases, each followed
        // by 1 s of silence, must give three sentences.
        assertTrue(Arrays.equals(fed, saved));
        assertEquals(3, GsonUtils.fromJson(row.getContent(), AudioPlayerWordContentBean.class).getListObjs().size());
    }

    @Test
    public void recognizerTakesTheSenseVoiceModelAndCommasStayInsideSentences() {
        // The recognizer must use the SenseVoice model, and the Paraformer model path must be
        // empty.
        OfflineModelConfig model = ModelSupport.getInstance().requireAsrRecognizer().getConfig().getModelConfig();
        assertEquals("sherpa-onnx-sense-voice-zh-en-ja-ko-yue/model.int8.onnx", model.getSenseVoice().getModel());
        assertEquals("", model.getParaformer().getModel());
        assertEquals("然后我们开会。", PunctuationUtils.addPunctuation("然后我们开会"));
        // A period is added at the end, and "但是" starts a new sentence with a period before it.
        assertEquals("好吧。但是明天开会。", PunctuationUtils.addPunctuation("好吧但是明天开会"));
    }

    /** Taps a dialog button; the click goes on through the main looper after the next frame. */
    static void tap(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles 100 ms of looper time so the click's posted work runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The first view of a type in a view tree, depth first. */
    static <T extends View> T first(View view, Class<T> type) {
        // Returns the view itself if it matches, and null if nothing in the tree does.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling thread can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
