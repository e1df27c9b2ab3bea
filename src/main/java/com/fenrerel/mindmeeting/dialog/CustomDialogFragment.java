/*
 * Shows a two-button alert dialog whose title, message and button labels travel in the fragment's
 * argument bundle. newInstance sets them and onCreateDialog reads them back. Clicks and
 * cancellation go to a DialogButtonListener that the host sets separately with
 * setDialogButtonListener. The listener is held only in a field, not in the arguments, so a
 * recreated fragment has none until it is set again; that is why each callback checks it for null.
 */
package com.fenrerel.mindmeeting.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class CustomDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CONFIRM_TEXT = "confirm_text";
    private static final String ARG_CLOSE_TEXT = "close_text";

    public interface DialogButtonListener {
        void onConfirmClicked();

        void onCloseClicked();
    }

    private DialogButtonListener listener;

    public static CustomDialogFragment newInstance(String title, String message, String confirmText, String closeText) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_CONFIRM_TEXT, confirmText);
        args.putString(ARG_CLOSE_TEXT, closeText);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // getArguments is non-null only when the fragment came from newInstance. Each getString
        // falls back to its default when the key is missing or was stored as null.
        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE, "提示");
        String message = args.getString(ARG_MESSAGE, "");
        String confirmText = args.getString(ARG_CONFIRM_TEXT, "确认");
        String closeText = args.getString(ARG_CLOSE_TEXT, "关闭");

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirmClicked();
                    }
                })
                .setNegativeButton(closeText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onCloseClicked();
                    }
                });

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false); // 点击外部区域不关闭
        return dialog;
    }

    public void setDialogButtonListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCloseClicked();
        }
    }
}
