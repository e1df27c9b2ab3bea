/*
 * Binds the fragment_home layout, whose root is a ConstraintLayout, to typed fields. The inflate
 * overloads build the tree and hand it to bind, which looks up fifteen required children by id and
 * wraps them in an immutable holder. Besides buttons, text and image views, it exposes
 * rvMeetingFiles as a SwipeRecyclerView from the yanzhenjie recyclerview library. Callers cannot
 * construct it directly, so every instance has passed the full lookup, and a layout without one of
 * the ids makes bind throw a NullPointerException that names it.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; bind casts its argument to that class, so a tree
   * with a different root throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelSelect;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ImageView ivSort;

  /**
   * Holds a TextView despite the iv prefix; the lookup in bind is checked against the field type,
   * not the name.
   */
  @NonNull
  public final TextView ivView;

  @NonNull
  public final LinearLayout ll0;

  @NonNull
  public final RelativeLayout llEmptyState;

  @NonNull
  public final LinearLayout llFileButton;

  @NonNull
  public final LinearLayout llMultiSelectActions;

  @NonNull
  public final LinearLayout llRecordButton;

  /**
   * Typed as SwipeRecyclerView, so the view under rvMeetingFiles must be that class or a subclass,
   * otherwise bind fails with ClassCastException.
   */
  @NonNull
  public final SwipeRecyclerView rvMeetingFiles;

  /**
   * Holds an ImageView although it is named like the TextView fields around it.
   */
  @NonNull
  public final ImageView tv1;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvSelectedCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances only come from bind, which has already rejected every null view.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancelSelect,
      @NonNull Button btnDelete, @NonNull ImageView ivSort, @NonNull TextView ivView,
      @NonNull LinearLayout ll0, @NonNull RelativeLayout llEmptyState,
      @NonNull LinearLayout llFileButton, @NonNull LinearLayout llMultiSelectActions,
      @NonNull LinearLayout llRecordButton, @NonNull SwipeRecyclerView rvMeetingFiles,
      @NonNull ImageView tv1, @NonNull TextView tvHint, @NonNull TextView tvPoints,
      @NonNull TextView tvSelectedCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancelSelect = btnCancelSelect;
    this.btnDelete = btnDelete;
    this.ivSort = ivSort;
    this.ivView = ivView;
    this.ll0 = ll0;
    this.llEmptyState = llEmptyState;
    this.llFileButton = llFileButton;
    this.llMultiSelectActions = llMultiSelectActions;
    this.llRecordButton = llRecordButton;
    this.rvMeetingFiles = rvMeetingFiles;
    this.tv1 = tv1;
    this.tvHint = tvHint;
    this.tvPoints = tvPoints;
    this.tvSelectedCount = tvSelectedCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the root's layout_ attributes then have no
    // parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply LayoutParams while keeping
    // root as the returned view; with true, LayoutInflater would return the parent instead, and
    // bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Requires a non-null parent in this branch; addView places the view after the parent's
    // existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as it has this layout's ids; lookups run in
   * field order and stop at the first absent id.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    // Each failed lookup breaks out of this block before the return, leaving id set to that
    // lookup's id for the message below.
    missingId: {
      id = R.id.btnCancelSelect;
      Button btnCancelSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSelect == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.ivSort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.ivView;
      TextView ivView = ViewBindings.findChildViewById(rootView, id);
      if (ivView == null) {
        break missingId;
      }

      id = R.id.ll0;
      LinearLayout ll0 = ViewBindings.findChildViewById(rootView, id);
      if (ll0 == null) {
        break missingId;
      }

      id = R.id.llEmptyState;
      RelativeLayout llEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyState == null) {
        break missingId;
      }

      id = R.id.llFileButton;
      LinearLayout llFileButton = ViewBindings.findChildViewById(rootView, id);
      if (llFileButton == null) {
        break missingId;
      }

      id = R.id.llMultiSelectActions;
      LinearLayout llMultiSelectActions = ViewBindings.findChildViewById(rootView, id);
      if (llMultiSelectActions == null) {
        break missingId;
      }

      id = R.id.llRecordButton;
      LinearLayout llRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (llRecordButton == null) {
        break missingId;
      }

      id = R.id.rvMeetingFiles;
      SwipeRecyclerView rvMeetingFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvMeetingFiles == null) {
        break missingId;
      }

      id = R.id.tv1;
      ImageView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tvSelectedCount;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, btnCancelSelect, btnDelete, ivSort,
          ivView, ll0, llEmptyState, llFileButton, llMultiSelectActions, llRecordButton,
          rvMeetingFiles, tv1, tvHint, tvPoints, tvSelectedCount, tvTitle);
    }
    // getResourceName yields a name such as com.fenrerel.mindmeeting:id/tvTitle, so the exception
    // text identifies the layout id directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
