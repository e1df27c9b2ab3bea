/*
 * Gives typed access to four child views of the activity_help_invite layout, whose root is a
 * LinearLayout: an ImageView, a LinearLayout, a RecyclerView and a SwipeRefreshLayout. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up every child by id
 * and throws before any instance exists if one is absent. As a result, a binding object never
 * holds a null view field.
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

public final class ActivityHelpInviteBinding implements ViewBinding {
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

  private ActivityHelpInviteBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItem0,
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
  public static ActivityHelpInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses parent to build the root's
    // layout params from its layout_ attributes. Attaching is done separately below, so the
    // returned root is the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.activity_help_invite, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, so callers must
      // supply a parent whenever they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpInviteBinding bind(@NonNull View rootView) {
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

      // The view given to bind must itself be the LinearLayout root. Passing any other kind of
      // view fails with ClassCastException, but only after all four lookups have succeeded.
      return new ActivityHelpInviteBinding((LinearLayout) rootView, ivItem0, llEmptyState,
          rvMeetingFiles, swipeRefreshLayout);
    }
    // Full resource name in package:type/entry form, e.g. com.fenrerel.mindmeeting:id/iv_item0.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only swipeRefreshLayout is absent, the first three lookups succeed and the
    // fourth breaks out. The thrown message then ends with id/swipeRefreshLayout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
