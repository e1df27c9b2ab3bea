/*
 * Holds three independent helpers. viewToBitmap renders a laid-out view onto white,
 * saveImageToGallery writes a bitmap through MediaStore and shows a toast with the outcome, and
 * the static createQRCode turns text into a ZXing bit matrix, then a pixel array, then a bitmap. A
 * bitmap from either of the other two can go straight to saveImageToGallery, and no state is kept
 * between calls.
 */
package com.fenrerel.mindmeeting.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.fenrerel.mindmeeting.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Turns views into bitmaps, saves bitmaps to the gallery and draws QR codes.
 */
public class ImageSaveUtils {
    private static final String TAG = "ImageSaveUtils";

    /**
     * Draws the view into a bitmap. For a scroll view the whole content is drawn, not only the
     * visible part. Returns null when the view has no size yet.
     */
    public Bitmap viewToBitmap(View view) {
        // A scroll view holds one child with all its content; draw that child in full.
        View target = view;
        if ((view instanceof ScrollView || view instanceof NestedScrollView)
                && ((ViewGroup) view).getChildCount() > 0) {
            // The child's height spans the whole scroll content, which is larger than the scroll
            // view's own visible height.
            target = ((ViewGroup) view).getChildAt(0);
        }
        int width = target.getWidth();
        int height = target.getHeight();
        // A view that has not been laid out yet has zero size, and Bitmap.createBitmap rejects
        // zero sizes.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first so that transparent parts of the view do not stay transparent in
        // the image.
        canvas.drawColor(Color.WHITE);
        target.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as a PNG in the shared Pictures collection and tells the user the outcome.
     */
    public boolean saveImageToGallery(Context context, Bitmap bitmap) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The current time in milliseconds keeps file names apart between saves.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH exists only from API 29, so older devices get no folder hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        boolean saved = false;
        Uri uri = null;
        try {
            // insert creates the gallery entry before any bytes exist, and the stream below then
            // fills it.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // saved stays false when no stream could be opened or compress fails. PNG is
                    // lossless, so quality 100 has no effect.
                    saved = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "saveImageToGallery", e);
        }
        // Removes the empty entry made by insert, so a failed save leaves nothing in the gallery.
        if (!saved && uri != null) {
            resolver.delete(uri, null, null);
        }
        Toast.makeText(context, saved ? R.string.share_preserve_album : R.string.share_preserve_error, Toast.LENGTH_SHORT).show();
        return saved;
    }

    /**
     * A black-on-white QR code of the text, with the logo (if any) drawn in the middle.
     * Returns null if the text cannot be encoded.
     */
    public static Bitmap createQRCode(String text, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // A higher correction level keeps the code readable under the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix;
        try {
            // Either exception from encoding makes the method return null instead of a bitmap.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            Log.e(TAG, "createQRCode", e);
            return null;
        }
        // Pixels are row-major: (x, y) sits at index y * width + x, matching setPixels with stride
        // width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // The logo is a centred square one fifth of the shorter side. For a 500x400 code it is
            // 80px, placed at (210, 160).
            float size = Math.min(width, height) / 5f;
            float left = (width - size) / 2f;
            float top = (height - size) / 2f;
            new Canvas(bitmap).drawBitmap(logo, null, new RectF(left, top, left + size, top + size), null);
        }
        return bitmap;
    }
}
