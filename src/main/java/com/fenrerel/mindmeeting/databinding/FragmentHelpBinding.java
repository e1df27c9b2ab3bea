/*
 * Wraps the views of the fragment_help layout in typed fields. inflate builds the view tree and
 * passes it to bind, and bind resolves fifteen required children by id before calling the private
 * constructor. An instance only holds references, each set once and never reassigned, and getRoot
 * returns the RelativeLayout at the top of the tree. If any child is absent, bind throws a
 * NullPointerException naming that id instead of producing a binding with null fields.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class FragmentHelpBinding implements ViewBinding {
  /**
   * Top of the layout, kept private and returned by getRoot; bind casts the view it is given to
   * RelativeLayout, so binding a tree whose root is another class throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cv;

  @NonNull
  public final ImageView ivItem0;

  @NonNull
  public final ImageView ivItem1;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvItem0;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem2;

  @NonNull
  public final TextView tvItem3;

  /**
   * Typed as AppCompatSpinner, unlike its TextView neighbours; the generic lookup in bind is
   * checked against this type, so a view of a different class under tv_item4 throws
   * ClassCastException there.
   */
  @NonNull
  public final AppCompatSpinner tvItem4;

  @NonNull
  public final TextView tvItem5;

  @NonNull
  public final TextView tvItem7;

  @NonNull
  public final TextView tvItem8;

  @NonNull
  public final LinearLayout tvItem9;

  @NonNull
  public final TextView tvItemRedeem;

  /**
   * Reached only from bind, after every view has passed its null check, which is what keeps each
   * public field non-null.
   */
  private FragmentHelpBinding(@NonNull RelativeLayout rootView, @NonNull CardView cv,
      @NonNull ImageView ivItem0, @NonNull ImageView ivItem1, @NonNull LinearLayout llLogin,
      @NonNull TextView tvContent, @NonNull TextView tvItem0, @NonNull TextView tvItem1,
      @NonNull TextView tvItem2, @NonNull TextView tvItem3, @NonNull AppCompatSpinner tvItem4,
      @NonNull TextView tvItem5, @NonNull TextView tvItem7, @NonNull TextView tvItem8,
      @NonNull LinearLayout tvItem9, @NonNull TextView tvItemRedeem) {
    this.rootView = rootView;
    this.cv = cv;
    this.ivItem0 = ivItem0;
    this.ivItem1 = ivItem1;
    this.llLogin = llLogin;
    this.tvContent = tvContent;
    this.tvItem0 = tvItem0;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
    this.tvItem4 = tvItem4;
    this.tvItem5 = tvItem5;
    this.tvItem7 = tvItem7;
    this.tvItem8 = tvItem8;
    this.tvItem9 = tvItem9;
    this.tvItemRedeem = tvItemRedeem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to be resolved against, and the
   * returned tree is attached nowhere until the caller adds it.
   */
  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false because with true LayoutInflater returns the parent, not the
    // inflated root; the parent still supplies layout params, and the view is added by hand below.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    // Precondition: parent must not be null when attachToParent is true, since addView is then
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in field order, so the first failure decides the message: if both iv_item1 and
   * tv_content were absent, only iv_item1 would be reported.
   */
  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    // A break from this labeled block skips the return and lands on the throw, with id still
    // holding the id of the lookup that failed.
    missingId: {
      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.iv_item0;
      ImageView ivItem0 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem0 == null) {
        break missingId;
      }

      id = R.id.iv_item1;
      ImageView ivItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem1 == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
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

      id = R.id.tv_item2;
      TextView tvItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem2 == null) {
        break missingId;
      }

      id = R.id.tv_item3;
      TextView tvItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem3 == null) {
        break missingId;
      }

      id = R.id.tv_item4;
      AppCompatSpinner tvItem4 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem4 == null) {
        break missingId;
      }

      id = R.id.tv_item5;
      TextView tvItem5 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem5 == null) {
        break missingId;
      }

      id = R.id.tv_item7;
      TextView tvItem7 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem7 == null) {
        break missingId;
      }

      id = R.id.tv_item8;
      TextView tvItem8 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem8 == null) {
        break missingId;
      }

      id = R.id.tv_item9;
      LinearLayout tvItem9 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem9 == null) {
        break missingId;
      }

      id = R.id.tv_item_redeem;
      TextView tvItemRedeem = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRedeem == null) {
        break missingId;
      }

      return new FragmentHelpBinding((RelativeLayout) rootView, cv, ivItem0, ivItem1, llLogin,
          tvContent, tvItem0, tvItem1, tvItem2, tvItem3, tvItem4, tvItem5, tvItem7, tvItem8, tvItem9,
          tvItemRedeem);
    }
    // Converts the numeric id into its full resource name, for example
    // com.fenrerel.mindmeeting:id/cv, so the message names the layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
