/*
 * Binds the fragment_summary layout: a ConstraintLayout root holding a LinearLayout, a
 * RecyclerView and two text views. inflate builds the tree and passes its root to bind. bind finds
 * the four children by id in turn and constructs the binding only if every one exists. Otherwise
 * it throws a NullPointerException naming the first id it could not find.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class FragmentSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llEmptyState;

  @NonNull
  public final RecyclerView rvSummaries;

  @NonNull
  public final TextView tvSummaryDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after each argument has been checked, so no field is ever null.
   */
  private FragmentSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llEmptyState, @NonNull RecyclerView rvSummaries,
      @NonNull TextView tvSummaryDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llEmptyState = llEmptyState;
    this.rvSummaries = rvSummaries;
    this.tvSummaryDescription = tvSummaryDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false because the inflater would otherwise return parent instead of the
    // inflated root. Attaching is done separately, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_summary, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSummaryBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order. With llEmptyState and rvSummaries present but
      // tvSummaryDescription absent, the block exits with id equal to R.id.tvSummaryDescription,
      // and tvTitle is never searched.
      id = R.id.llEmptyState;
      LinearLayout llEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyState == null) {
        break missingId;
      }

      id = R.id.rvSummaries;
      RecyclerView rvSummaries = ViewBindings.findChildViewById(rootView, id);
      if (rvSummaries == null) {
        break missingId;
      }

      id = R.id.tvSummaryDescription;
      TextView tvSummaryDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. Any other root type raises a ClassCastException here
      // rather than the missing-view error.
      return new FragmentSummaryBinding((ConstraintLayout) rootView, llEmptyState, rvSummaries,
          tvSummaryDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
