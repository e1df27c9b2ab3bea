/*
 * Binds the item_audio_player layout: a LinearLayout root containing a nested LinearLayout, three
 * text views, an EditText and a NonInterceptingWebView. inflate creates the tree, and bind
 * resolves each of the six children by id in order, returning a binding only when all are present.
 * A lookup that finds nothing ends the search and raises a NullPointerException carrying that
 * view's resource name, so every public field is non-null once an instance exists.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.utils.NonInterceptingWebView;

public final class ItemAudioPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ll0;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem2;

  /**
   * Typed as EditText, not TextView. The view found for tv_item3 is assigned to this type in bind,
   * so the layout must declare a compatible class there.
   */
  @NonNull
  public final EditText tvItem3;

  /**
   * The view found for tv_item4 is assigned to NonInterceptingWebView in bind, so a layout
   * declaring a different class for that id fails with a ClassCastException.
   */
  @NonNull
  public final NonInterceptingWebView tvItem4;

  @NonNull
  public final TextView tvItem6;

  private ItemAudioPlayerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll0,
      @NonNull TextView tvItem1, @NonNull TextView tvItem2, @NonNull EditText tvItem3,
      @NonNull NonInterceptingWebView tvItem4, @NonNull TextView tvItem6) {
    this.rootView = rootView;
    this.ll0 = ll0;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
    this.tvItem4 = tvItem4;
    this.tvItem6 = tvItem6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the LinearLayout root. When an attach is
    // requested, it happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioPlayerBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups start with ll0, a child LinearLayout distinct from the root, then tv_item1 to
      // tv_item4 and tv_item6. If only tv_item6 is absent, five views are found before the break,
      // and id ends as R.id.tv_item6.
      id = R.id.ll0;
      LinearLayout ll0 = ViewBindings.findChildViewById(rootView, id);
      if (ll0 == null) {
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
      EditText tvItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem3 == null) {
        break missingId;
      }

      id = R.id.tv_item4;
      NonInterceptingWebView tvItem4 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem4 == null) {
        break missingId;
      }

      id = R.id.tv_item6;
      TextView tvItem6 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem6 == null) {
        break missingId;
      }

      // Reached only after all six children are found. The root itself must be a LinearLayout for
      // the cast to succeed.
      return new ItemAudioPlayerBinding((LinearLayout) rootView, ll0, tvItem1, tvItem2, tvItem3,
          tvItem4, tvItem6);
    }
    // getResourceName converts the id left by the break into a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
