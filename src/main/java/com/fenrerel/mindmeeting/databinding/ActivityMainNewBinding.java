/*
 * Binds the activity_main_new layout: a LinearLayout root holding a BottomNavigationView and a
 * NoScrollViewPager. inflate creates the tree and defers to bind, which finds both ids in order.
 * bind either returns a binding with both views set or throws naming the first one it could not
 * find.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.utils.NoScrollViewPager;

public final class ActivityMainNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bvHomeNavigation;

  /**
   * Typed as the app's NoScrollViewPager, so the view under vp_home_pager must be of that class
   * for bind to succeed.
   */
  @NonNull
  public final NoScrollViewPager vpHomePager;

  private ActivityMainNewBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bvHomeNavigation, @NonNull NoScrollViewPager vpHomePager) {
    this.rootView = rootView;
    this.bvHomeNavigation = bvHomeNavigation;
    this.vpHomePager = vpHomePager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind receives the inflated LinearLayout root and not
    // parent.
    View root = inflater.inflate(R.layout.activity_main_new, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainNewBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.bv_home_navigation;
      BottomNavigationView bvHomeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bvHomeNavigation == null) {
        break missingId;
      }

      id = R.id.vp_home_pager;
      NoScrollViewPager vpHomePager = ViewBindings.findChildViewById(rootView, id);
      if (vpHomePager == null) {
        break missingId;
      }

      // Reached only when both views exist. The root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ActivityMainNewBinding((LinearLayout) rootView, bvHomeNavigation, vpHomePager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
