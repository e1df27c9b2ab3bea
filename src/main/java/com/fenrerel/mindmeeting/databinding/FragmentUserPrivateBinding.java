/*
 * Binds the fragment_user_private layout, whose root is a CardView holding two buttons and three
 * text views. Both inflate overloads end in bind. bind resolves btn_agree, btn_not_agree, tv_head,
 * tv_info and tv_user_action in that order and builds the binding only when all five are found.
 * Otherwise it throws a NullPointerException with the first missing resource name.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class FragmentUserPrivateBinding implements ViewBinding {
  /**
   * Typed as CardView, so getRoot can hand back the root without a cast at call sites.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final Button btnNotAgree;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvUserAction;

  /**
   * Called only from bind, once all five lookups have succeeded.
   */
  private FragmentUserPrivateBinding(@NonNull CardView rootView, @NonNull Button btnAgree,
      @NonNull Button btnNotAgree, @NonNull TextView tvHead, @NonNull TextView tvInfo,
      @NonNull TextView tvUserAction) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnNotAgree = btnNotAgree;
    this.tvHead = tvHead;
    this.tvInfo = tvInfo;
    this.tvUserAction = tvUserAction;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params for the CardView root, so its own size
    // attributes are dropped until a container supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the CardView root itself. The addView below performs
    // any requested attach and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_user_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserPrivateBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a failed lookup leaves the right id behind for the
      // error message.
      id = R.id.btn_agree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_not_agree;
      Button btnNotAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnNotAgree == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = ViewBindings.findChildViewById(rootView, id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_user_action;
      TextView tvUserAction = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAction == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView; any other type fails with a
      // ClassCastException.
      return new FragmentUserPrivateBinding((CardView) rootView, btnAgree, btnNotAgree, tvHead,
          tvInfo, tvUserAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a tree lacking tv_head fails here with that name even though both buttons were
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
