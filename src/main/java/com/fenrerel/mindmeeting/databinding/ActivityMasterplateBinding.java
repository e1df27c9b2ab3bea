/*
 * Binds the activity_masterplate layout: a LinearLayout root with nine typed child views, among
 * them two RecyclerViews and four TextViews. Both inflate overloads build the tree and call bind.
 * bind resolves the ids in a fixed order and returns a binding only when all nine are present.
 * Otherwise it throws for the first absent id, so no binding is ever left with a null field.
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

public final class ActivityMasterplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItem0;

  @NonNull
  public final LinearLayout ll0;

  @NonNull
  public final LinearLayout llEmptyState;

  @NonNull
  public final RecyclerView rvMeetingFiles;

  /**
   * A second RecyclerView with its own id, rvMeetingFiles1, separate from rvMeetingFiles. The two
   * fields refer to different views.
   */
  @NonNull
  public final RecyclerView rvMeetingFiles1;

  @NonNull
  public final TextView title0;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView tvItem0;

  @NonNull
  public final TextView tvItem1;

  private ActivityMasterplateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItem0,
      @NonNull LinearLayout ll0, @NonNull LinearLayout llEmptyState,
      @NonNull RecyclerView rvMeetingFiles, @NonNull RecyclerView rvMeetingFiles1,
      @NonNull TextView title0, @NonNull TextView title1, @NonNull TextView tvItem0,
      @NonNull TextView tvItem1) {
    this.rootView = rootView;
    this.ivItem0 = ivItem0;
    this.ll0 = ll0;
    this.llEmptyState = llEmptyState;
    this.rvMeetingFiles = rvMeetingFiles;
    this.rvMeetingFiles1 = rvMeetingFiles1;
    this.title0 = title0;
    this.title1 = title1;
    this.tvItem0 = tvItem0;
    this.tvItem1 = tvItem1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMasterplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMasterplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the call returns the masterplate root itself, which bind then
    // searches.
    View root = inflater.inflate(R.layout.activity_masterplate, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMasterplateBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_item0;
      ImageView ivItem0 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem0 == null) {
        break missingId;
      }

      // ll0 is checked second. If it is absent, the remaining seven lookups are skipped and ll0 is
      // the id reported.
      id = R.id.ll0;
      LinearLayout ll0 = ViewBindings.findChildViewById(rootView, id);
      if (ll0 == null) {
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

      // A view found under rvMeetingFiles1 that is not a RecyclerView makes this assignment throw
      // ClassCastException rather than the missing-view exception.
      id = R.id.rvMeetingFiles1;
      RecyclerView rvMeetingFiles1 = ViewBindings.findChildViewById(rootView, id);
      if (rvMeetingFiles1 == null) {
        break missingId;
      }

      id = R.id.title0;
      TextView title0 = ViewBindings.findChildViewById(rootView, id);
      if (title0 == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.tv_item0;
      TextView tvItem0 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem0 == null) {
        break missingId;
      }

      id = R.id.tv_item1;
      TextView tvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem1 == null) {
        break missingId;
      }

      // Only reached after all nine lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityMasterplateBinding((LinearLayout) rootView, ivItem0, ll0, llEmptyState,
          rvMeetingFiles, rvMeetingFiles1, title0, title1, tvItem0, tvItem1);
    }
    // Names only the first missing view, e.g. com.fenrerel.mindmeeting:id/title1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
