/*
 * Resolves the views of the fragment_intelligence layout into final fields. inflate produces the
 * tree, bind looks up fourteen required children by id, and the private constructor stores them
 * next to the RelativeLayout root that getRoot returns. The lookups run in a fixed order inside a
 * labeled block. The first missing id aborts binding with a NullPointerException naming it, so no
 * instance ever has a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class FragmentIntelligenceBinding implements ViewBinding {
  /**
   * bind casts its argument to RelativeLayout, so the root of the layout must be that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  /**
   * ll0 through ll4 are RelativeLayouts, while l1 and l2 are LinearLayouts; the field types must
   * match the views in the layout, or bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout ll0;

  @NonNull
  public final RelativeLayout ll1;

  @NonNull
  public final RelativeLayout ll2;

  @NonNull
  public final RelativeLayout ll3;

  @NonNull
  public final RelativeLayout ll4;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  /**
   * Both tvTitle fields hold ImageViews, not TextViews.
   */
  @NonNull
  public final ImageView tvTitle;

  @NonNull
  public final ImageView tvTitle1;

  private FragmentIntelligenceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv1,
      @NonNull ImageView iv2, @NonNull ImageView iv3, @NonNull LinearLayout l1,
      @NonNull LinearLayout l2, @NonNull RelativeLayout ll0, @NonNull RelativeLayout ll1,
      @NonNull RelativeLayout ll2, @NonNull RelativeLayout ll3, @NonNull RelativeLayout ll4,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull ImageView tvTitle,
      @NonNull ImageView tvTitle1) {
    this.rootView = rootView;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.l1 = l1;
    this.l2 = l2;
    this.ll0 = ll0;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntelligenceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved and the result is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntelligenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the inflated root rather than the parent;
    // when attaching is wanted, addView below does it.
    View root = inflater.inflate(R.layout.fragment_intelligence, parent, false);
    // parent must be non-null in this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids such as tv1 and ll0 also appear in FragmentHomeBinding; R.id values are shared across the
   * app, so the search is limited to the views under rootView.
   */
  @NonNull
  public static FragmentIntelligenceBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    // On a break, control skips the return and reaches the throw, with id holding the id whose
    // view was not found.
    missingId: {
      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.l1;
      LinearLayout l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.l2;
      LinearLayout l2 = ViewBindings.findChildViewById(rootView, id);
      if (l2 == null) {
        break missingId;
      }

      id = R.id.ll0;
      RelativeLayout ll0 = ViewBindings.findChildViewById(rootView, id);
      if (ll0 == null) {
        break missingId;
      }

      id = R.id.ll1;
      RelativeLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      RelativeLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll3;
      RelativeLayout ll3 = ViewBindings.findChildViewById(rootView, id);
      if (ll3 == null) {
        break missingId;
      }

      id = R.id.ll4;
      RelativeLayout ll4 = ViewBindings.findChildViewById(rootView, id);
      if (ll4 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      ImageView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      ImageView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      return new FragmentIntelligenceBinding((RelativeLayout) rootView, iv1, iv2, iv3, l1, l2, ll0,
          ll1, ll2, ll3, ll4, tv1, tv2, tvTitle, tvTitle1);
    }
    // Turns the id into a name such as com.fenrerel.mindmeeting:id/iv1 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
