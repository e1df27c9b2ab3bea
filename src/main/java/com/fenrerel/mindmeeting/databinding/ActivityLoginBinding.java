/*
 * Binds the activity_login layout: a FrameLayout root holding ten typed child views, including a
 * SignInButton and two EditText fields. inflate builds the tree and calls bind. bind looks up each
 * of the ten ids in sequence and stops at the first one that is absent, naming it in a
 * NullPointerException. A returned binding therefore has every field non-null.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.fenrerel.mindmeeting.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivItem0;

  @NonNull
  public final SignInButton signInButton;

  @NonNull
  public final TextView tvAnonymous;

  /**
   * Typed EditText despite its tv prefix. bind requires the view with id tv_item0 to be an
   * EditText, and the same holds for tvItem1.
   */
  @NonNull
  public final EditText tvItem0;

  @NonNull
  public final EditText tvItem1;

  @NonNull
  public final TextView tvItem2;

  /**
   * Typed LinearLayout, not a text view. Likewise tvItem4 is an ImageView, so code using these
   * fields must treat them by their declared classes.
   */
  @NonNull
  public final LinearLayout tvItem3;

  @NonNull
  public final ImageView tvItem4;

  @NonNull
  public final TextView tvItem5;

  @NonNull
  public final TextView tvItem6;

  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivItem0,
      @NonNull SignInButton signInButton, @NonNull TextView tvAnonymous,
      @NonNull EditText tvItem0, @NonNull EditText tvItem1, @NonNull TextView tvItem2,
      @NonNull LinearLayout tvItem3, @NonNull ImageView tvItem4, @NonNull TextView tvItem5,
      @NonNull TextView tvItem6) {
    this.rootView = rootView;
    this.ivItem0 = ivItem0;
    this.signInButton = signInButton;
    this.tvAnonymous = tvAnonymous;
    this.tvItem0 = tvItem0;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
    this.tvItem4 = tvItem4;
    this.tvItem5 = tvItem5;
    this.tvItem6 = tvItem6;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the call returns the FrameLayout root itself
    // rather than parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_item0;
      ImageView ivItem0 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem0 == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      // The result is cast to the local's type on assignment. If the view under sign_in_button is
      // of another class, bind throws ClassCastException instead of the missing-view exception.
      SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.tv_anonymous;
      TextView tvAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (tvAnonymous == null) {
        break missingId;
      }

      id = R.id.tv_item0;
      EditText tvItem0 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem0 == null) {
        break missingId;
      }

      id = R.id.tv_item1;
      EditText tvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tv_item2;
      TextView tvItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem2 == null) {
        break missingId;
      }

      id = R.id.tv_item3;
      LinearLayout tvItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem3 == null) {
        break missingId;
      }

      id = R.id.tv_item4;
      ImageView tvItem4 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem4 == null) {
        break missingId;
      }

      id = R.id.tv_item5;
      TextView tvItem5 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem5 == null) {
        break missingId;
      }

      id = R.id.tv_item6;
      TextView tvItem6 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem6 == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed. The root must be a FrameLayout, or this cast
      // throws ClassCastException.
      return new ActivityLoginBinding((FrameLayout) rootView, ivItem0, signInButton, tvAnonymous,
          tvItem0, tvItem1, tvItem2, tvItem3, tvItem4, tvItem5, tvItem6);
    }
    // Names only the first missing id in lookup order, e.g.
    // com.fenrerel.mindmeeting:id/tv_item2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
