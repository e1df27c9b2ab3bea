/*
 * Holds a LinearLayout root and four typed child views of the activity_help_order layout, with the
 * same ids and view classes as the help-invite binding. inflate creates the tree and delegates to
 * bind. bind checks each id in a fixed order and returns a fully populated binding or throws. The
 * fields are final and assigned once in the private constructor, so bind is the only way an
 * instance is made.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class ActivityHelpOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItem0;

  @NonNull
  public final LinearLayout llEmptyState;

  @NonNull
  public final RecyclerView rvMeetingFiles;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityHelpOrderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItem0,
      @NonNull LinearLayout llEmptyState, @NonNull RecyclerView rvMeetingFiles,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.ivItem0 = ivItem0;
    this.llEmptyState = llEmptyState;
    this.rvMeetingFiles = rvMeetingFiles;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater apply the root's layout_ attributes
    // while still returning the inflated root for bind.
    View root = inflater.inflate(R.layout.activity_help_order, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpOrderBinding bind(@NonNull View rootView) {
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

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityHelpOrderBinding((LinearLayout) rootView, ivItem0, llEmptyState,
          rvMeetingFiles, swipeRefreshLayout);
    }
    // The id reported is the first one in lookup order that was not found. For example, if both
    // rvMeetingFiles and llEmptyState are absent, only llEmptyState is named, because the search
    // stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
