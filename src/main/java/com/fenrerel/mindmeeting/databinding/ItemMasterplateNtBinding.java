/*
 * Gives typed access to the item_masterplate_nt layout: its root LinearLayout, the nested ll0
 * layout and the tvItem0 text view. inflate creates the tree and passes it to bind. bind fails
 * with an exception if either child ID is absent, so a returned binding never holds a null field.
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

public final class ItemMasterplateNtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ll0;

  @NonNull
  public final TextView tvItem0;

  private ItemMasterplateNtBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll0,
      @NonNull TextView tvItem0) {
    this.rootView = rootView;
    this.ll0 = ll0;
    this.tvItem0 = tvItem0;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMasterplateNtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMasterplateNtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater only uses parent for layout params, and attaching
    // is left to the explicit addView. With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.item_masterplate_nt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMasterplateNtBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.ll0;
      LinearLayout ll0 = ViewBindings.findChildViewById(rootView, id);
      if (ll0 == null) {
        break missingId;
      }

      id = R.id.tv_item0;
      TextView tvItem0 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem0 == null) {
        break missingId;
      }

      // The break statements skip this return, so construction happens only after every required
      // view was found.
      return new ItemMasterplateNtBinding((LinearLayout) rootView, ll0, tvItem0);
    }
    // getResourceName turns the int ID held in id into its full resource name. For example, a
    // missing tv_item0 yields a message ending in id/tv_item0 rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
