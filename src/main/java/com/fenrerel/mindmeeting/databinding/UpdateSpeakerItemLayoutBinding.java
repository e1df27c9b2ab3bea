/*
 * Binds update_speaker_item_layout, a LinearLayout row with an EditText, a TextView and an
 * ImageView, exposed as dataEditText, dataTextView and tvItem2. The inflate overloads build the
 * row and pass it to bind. bind requires all three children and otherwise throws, naming the first
 * missing ID.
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

public final class UpdateSpeakerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText dataEditText;

  @NonNull
  public final TextView dataTextView;

  /**
   * Typed as ImageView and bound to R.id.tv_item2, so it offers no setText whatever its name
   * suggests.
   */
  @NonNull
  public final ImageView tvItem2;

  /**
   * Only bind calls this, after all three lookups succeeded, so none of the stored references can
   * be null.
   */
  private UpdateSpeakerItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText dataEditText, @NonNull TextView dataTextView, @NonNull ImageView tvItem2) {
    this.rootView = rootView;
    this.dataEditText = dataEditText;
    this.dataTextView = dataTextView;
    this.tvItem2 = tvItem2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateSpeakerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateSpeakerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the row layout params without attaching it.
    // When the parent is a RecyclerView, attachToParent must be false, because RecyclerView adds
    // item views itself.
    View root = inflater.inflate(R.layout.update_speaker_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateSpeakerItemLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.dataEditText;
      EditText dataEditText = ViewBindings.findChildViewById(rootView, id);
      if (dataEditText == null) {
        break missingId;
      }

      id = R.id.dataTextView;
      TextView dataTextView = ViewBindings.findChildViewById(rootView, id);
      if (dataTextView == null) {
        break missingId;
      }

      // tv_item2 is looked up last. If both it and dataTextView are missing, the error names
      // dataTextView.
      id = R.id.tv_item2;
      ImageView tvItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem2 == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout, which getRoot then returns as that
      // type.
      return new UpdateSpeakerItemLayoutBinding((LinearLayout) rootView, dataEditText, dataTextView,
          tvItem2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
