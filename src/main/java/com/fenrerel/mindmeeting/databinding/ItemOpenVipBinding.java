/*
 * Binds the item_open_vip layout, whose root LinearLayout contains the layouts ll0 and ll00, the
 * text views ll000, ll0content and ll0title, and the image view ll0000. bind looks up those six
 * children by ID and fails on the first absent one. The seventh field, llbg, is not searched for:
 * it is the root itself. inflate creates the tree and passes it to bind.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class ItemOpenVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ll0;

  @NonNull
  public final LinearLayout ll00;

  /**
   * ll000 is a TextView and ll0000 is an ImageView, while ll0 and ll00 are LinearLayouts. Caller
   * code must follow these declared types, not the similar names.
   */
  @NonNull
  public final TextView ll000;

  @NonNull
  public final ImageView ll0000;

  @NonNull
  public final TextView ll0content;

  @NonNull
  public final TextView ll0title;

  /**
   * Refers to the same object as rootView and getRoot(), so changing its background or padding
   * affects the whole item.
   */
  @NonNull
  public final LinearLayout llbg;

  private ItemOpenVipBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll0,
      @NonNull LinearLayout ll00, @NonNull TextView ll000, @NonNull ImageView ll0000,
      @NonNull TextView ll0content, @NonNull TextView ll0title, @NonNull LinearLayout llbg) {
    this.rootView = rootView;
    this.ll0 = ll0;
    this.ll00 = ll00;
    this.ll000 = ll000;
    this.ll0000 = ll0000;
    this.ll0content = ll0content;
    this.ll0title = ll0title;
    this.llbg = llbg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is the item layout. The optional addView
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.item_open_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpenVipBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.ll0;
      LinearLayout ll0 = ViewBindings.findChildViewById(rootView, id);
      if (ll0 == null) {
        break missingId;
      }

      id = R.id.ll00;
      LinearLayout ll00 = ViewBindings.findChildViewById(rootView, id);
      if (ll00 == null) {
        break missingId;
      }

      id = R.id.ll000;
      TextView ll000 = ViewBindings.findChildViewById(rootView, id);
      if (ll000 == null) {
        break missingId;
      }

      id = R.id.ll0000;
      ImageView ll0000 = ViewBindings.findChildViewById(rootView, id);
      if (ll0000 == null) {
        break missingId;
      }

      id = R.id.ll0content;
      TextView ll0content = ViewBindings.findChildViewById(rootView, id);
      if (ll0content == null) {
        break missingId;
      }

      id = R.id.ll0title;
      TextView ll0title = ViewBindings.findChildViewById(rootView, id);
      if (ll0title == null) {
        break missingId;
      }

      // No lookup happens here. The root itself fills the llbg role, so this is just a cast of
      // rootView, and it throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llbg = (LinearLayout) rootView;

      return new ItemOpenVipBinding((LinearLayout) rootView, ll0, ll00, ll000, ll0000, ll0content,
          ll0title, llbg);
    }
    // Example: if ll000 is missing, ll0 and ll00 were found and id was last set to R.id.ll000, so
    // the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
