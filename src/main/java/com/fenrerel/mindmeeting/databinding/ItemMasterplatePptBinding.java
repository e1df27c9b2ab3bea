/*
 * Binds the item_masterplate_ppt layout, exposing the root LinearLayout, the nested ll0 layout and
 * the tvItem0 text view as fields. The path is inflate, then bind, then the private constructor.
 * bind checks ll0 before tvItem0, and any absent child stops the process with an exception.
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

public final class ItemMasterplatePptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ll0;

  @NonNull
  public final TextView tvItem0;

  private ItemMasterplatePptBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll0,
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
  public static ItemMasterplatePptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMasterplatePptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is false. The optional
    // attach happens afterwards, so the binding's root is always the inflated layout and never the
    // parent.
    View root = inflater.inflate(R.layout.item_masterplate_ppt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMasterplatePptBinding bind(@NonNull View rootView) {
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

      // The cast throws ClassCastException if the root of the bound tree is not a LinearLayout.
      // That happens after both child lookups have already passed.
      return new ItemMasterplatePptBinding((LinearLayout) rootView, ll0, tvItem0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
