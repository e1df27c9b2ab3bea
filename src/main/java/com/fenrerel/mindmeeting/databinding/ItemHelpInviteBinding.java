/*
 * Binds the item_help_invite layout, a LinearLayout root with four text views. inflate creates the
 * tree, and bind resolves tv_item0 through tv_item3 in order. bind throws a NullPointerException
 * with the first missing resource name. ll0 is not looked up like the text views; it is taken from
 * the root itself.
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

public final class ItemHelpInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, so changes made through either field affect the same
   * view.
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

  private ItemHelpInviteBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll0,
      @NonNull TextView tvItem0, @NonNull TextView tvItem1, @NonNull TextView tvItem2,
      @NonNull TextView tvItem3) {
    this.rootView = rootView;
    this.ll0 = ll0;
    this.tvItem0 = tvItem0;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHelpInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelpInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the root rather than parent. Setting
    // attachToParent to true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_help_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHelpInviteBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails at once with
      // a ClassCastException instead of a missing-view message. ll0 needs no null check because it
      // is the root.
      LinearLayout ll0 = (LinearLayout) rootView;

      // Lookups go from tv_item0 to tv_item3. If tv_item2 is missing, id is R.id.tv_item2 at the
      // break, and tv_item3 is not searched.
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

      // ll0 and the cast rootView are passed as two arguments but are one view.
      return new ItemHelpInviteBinding((LinearLayout) rootView, ll0, tvItem0, tvItem1, tvItem2,
          tvItem3);
    }
    // Converts the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
