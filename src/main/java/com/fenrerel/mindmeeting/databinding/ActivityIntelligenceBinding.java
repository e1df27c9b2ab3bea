/*
 * Binds the activity_intelligence layout: a LinearLayout root with an ImageView, a LinearLayout, a
 * RecyclerView and a TextView below it. The static inflate methods produce the tree and hand it to
 * bind. bind resolves the four ids in order and either returns a binding with every field set or
 * throws for the first id it cannot find.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class ActivityIntelligenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItem0;

  @NonNull
  public final LinearLayout llEmptyState;

  @NonNull
  public final RecyclerView rvMeetingFiles;

  @NonNull
  public final TextView tvItem0;

  private ActivityIntelligenceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItem0,
      @NonNull LinearLayout llEmptyState, @NonNull RecyclerView rvMeetingFiles,
      @NonNull TextView tvItem0) {
    this.rootView = rootView;
    this.ivItem0 = ivItem0;
    this.llEmptyState = llEmptyState;
    this.rvMeetingFiles = rvMeetingFiles;
    this.tvItem0 = tvItem0;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntelligenceBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for inflating without a parent and without attaching the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntelligenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout's own root, which is what bind
    // expects to receive.
    View root = inflater.inflate(R.layout.activity_intelligence, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent; with null this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntelligenceBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_item0;
      ImageView ivItem0 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem0 == null) {
        break missingId;
      }

      id = R.id.llEmptyState;
      LinearLayout llEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyState == null) {
        break missingId;
      }

      id = R.id.rvMeetingFiles;
      RecyclerView rvMeetingFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvMeetingFiles == null) {
        break missingId;
      }

      // R.id values are shared across layouts, so tv_item0 also appears in other bindings. Lookups
      // only search below this rootView, so they cannot pick up a view from another layout.
      id = R.id.tv_item0;
      TextView tvItem0 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem0 == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views. The cast fails with ClassCastException
      // if the root is not a LinearLayout.
      return new ActivityIntelligenceBinding((LinearLayout) rootView, ivItem0, llEmptyState,
          rvMeetingFiles, tvItem0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
