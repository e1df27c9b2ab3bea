/*
 * Binds the item_help_order layout, a LinearLayout root with five text views. inflate builds the
 * tree and passes its root to bind. bind resolves tv_item0 through tv_item4 in order and builds
 * the binding only when every one is found. Otherwise it throws a NullPointerException naming the
 * first missing id. ll0 is not looked up; it is the root view itself.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class ItemHelpOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind assigns the root to it instead of searching for a child.
   */
  @NonNull
  public final LinearLayout ll0;

  @NonNull
  public final TextView tvItem0;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem2;

  @NonNull
  public final TextView tvItem3;

  @NonNull
  public final TextView tvItem4;

  /**
   * Stores rootView and ll0 as separate fields, although bind passes the same object for both.
   */
  private ItemHelpOrderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll0,
      @NonNull TextView tvItem0, @NonNull TextView tvItem1, @NonNull TextView tvItem2,
      @NonNull TextView tvItem3, @NonNull TextView tvItem4) {
    this.rootView = rootView;
    this.ll0 = ll0;
    this.tvItem0 = tvItem0;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
    this.tvItem4 = tvItem4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHelpOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelpOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so that the inflater returns the root. addView below does the attach on
    // request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_help_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHelpOrderBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Casting first means a root that is not a LinearLayout fails with a ClassCastException
      // before any child lookup runs.
      LinearLayout ll0 = (LinearLayout) rootView;

      // Lookups run tv_item0, tv_item1, tv_item2, tv_item3, tv_item4. If only tv_item4 is missing,
      // four views are found, then the break leaves id as R.id.tv_item4.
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
      TextView tvItem4 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem4 == null) {
        break missingId;
      }

      // Reached only after all five text views are found.
      return new ItemHelpOrderBinding((LinearLayout) rootView, ll0, tvItem0, tvItem1, tvItem2,
          tvItem3, tvItem4);
    }
    // Turns the stored id into a full resource name, so the exception names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
