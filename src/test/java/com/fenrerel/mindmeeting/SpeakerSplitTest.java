/*
 * Tests the server-side speaker split for SVIP users. The static block points Qiniu uploads at the
 * test server before any test runs. Each test saves a spoken recording, opens the player and taps
 * split past the guide. It then checks the stored job id (getMasterplateMessage), the speaker
 * rows, the upgrade dialog for a free user, or that a refused or cancelled upload starts no job.
 * One test changes tokenSeconds on the shared server, and the After method resets it.
 */
package com.fenrerel.mindmeeting;

import static com.fenrerel.mindmeeting.AiSummaryTest.click;
import static com.fenrerel.mindmeeting.AiSummaryTest.insertRecording;
import static com.fenrerel.mindmeeting.AiSummaryTest.latestAlert;
import static com.fenrerel.mindmeeting.AiSummaryTest.openFromHome;
import static com.fenrerel.mindmeeting.AiSummaryTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerWordContentBean;
import com.fenrerel.mindmeeting.mindmeeting.ui.OpenVipActivity1;
import com.fenrerel.mindmeeting.ui.AudioPlayerActivity2;
import com.qiniu.android.collect.Config;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J19: the transcript split by speaker on the server, for SVIP users. */
public class SpeakerSplitTest extends AppTestBase {
    static {
        System.setProperty("mindmeeting.qiniu", server.uploadHost()); // Qiniu's upload host: the server replacement
        Config.preQueryHost = server.uploadHost(); // and the SDK's zone query, so that nothing leaves this machine
    }

    @After
    public void restoreToken() {
        // Puts back 3600 after the test that sets an expired lifetime, so later tests get valid
        // upload tokens.
        server.tokenSeconds = 3600;
    }

    /** A saved recording of spoken words, as RecordingActivity leaves it. */
    long spokenRecording(int uid) throws Exception {
        File wav = new File(app.getExternalFilesDir(null), "Recordings/budget.wav");
        // mkdirs is needed because the Recordings folder may not exist yet.
        wav.getParentFile().mkdirs();
        speechWav("the budget meeting starts at nine", wav);
        // The recording's stored text is the same sentence that was spoken.
        return insertRecording(uid, wav.getPath(), "the budget meeting starts at nine");
    }

    AudioPlayerWordContentBean saved(long id) {
        // Reads the database again on every call, so polling waits see each update.
        return GsonUtils.fromJson(DatabaseHelper.getInstance(app).getRecording(id).getContent(), AudioPlayerWordContentBean.class);
    }

    /** Taps "split by speaker"; the first time the guide shows, and its button goes on. */
    static void split(AudioPlayerActivity2 player) {
        player.findViewById(R.id.aiSummaryButton1).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertTrue(guide.findViewById(R.id.iv_item0) != null); // audio_play_guide
        guide.findViewById(R.id.aiSummaryButton1).performClick();
        // The guide must close itself once its button is pressed.
        assertFalse(guide.isShowing());
    }

    /** Runs the main looper without moving its clock, for a while of real time. */
    static void idleReal(long ms) {
        // idle() runs the tasks already due without advancing the clock. The 20 ms sleeps give
        // background threads real time to post results, so idleReal(2000) makes at most about 100
        // passes.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordingTest.sleep(20);
        }
    }

    @Test
    public void svipTranscriptIsSplitBySpeakerAndPollingResumesOnReopen() throws Exception {
        long id = spokenRecording(user(this, "13500000001", 2));
        ActivityController<AudioPlayerActivity2> first = openFromHome();
        split(first.get());
        // The job id is stored before any result arrives, marking the job as pending.
        waitFor("the job id saved", () -> saved(id).getMasterplateMessage() != null);
        // While the job is pending the split button stays disabled, and isAiSummer is still false.
        assertFalse(first.get().findViewById(R.id.aiSummaryButton1).isEnabled());
        assertFalse(saved(id).isAiSummer());
        first.get().findViewById(R.id.btnBack).performClick(); // leave before the result
        assertTrue(first.get().isFinishing());
        // The first screen is fully destroyed, so the second one can resume only from the stored
        // job id.
        first.pause().stop().destroy();

        AudioPlayerActivity2 player = openFromHome().get();
        // The reopened screen polls with the saved id until the rows are stored.
        waitFor("the speaker rows", () -> saved(id).isAiSummer());
        AudioPlayerWordContentBean.ListContent row = saved(id).getListObjs().get(0);
        assertEquals("Speaker1", row.getUserName());
        assertFalse(row.getContent().trim().isEmpty()); // the words pocketsphinx heard
        // Times are in ms: a spoken sentence ends after 1000.
        assertTrue(row.getEndTime() > row.getStartTime() && row.getEndTime() > 1000); // ms
        String shown = texts(player.findViewById(R.id.rvMeetingFiles0));
        assertTrue(shown, shown.contains("Speaker1") && shown.contains(row.getContent()));
        // The rename control appears once the speaker rows exist.
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_update_speaker).getVisibility());
    }

    @Test
    public void freeUserGetsTheUpgradeDialog() throws Exception {
        spokenRecording(logIn("13500000002").getUserId());
        AudioPlayerActivity2 player = openFromHome().get();
        split(player);
        // A free account gets the upgrade message instead of an upload.
        assertEquals(player.getString(R.string.txt_open_vip_dialog1), texts(latestAlert().findViewById(android.R.id.message)).trim());
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        Intent vip = nextStarted(player);
        assertEquals(OpenVipActivity1.class.getName(), vip.getComponent().getClassName());
        // The VIP page opens in its SVIP mode.
        assertTrue(vip.getBooleanExtra("isSvip", false));
    }

    @Test
    public void refusedUploadTokenStartsNoJob() throws Exception {
        server.tokenSeconds = -60; // the voucher's token has run out
        long id = spokenRecording(user(this, "13500000003", 2));
        AudioPlayerActivity2 player = openFromHome().get();
        split(player);
        // Waiting for a deadline keeps the looper running for 3 seconds, so the refused upload can
        // settle.
        long end = System.currentTimeMillis() + 3000;
        waitFor("the upload to be answered", () -> System.currentTimeMillis() > end);
        // No job id is stored, and the button is enabled again for another try.
        assertNull(saved(id).getMasterplateMessage());
        assertTrue(player.findViewById(R.id.aiSummaryButton1).isEnabled());
        assertEquals(player.getString(R.string.txt_remote_request_bad), ShadowToast.getTextOfLatestToast());
        // The progress indicator must be gone as well.
        AiSummaryTest.progressGone();
    }

    @Test
    public void cancelledUploadStartsNoJobAndClosesTheScreen() throws Exception {
        long id = spokenRecording(user(this, "13500000004", 2));
        AudioPlayerActivity2 player = openFromHome().get();
        synchronized (server) { // the server answers nothing meanwhile, like a slow network
            split(player);
            player.findViewById(R.id.btnBack).performClick(); // while the upload shows its progress
            // The first line of the alert is the question asked when leaving during an upload.
            assertEquals(player.getString(R.string.txt_alert_file_rename_update), texts(latestAlert().getWindow().getDecorView()).split("\n")[0]);
            click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        }
        idleReal(2000); // the voucher comes, the upload starts cancelled
        assertNull(saved(id).getMasterplateMessage());
        // Confirming the alert closes the screen.
        waitFor("the screen to close", player::isFinishing);
    }
}
