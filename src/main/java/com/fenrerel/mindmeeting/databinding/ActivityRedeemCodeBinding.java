/*
 * Binds the activity_redeem_code layout, a LinearLayout root with a text input, two image views,
 * an inner LinearLayout and a text view. inflate builds the tree and passes the root to bind. bind
 * resolves the five ids in order, and a null at any step ends in a NullPointerException carrying
 * that id's resource name.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

/**
 * Created only by bind through the private constructor, so every field holds a view found in the
 * layout.
 */
public final class ActivityRedeemCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as EditText, so the view under ed_item0 must be an EditText or a subclass for bind's
   * assignment to succeed.
   */
  @NonNull
  public final EditText edItem0;

  @NonNull
  public final ImageView ivItem0;

  @NonNull
  public final LinearLayout ll0;

  @NonNull
  public final ImageView scan;

  @NonNull
  public final TextView tvItem0;

  private ActivityRedeemCodeBinding(@NonNull LinearLayout rootView, @NonNull EditText edItem0,
      @NonNull ImageView ivItem0, @NonNull LinearLayout ll0, @NonNull ImageView scan,
      @NonNull TextView tvItem0) {
    this.rootView = rootView;
    this.edItem0 = edItem0;
    this.ivItem0 = ivItem0;
    this.ll0 = ll0;
    this.scan = scan;
    this.tvItem0 = tvItem0;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedeemCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the root returned is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedeemCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. addView attaches when attachToParent is true, and it throws
    // if parent is null.
    View root = inflater.inflate(R.layout.activity_redeem_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedeemCodeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // The lookup order is ed_item0, iv_item0, ll0, scan, tv_item0. A break at any step skips the
    // rest, and id identifies the missing view.
    missingId: {
      id = R.id.ed_item0;
      EditText edItem0 = ViewBindings.findChildViewById(rootView, id);
      if (edItem0 == null) {
        break missingId;
      }

      id = R.id.iv_item0;
      ImageView ivItem0 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem0 == null) {
        break missingId;
      }

      id = R.id.ll0;
      LinearLayout ll0 = ViewBindings.findChildViewById(rootView, id);
      if (ll0 == null) {
        break missingId;
      }

      id = R.id.scan;
      ImageView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.tv_item0;
      TextView tvItem0 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem0 == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityRedeemCodeBinding((LinearLayout) rootView, edItem0, ivItem0, ll0, scan,
          tvItem0);
    }
    // Turns the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
