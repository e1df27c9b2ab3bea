/*
 * Holds typed references to the views of the activity_share_image layout, whose root is a
 * RelativeLayout. Callers either inflate the layout through one of the two inflate overloads,
 * which both end in bind, or pass a root that is already inflated straight to bind. bind looks up
 * each of the seven required children by resource id in a fixed order. It builds the instance only
 * when all of them are found, and otherwise throws a NullPointerException naming the first missing
 * id. Every field is final, so an instance keeps the same views for its whole life.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class ActivityShareImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fl0;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView ivItem0;

  @NonNull
  public final ImageView ivItem1;

  @NonNull
  public final ImageView ivItem2;

  @NonNull
  public final TextView tvItem0;

  @NonNull
  public final TextView tvItem1;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that no argument
   * is null.
   */
  private ActivityShareImageBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout fl0,
      @NonNull LinearLayout header, @NonNull ImageView ivItem0, @NonNull ImageView ivItem1,
      @NonNull ImageView ivItem2, @NonNull TextView tvItem0, @NonNull TextView tvItem1) {
    this.rootView = rootView;
    this.fl0 = fl0;
    this.header = header;
    this.ivItem0 = ivItem0;
    this.ivItem1 = ivItem1;
    this.ivItem2 = ivItem2;
    this.tvItem0 = tvItem0;
    this.tvItem1 = tvItem1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container; the caller must add it to a hierarchy itself, for example with
    // setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while the fixed false
    // keeps the inflater from attaching, so root is always the layout's own root and not the
    // parent; attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_share_image, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed; if header
    // is absent, for example, id equals R.id.header and the message names that resource.
    missingId: {
      id = R.id.fl0;
      FrameLayout fl0 = ViewBindings.findChildViewById(rootView, id);
      if (fl0 == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      id = R.id.iv_item2;
      ImageView ivItem2 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem2 == null) {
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

      // The cast assumes the root is a RelativeLayout; any other root type raises a
      // ClassCastException here even when every child was found.
      return new ActivityShareImageBinding((RelativeLayout) rootView, fl0, header, ivItem0,
          ivItem1, ivItem2, tvItem0, tvItem1);
    }
    // getResourceName turns the numeric id back into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
