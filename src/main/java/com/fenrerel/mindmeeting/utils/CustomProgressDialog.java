/*
 * Builds a titleless dialog whose view binding holds a spinner (progressBar), a horizontal bar
 * (progressBar1) and one text view. It starts in spinner mode. goneProgressBar switches it to bar
 * mode, and nothing here switches it back. goneProgressBar can be called again and again to move
 * the bar.
 */
package com.fenrerel.mindmeeting.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.databinding.ProgressDialogLayoutBinding;

/**
 * Progress dialog: a spinner with a message, or a horizontal bar with a percentage once
 * goneProgressBar is called. Touches outside it reach the screen, whose back button can cancel the
 * job that it shows.
 */
public class CustomProgressDialog extends Dialog {
    private final ProgressDialogLayoutBinding binding;

    public CustomProgressDialog(@NonNull Context context) {
        super(context, R.style.customDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ProgressDialogLayoutBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // Neither the back key nor a tap outside dismisses the dialog, so code has to call
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog window on to the window behind
        // it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.progressBar1.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        binding.textView.setText(message);
    }

    /**
     * Hides the spinner, shows the horizontal bar at the given progress with the text, and shows
     * the dialog if it is not showing yet.
     */
    public void goneProgressBar(int progress, String text) {
        binding.progressBar.setVisibility(View.GONE);
        binding.progressBar1.setVisibility(View.VISIBLE);
        binding.progressBar1.setProgress(progress);
        binding.textView.setText(text);
        // Showing only when hidden lets repeated progress updates call this without issuing show
        // again.
        if (!isShowing()) {
            show();
        }
    }
}
