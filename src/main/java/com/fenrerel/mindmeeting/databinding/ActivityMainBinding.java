/*
 * Binds the activity_main layout: a ConstraintLayout root with eleven typed child views. These are
 * a FrameLayout fragmentContainer and three ImageView, LinearLayout and TextView groups, plus a
 * LinearLayout llBottomNav. inflate produces the tree and passes its root to bind. bind resolves
 * the ids one by one and either returns a binding with every field set or throws naming the first
 * id not found.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Unlike most bindings here, the root type is ConstraintLayout, and getRoot returns it with that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivSummary;

  @NonNull
  public final LinearLayout llBottomNav;

  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llSummary;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvSummary;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView ivHelp, @NonNull ImageView ivHome,
      @NonNull ImageView ivSummary, @NonNull LinearLayout llBottomNav,
      @NonNull LinearLayout llHelp, @NonNull LinearLayout llHome, @NonNull LinearLayout llSummary,
      @NonNull TextView tvHelp, @NonNull TextView tvHome, @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.ivHelp = ivHelp;
    this.ivHome = ivHome;
    this.ivSummary = ivSummary;
    this.llBottomNav = llBottomNav;
    this.llHelp = llHelp;
    this.llHome = llHome;
    this.llSummary = llSummary;
    this.tvHelp = tvHelp;
    this.tvHome = tvHome;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ConstraintLayout root; parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true makes this call throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child view; id then names it in the exception.
    int id;
    missingId: {
      // fragment_container is checked first. If it is absent, none of the ten navigation lookups
      // run and the message names fragment_container.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.ivHome;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivSummary;
      ImageView ivSummary = ViewBindings.findChildViewById(rootView, id);
      if (ivSummary == null) {
        break missingId;
      }

      id = R.id.llBottomNav;
      LinearLayout llBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (llBottomNav == null) {
        break missingId;
      }

      id = R.id.llHelp;
      LinearLayout llHelp = ViewBindings.findChildViewById(rootView, id);
      if (llHelp == null) {
        break missingId;
      }

      id = R.id.llHome;
      LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }

      id = R.id.llSummary;
      LinearLayout llSummary = ViewBindings.findChildViewById(rootView, id);
      if (llSummary == null) {
        break missingId;
      }

      id = R.id.tvHelp;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tvHome;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; a view of any other class throws
      // ClassCastException here.
      return new ActivityMainBinding((ConstraintLayout) rootView, fragmentContainer, ivHelp, ivHome,
          ivSummary, llBottomNav, llHelp, llHome, llSummary, tvHelp, tvHome, tvSummary);
    }
    // For example, if both ivHome and tvSummary are absent, the search finds fragment_container
    // and ivHelp, then breaks at ivHome, the third id. tvSummary is never checked, so only ivHome
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
