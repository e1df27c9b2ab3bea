/*
 * Checks the invitation poster and the About screen. The poster test reads the code from the
 * label, decodes the QR bitmap with ZXing and compares the two. It then captures the gallery save
 * through Robolectric's content-resolver shadow. The About test reads the version text and follows
 * the privacy link to the WebView and its bundled asset.
 */
package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrerel.mindmeeting.ui.MeActivity;
import com.fenrerel.mindmeeting.ui.NewMainActivity;
import com.fenrerel.mindmeeting.ui.PersonalActivity;
import com.fenrerel.mindmeeting.ui.ShareImageActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** J12 (the invitation poster) and J13 (about and legal pages). */
public class ShareAboutTest extends AccountTestBase {

    @Test
    public void posterShowsTheInvitationCodeAsQrAndSavesToTheGallery() throws Exception {
        logIn("13300001111");
        NewMainActivity main = launch(NewMainActivity.class);
        meTab(main).requireView().findViewById(R.id.tv_item8).performClick();
        ShareImageActivity share = launch(ShareImageActivity.class, nextStarted(main)).get();
        TextView codeText = share.findViewById(R.id.tv_item0);
        // The code comes asynchronously, so the label is read only once it has the prefix.
        waitFor("the invitation code", () -> codeText.getText().toString().startsWith("Code :"));
        String code = codeText.getText().toString().substring("Code :".length());

        // The QR is read from the ImageView's drawable, which must already be a BitmapDrawable
        // once the code label is filled.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_item2)).getDrawable()).getBitmap();
        // One ARGB int per pixel: a 300×300 bitmap gives 90000 entries.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Stride equals the width, so the rows are packed end to end, the layout
        // RGBLuminanceSource expects.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into black and white. decode throws when it finds no
        // code, which fails the test.
        String decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(code, decoded);

        ShadowContentResolver gallery = shadowOf(share.getContentResolver());
        // With the next id at 0, the app's first insert becomes Images/1, the URI registered
        // below.
        gallery.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Sends whatever the app writes to that URI into saved.
        gallery.registerOutputStream(android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        share.findViewById(R.id.tv_item1).performClick();
        waitForToast(share.getString(R.string.share_preserve_album));
        // The first recorded insert must declare a PNG.
        assertEquals("image/png", gallery.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // Non-empty output shows the bitmap was actually written, not just inserted.
        assertTrue(saved.size() > 0);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheLegalPages() throws Exception {
        NewMainActivity main = launch(NewMainActivity.class);
        meTab(main).requireView().findViewById(R.id.tv_item7).performClick();
        MeActivity about = launch(MeActivity.class, nextStarted(main)).get();
        assertTrue(texts(about.getWindow().getDecorView()).contains("Version 2.7.0"));
        about.findViewById(R.id.tv_item0).performClick();
        PersonalActivity page = launch(PersonalActivity.class, nextStarted(about)).get();
        WebView web = page.findViewById(R.id.webView);
        // The WebView shadow renders nothing and only records the last URL requested.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacypolicy_en.html", url);
        // Reads the asset itself, since the shadow never loads it, to prove the bundled file
        // exists and is the privacy page.
        try (InputStream in = app.getAssets().open("privacypolicy_en.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("<title>Privacy Policy</title>"));
        }
    }
}
