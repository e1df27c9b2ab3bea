/*
 * Wraps the inflated ad tag layout, whose root view is the only view held: one ImageButton exposed
 * both as the root and as btnAd. Both inflate overloads end in bind, which casts the root, so the
 * layout's root must be an ImageButton or the cast throws ClassCastException.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenrerel.mindmeeting.R;

/**
 * View binding for the ad tag layout
 */
public final class ViewAdTagBinding implements ViewBinding {
    @NonNull
    private final ImageButton rootView;

    @NonNull
    public final ImageButton btnAd;

    private ViewAdTagBinding(@NonNull ImageButton rootView, @NonNull ImageButton btnAd) {
        this.rootView = rootView;
        this.btnAd = btnAd;
    }

    @NonNull
    @Override
    public ImageButton getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAdTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAdTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that attachment happens only through the addView call
        // below. parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.view_ad_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAdTagBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // rootView and btnAd are the same object, so the binding holds one view under two names.
        ImageButton btnAd = (ImageButton) rootView;
        return new ViewAdTagBinding((ImageButton) rootView, btnAd);
    }
}
