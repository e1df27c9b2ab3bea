/*
 * Holds typed references to the views of the activity_start layout: a ConstraintLayout root with
 * two FrameLayouts and an LVCircularRing. The inflate overloads inflate the layout and hand the
 * root to bind, which looks up the three children by id and stops at the first missing one with a
 * NullPointerException naming it. llBg is not looked up at all: it is the root itself, so getRoot
 * and llBg return the same object.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ldoublem.loadingviewlib.view.LVCircularRing;
import com.fenrerel.mindmeeting.R;

public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout flBottom;

  /**
   * Same object as rootView; bind assigns it from the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout llBg;

  /**
   * Declared with the library's LVCircularRing type, so the view with this id must be of that
   * class or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LVCircularRing lvLoadingView;

  private ActivityStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull FrameLayout flBottom,
      @NonNull ConstraintLayout llBg, @NonNull LVCircularRing lvLoadingView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.flBottom = flBottom;
    this.llBg = llBg;
    this.lvLoadingView = lvLoadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fixed false keeps the inflater from attaching; the manual addView below does it only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // As in the other lookups, id always holds the last id tried, so the error names the view that
    // was not found.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.fl_bottom;
      FrameLayout flBottom = ViewBindings.findChildViewById(rootView, id);
      if (flBottom == null) {
        break missingId;
      }

      // This step can never break out of the block and leaves id unchanged, so a missing view
      // reported afterwards is always one of the three looked-up children.
      ConstraintLayout llBg = (ConstraintLayout) rootView;

      id = R.id.lv_loading_view;
      LVCircularRing lvLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (lvLoadingView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout twice, here and for llBg, so both fields hold one
      // reference; a root of another type fails at the first cast.
      return new ActivityStartBinding((ConstraintLayout) rootView, adContainer, flBottom, llBg,
          lvLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
