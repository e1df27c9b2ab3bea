/*
 * Holds typed references to the views of the audio_play_guide layout, a LinearLayout root holding
 * a LoadingButton and an ImageView. Both inflate overloads end in bind, which looks up the two
 * children by id in that order. It returns a binding only if both exist and otherwise throws a
 * NullPointerException naming the first id not found.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenvitor.com.loadingdrawable.render.LoadingButton;

import com.fenrerel.mindmeeting.R;

public final class AudioPlayGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LoadingButton from the library imported above; the assignment in bind checks the type, so a
   * view of another class with this id raises a ClassCastException.
   */
  @NonNull
  public final LoadingButton aiSummaryButton1;

  @NonNull
  public final ImageView ivItem0;

  private AudioPlayGuideBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingButton aiSummaryButton1, @NonNull ImageView ivItem0) {
    this.rootView = rootView;
    this.aiSummaryButton1 = aiSummaryButton1;
    this.ivItem0 = ivItem0;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root is returned without a parent and must be added to a hierarchy
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioPlayGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can create fitting layout params; attaching is left to
    // the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.audio_play_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlayGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // If aiSummaryButton1 is missing, the break happens before id changes again, so the message
    // names that button rather than the image.
    missingId: {
      id = R.id.aiSummaryButton1;
      LoadingButton aiSummaryButton1 = ViewBindings.findChildViewById(rootView, id);
      if (aiSummaryButton1 == null) {
        break missingId;
      }

      id = R.id.iv_item0;
      ImageView ivItem0 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem0 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new AudioPlayGuideBinding((LinearLayout) rootView, aiSummaryButton1, ivItem0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
