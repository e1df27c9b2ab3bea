/*
 * Runs a camera barcode scanner from the view binding and hands the first non-empty decoded text
 * back to the caller as the SCAN_RESULT extra with RESULT_OK. The scanner is resumed and paused
 * along with the activity, and key presses reach it before the activity.
 */
package com.fenrerel.mindmeeting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrerel.mindmeeting.databinding.ActivityCustomScanBinding;

/**
 * Camera scanner for a redeem code (scan_text holds the hint). Decodes one code and returns it
 * as RESULT_OK with the extra "SCAN_RESULT"; back leaves with RESULT_CANCELED.
 */
public class CustomScanActivity extends AppCompatActivity {
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private ActivityCustomScanBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCustomScanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Finishing without setResult leaves the result at RESULT_CANCELED, so tapping ivItem0
        // acts like back.
        binding.ivItem0.setOnClickListener(v -> finish());
        binding.barcodeScanner.decodeSingle(result -> {
            String text = result.getText();
            // An empty decode returns without finishing, so the screen stays open.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Intent data = new Intent();
            data.putExtra(SCAN_RESULT, text);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.barcodeScanner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.barcodeScanner.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner gets each key first, and only keys it does not consume reach the default
        // activity handling.
        return binding.barcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
