/*
 * Holds typed references to the three buttons of the bottom_down_dialog_layout layout, whose root
 * is a LinearLayout. The inflate overloads inflate the layout and call bind, which looks up
 * btnCancel, btnShareSummary and btnShareText in that order. A missing button stops the lookup
 * with a NullPointerException naming its id. The ids match those used by
 * BottomSheetDialogLayoutBinding, yet each class inflates its own layout resource.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class BottomDownDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Taken from the layout by id; bind only checks that it exists and is a Button, not what it is
   * for.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnShareSummary;

  @NonNull
  public final Button btnShareText;

  /**
   * Private, so each instance comes from bind, with all three buttons non-null.
   */
  private BottomDownDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnShareSummary, @NonNull Button btnShareText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnShareSummary = btnShareSummary;
    this.btnShareText = btnShareText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDownDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller adds it to a dialog or hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDownDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This binding is tied to bottom_down_dialog_layout; bind itself checks only ids and the root
    // type, so it accepts any LinearLayout root that holds these three button ids.
    View root = inflater.inflate(R.layout.bottom_down_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDownDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // id is set before each lookup, so if btnShareSummary is missing, for example, the message
    // names R.id.btnShareSummary.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnShareSummary;
      Button btnShareSummary = ViewBindings.findChildViewById(rootView, id);
      if (btnShareSummary == null) {
        break missingId;
      }

      id = R.id.btnShareText;
      Button btnShareText = ViewBindings.findChildViewById(rootView, id);
      if (btnShareText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise a ClassCastException occurs here.
      return new BottomDownDialogLayoutBinding((LinearLayout) rootView, btnCancel, btnShareSummary,
          btnShareText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
