/*
 * Binds the item_audio_player_content layout, a LinearLayout root with a TextView, two ImageViews
 * and an EditText. inflate builds the tree and passes its root to bind. bind looks up tv_item1,
 * tv_item2, tv_item3 and tv_item8 in order and constructs the binding only if all four are found.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class ItemAudioPlayerContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvItem1;

  /**
   * Typed as ImageView, as is tvItem8. The view found for each of these ids must be an ImageView,
   * or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageView tvItem2;

  @NonNull
  public final EditText tvItem3;

  @NonNull
  public final ImageView tvItem8;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemAudioPlayerContentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItem1,
      @NonNull ImageView tvItem2, @NonNull EditText tvItem3, @NonNull ImageView tvItem8) {
    this.rootView = rootView;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
    this.tvItem8 = tvItem8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioPlayerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioPlayerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the root rather than the parent. The
    // addView below attaches it when asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_audio_player_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioPlayerContentBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // With tv_item1 and tv_item2 present but tv_item3 missing, the break fires with id holding
      // R.id.tv_item3, and tv_item8 is never looked up.
      id = R.id.tv_item1;
      TextView tvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tv_item2;
      ImageView tvItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem2 == null) {
        break missingId;
      }

      id = R.id.tv_item3;
      EditText tvItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem3 == null) {
        break missingId;
      }

      id = R.id.tv_item8;
      ImageView tvItem8 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem8 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemAudioPlayerContentBinding((LinearLayout) rootView, tvItem1, tvItem2, tvItem3,
          tvItem8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
