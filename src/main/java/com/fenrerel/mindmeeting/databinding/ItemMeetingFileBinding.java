/*
 * Binds the item_meeting_file layout, a RelativeLayout row holding a check box, three GridLayouts,
 * nine numbered ImageViews plus type and transcript icons, two nested RelativeLayouts and five
 * TextViews. The inflate overloads create the tree and delegate to bind. bind walks the twenty-two
 * child IDs in a fixed order and constructs the binding only once all of them were found. A
 * missing view ends in an exception naming the first absent ID. The private constructor only
 * stores references, so each field stays non-null for the life of the binding.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class ItemMeetingFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final GridLayout gr1;

  @NonNull
  public final GridLayout gr2;

  @NonNull
  public final GridLayout gr3;

  /**
   * iv1 through iv9 are nine separate fields, each bound to its own ID in bind. Code that needs to
   * loop over them has to list them itself.
   */
  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final ImageView iv5;

  @NonNull
  public final ImageView iv6;

  @NonNull
  public final ImageView iv7;

  @NonNull
  public final ImageView iv8;

  @NonNull
  public final ImageView iv9;

  @NonNull
  public final ImageView ivAiTranscript;

  /**
   * Bound to the snake-case ID iv_type, unlike most neighbours whose IDs match their field names.
   * Renaming that layout ID also means editing the lookup in bind.
   */
  @NonNull
  public final ImageView ivType;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final TextView tvAiMessage;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvFileName;

  /**
   * Also bound to a snake-case ID, tv_num, not tvNum.
   */
  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTime;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded. The argument
   * order must match the call at the end of bind. Many arguments share a type, so swapping two of
   * them would still compile.
   */
  private ItemMeetingFileBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull GridLayout gr1, @NonNull GridLayout gr2, @NonNull GridLayout gr3,
      @NonNull ImageView iv1, @NonNull ImageView iv2, @NonNull ImageView iv3,
      @NonNull ImageView iv4, @NonNull ImageView iv5, @NonNull ImageView iv6,
      @NonNull ImageView iv7, @NonNull ImageView iv8, @NonNull ImageView iv9,
      @NonNull ImageView ivAiTranscript, @NonNull ImageView ivType, @NonNull RelativeLayout rl1,
      @NonNull RelativeLayout rl2, @NonNull TextView tvAiMessage, @NonNull TextView tvDate,
      @NonNull TextView tvFileName, @NonNull TextView tvNum, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.gr1 = gr1;
    this.gr2 = gr2;
    this.gr3 = gr3;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.iv5 = iv5;
    this.iv6 = iv6;
    this.iv7 = iv7;
    this.iv8 = iv8;
    this.iv9 = iv9;
    this.ivAiTranscript = ivAiTranscript;
    this.ivType = ivType;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.tvAiMessage = tvAiMessage;
    this.tvDate = tvDate;
    this.tvFileName = tvFileName;
    this.tvNum = tvNum;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, since attachToRoot is false. The explicit addView is
    // the sole way this row gets attached, and it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_meeting_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingFileBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. That order only decides which ID gets
      // reported when several are missing, because the block stops at the first null.
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.gr1;
      GridLayout gr1 = ViewBindings.findChildViewById(rootView, id);
      if (gr1 == null) {
        break missingId;
      }

      id = R.id.gr2;
      GridLayout gr2 = ViewBindings.findChildViewById(rootView, id);
      if (gr2 == null) {
        break missingId;
      }

      id = R.id.gr3;
      GridLayout gr3 = ViewBindings.findChildViewById(rootView, id);
      if (gr3 == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.iv5;
      ImageView iv5 = ViewBindings.findChildViewById(rootView, id);
      if (iv5 == null) {
        break missingId;
      }

      id = R.id.iv6;
      ImageView iv6 = ViewBindings.findChildViewById(rootView, id);
      if (iv6 == null) {
        break missingId;
      }

      id = R.id.iv7;
      ImageView iv7 = ViewBindings.findChildViewById(rootView, id);
      if (iv7 == null) {
        break missingId;
      }

      id = R.id.iv8;
      ImageView iv8 = ViewBindings.findChildViewById(rootView, id);
      if (iv8 == null) {
        break missingId;
      }

      id = R.id.iv9;
      ImageView iv9 = ViewBindings.findChildViewById(rootView, id);
      if (iv9 == null) {
        break missingId;
      }

      id = R.id.ivAiTranscript;
      ImageView ivAiTranscript = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTranscript == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.rl1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl2;
      RelativeLayout rl2 = ViewBindings.findChildViewById(rootView, id);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.tvAiMessage;
      TextView tvAiMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAiMessage == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null. The cast requires the tree's
      // root to be a RelativeLayout; otherwise a ClassCastException is thrown here instead of the
      // missing-ID exception.
      return new ItemMeetingFileBinding((RelativeLayout) rootView, checkBox, gr1, gr2, gr3, iv1, iv2,
          iv3, iv4, iv5, iv6, iv7, iv8, iv9, ivAiTranscript, ivType, rl1, rl2, tvAiMessage, tvDate,
          tvFileName, tvNum, tvTime);
    }
    // Example: if tvDate is absent, the checks from checkBox through tvAiMessage pass and id still
    // holds R.id.tvDate when the break fires. The message then ends with id/tvDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
