/*
 * Shows a fixed-size banner whose title and message are kept from the constructor and only written
 * into the inflated layout in onCreate. The strings must therefore be passed before the dialog is
 * first shown. After setting the content, onCreate pins the window to the top edge at full width
 * and content height.
 */
package com.fenrerel.mindmeeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.databinding.DialogPermissionBinding;

/**
 * A banner at the top of the screen telling the user why a permission is asked for, shown while
 * the system permission prompt is open.
 */
public class TopPermissionDialog extends Dialog {
    /**
     * Both strings are final, so changing the text of an existing dialog needs a new instance.
     */
    private final String title;
    private final String message;

    public TopPermissionDialog(@NonNull Context context, String title, String message) {
        // The theme can only be chosen here, through Dialog's constructor, which is why the style
        // id is passed to super rather than set later.
        super(context, R.style.TopDialogTheme);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogPermissionBinding binding = DialogPermissionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvTitle.setText(title);
        binding.tvMessage.setText(message);
        // Only outside touches are blocked; the back key still cancels, because setCancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);

        // getWindow can return null, and then the dialog keeps the theme's default position and
        // size.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
