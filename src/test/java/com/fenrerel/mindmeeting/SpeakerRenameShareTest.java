/*
 * Tests renaming speakers and sharing the transcript on AudioPlayerActivity2, using recordings
 * inserted straight into the database through ImportPlaybackTest helpers, with synthetic speech
 * audio. The rename test opens the speaker dialog, plays one speaker, types one new name and
 * confirms. It then checks the rows and the share preview, saves on back and reads the stored
 * JSON. The share test captures the gallery write. The last test checks that typed text stays with
 * its adapter position while views are recycled.
 */
package com.fenrerel.mindmeeting;

import static com.fenrerel.mindmeeting.ImportPlaybackTest.insertRecording;
import static com.fenrerel.mindmeeting.ImportPlaybackTest.openFromHome;
import static com.fenrerel.mindmeeting.ImportPlaybackTest.playIcon;
import static com.fenrerel.mindmeeting.ImportPlaybackTest.rows;
import static com.fenrerel.mindmeeting.RecordingTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerWordContentBean;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.ui.AudioPlayerActivity2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

/** J20 renaming speakers and J23 sharing the transcript as an image. */
public class SpeakerRenameShareTest extends AppTestBase {

    @Before
    public void setUpPlayer() {
        // The shared player set-up has to run before each test's openFromHome.
        ImportPlaybackTest.preparePlayer(app);
    }

    @Test
    public void renameASpeakerOnEveryRowAndSaveOnBack() throws Exception {
        LoginYzm.RDTO user = logIn("13100000021");
        // speechWav writes the spoken words into the temporary file, so the player has real audio
        // to play.
        File wav = speechWav("hello everyone thanks for coming welcome", File.createTempFile("speech", ".wav"));
        // Speaker rows as the speaker job saves them: times in ms.
        long id = insertRecording(user, "Kick-off", wav, new Object[]{"hello everyone", 0.0, 1500.0, "Speaker1"},
                new Object[]{"thanks for coming", 1500.0, 2400.0, "Speaker2"}, new Object[]{"welcome", 2400.0, 2900.0, "Speaker1"});
        AudioPlayerActivity2 player = openFromHome();
        player.findViewById(R.id.tv_update_speaker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView speakers = dialog.findViewById(R.id.recyclerView);
        // Two rows, one per distinct name: the three segments name only Speaker1 and Speaker2.
        waitFor("the speaker rows", () -> speakers.getChildCount() == 2);
        // Each row shows a name followed by a colon, Speaker1 first.
        assertEquals("Speaker1:\nSpeaker2:\n", texts(speakers));

        speakers.getChildAt(0).findViewById(R.id.tv_item2).performClick(); // hears Speaker1's longest part
        // The pause icon shows only once playback has actually started.
        waitFor("Speaker1 to play", () -> playIcon(player) == R.drawable.ic_pause);
        ((EditText) speakers.getChildAt(0).findViewById(R.id.dataEditText)).setText("Alice");
        dialog.findViewById(R.id.confirmButton).performClick(); // Speaker2's empty field keeps the name
        // The first transcript row must now carry Alice.
        waitFor("the renamed rows", () -> rows(player).startsWith("Alice\nhello everyone\n"));
        player.findViewById(R.id.btnEdit).performClick(); // the shared text has the new name
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareText).performClick();
        // The preview is recognized by its scrollView. Until it appears, the latest dialog is
        // still the edit menu.
        waitFor("the preview", () -> ShadowDialog.getLatestDialog().findViewById(R.id.scrollView) != null);
        Dialog preview = ShadowDialog.getLatestDialog();
        // Both of Speaker1's segments show Alice, and Speaker2 is untouched.
        assertTrue(texts(preview.getWindow().getDecorView()).contains("Alice\nhello everyone\nSpeaker2\nthanks for coming\nAlice\nwelcome\n"));
        // Dismissing the preview lets the question raised by back become the new latest dialog.
        preview.dismiss();

        player.findViewById(R.id.btnBack).performClick();
        // Waits for a different dialog instead of a fixed delay.
        waitFor("the save question", () -> ShadowDialog.getLatestDialog() != preview);
        // The positive button saves the renamed rows.
        tap((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        // The save is asynchronous, so the stored content is polled rather than read at once,
        // which could still return the old JSON.
        waitFor("the saved names", () -> DatabaseHelper.getInstance(app).getRecording(id).getContent().contains("Alice"));
        List<AudioPlayerWordContentBean.ListContent> saved = GsonUtils.fromJson(DatabaseHelper.getInstance(app).getRecording(id).getContent(), AudioPlayerWordContentBean.class).getListObjs();
        // All three stored segments keep their order, with both of Speaker1's renamed.
        assertEquals(Arrays.asList("Alice", "Speaker2", "Alice"), Arrays.asList(saved.get(0).getUserName(), saved.get(1).getUserName(), saved.get(2).getUserName()));
    }

    @Test
    public void shareTheTranscriptAsAnImageInTheGallery() throws Exception {
        LoginYzm.RDTO user = logIn("13100000022");
        File wav = speechWav("the budget is approved", File.createTempFile("speech", ".wav"));
        // A single segment with no speaker name.
        insertRecording(user, "Budget", wav, new Object[]{"the budget is approved", 0.5, 2.0});
        AudioPlayerActivity2 player = openFromHome();
        ShadowContentResolver gallery = shadowOf(app.getContentResolver());
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        gallery.setNextDatabaseIdForInserts(0); // the next picture is Images/1
        // Captures the app's image bytes in image.
        gallery.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), image);

        player.findViewById(R.id.btnEdit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareText).performClick();
        waitFor("the preview", () -> ShadowDialog.getLatestDialog().findViewById(R.id.scrollView) != null);
        Dialog preview = ShadowDialog.getLatestDialog();
        String shown = texts(preview.getWindow().getDecorView());
        // The preview's text is the failure message. It must hold the title, the timestamp and the
        // words.
        assertTrue(shown, shown.contains("Budget") && shown.contains("2025-01-02 10:00:00") && shown.contains("the budget is approved"));

        // In the preview, aiSummaryButton1 is the save control.
        View save = preview.findViewById(R.id.aiSummaryButton1);
        save.performClick();
        // The preview closes when the save is done, and only then are the toast and the insert
        // checked.
        waitFor("the image in the gallery", () -> !preview.isShowing());
        assertEquals(player.getString(R.string.share_preserve_album), ShadowToast.getTextOfLatestToast());
        assertEquals("image/png", gallery.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The first four bytes must be the PNG signature, proving encoded image data and not just
        // a row.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(image.toByteArray(), 4));
    }

    @Test
    public void typedNamesStayWithTheirSpeakersWhileTheListScrolls() throws Exception {
        LoginYzm.RDTO user = logIn("13100000023");
        // Twenty speakers, more than fit in the dialog, force the list to recycle views.
        Object[][] rows = new Object[20][];
        // Row i runs from i*100 to i*100+100, for example row 3 from 300.0 to 400.0, and names
        // Speaker(i+1), so every row is its own speaker.
        for (int i = 0; i < rows.length; i++) rows[i] = new Object[]{"part " + i, i * 100.0, i * 100.0 + 100, "Speaker" + (i + 1)};
        insertRecording(user, "Panel", speechWav("hello all", File.createTempFile("speech", ".wav")), rows);
        AudioPlayerActivity2 player = openFromHome();
        player.findViewById(R.id.tv_update_speaker).performClick();
        RecyclerView speakers = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        waitFor("the speaker rows", () -> speakers.getChildCount() > 0);
        ((EditText) speakers.getChildAt(0).findViewById(R.id.dataEditText)).setText("Alice");
        // Scrolling to 19 recycles the first row's view. Scrolling back to 0 binds it again.
        for (int position : new int[]{19, 0}) {
            speakers.scrollToPosition(position);
            // Idling lets the layout finish before the children are read.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < speakers.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = speakers.getChildViewHolder(speakers.getChildAt(i));
                String typed = ((EditText) holder.itemView.findViewById(R.id.dataEditText)).getText().toString();
                // Only the holder at adapter position 0 may show Alice. A recycled view that kept
                // the text, or a first row that lost it, fails here.
                assertEquals(holder.getAdapterPosition() == 0 ? "Alice" : "", typed);
            }
        }
    }
}
