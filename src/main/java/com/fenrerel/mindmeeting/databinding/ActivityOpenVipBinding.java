/*
 * Binds the activity_open_vip layout, whose root is a FrameLayout, to nine typed child fields:
 * images, a GIF view, a RecyclerView, text views and a LinearLayout. inflate builds the tree and
 * delegates to bind. bind looks up each id in turn, and each found view is cast to the field's
 * declared type as it is assigned. The first id that is not found ends the lookups with a
 * NullPointerException carrying that id's resource name.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.utils.GifImageView;

/**
 * All nine public views are final and non-null, and they are fixed by bind through the private
 * constructor.
 */
public final class ActivityOpenVipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivItem0;

  /**
   * Declared as the app's GifImageView, so the view with id iv_item1 must be that class or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GifImageView ivItem1;

  @NonNull
  public final ImageView ivbg;

  @NonNull
  public final RecyclerView rvMeetingFiles;

  @NonNull
  public final TextView tvItem0;

  /**
   * Held as a LinearLayout, so the layout must declare tv_item1 as a LinearLayout or a subclass
   * for bind's assignment to succeed.
   */
  @NonNull
  public final LinearLayout tvItem1;

  /**
   * Held as an ImageView. The same type rule applies to the view with id tv_item4.
   */
  @NonNull
  public final ImageView tvItem4;

  @NonNull
  public final TextView tvMessage1;

  @NonNull
  public final TextView tvMessage2;

  private ActivityOpenVipBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivItem0,
      @NonNull GifImageView ivItem1, @NonNull ImageView ivbg, @NonNull RecyclerView rvMeetingFiles,
      @NonNull TextView tvItem0, @NonNull LinearLayout tvItem1, @NonNull ImageView tvItem4,
      @NonNull TextView tvMessage1, @NonNull TextView tvMessage2) {
    this.rootView = rootView;
    this.ivItem0 = ivItem0;
    this.ivItem1 = ivItem1;
    this.ivbg = ivbg;
    this.rvMeetingFiles = rvMeetingFiles;
    this.tvItem0 = tvItem0;
    this.tvItem1 = tvItem1;
    this.tvItem4 = tvItem4;
    this.tvMessage1 = tvMessage1;
    this.tvMessage2 = tvMessage2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root comes back standalone, with its layout params from XML
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only shapes the root's layout params here. Attaching is left to
    // the explicit addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_open_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenVipBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out with id naming the view that was not found. The order runs
    // from iv_item0 to tv_message2, so the earliest missing view in this sequence is the one
    // reported.
    missingId: {
      id = R.id.iv_item0;
      ImageView ivItem0 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem0 == null) {
        break missingId;
      }

      id = R.id.iv_item1;
      // findChildViewById is generic, so the found view is cast to GifImageView at this
      // assignment. A view of the wrong class fails here rather than at the null check.
      GifImageView ivItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem1 == null) {
        break missingId;
      }

      id = R.id.ivbg;
      ImageView ivbg = ViewBindings.findChildViewById(rootView, id);
      if (ivbg == null) {
        break missingId;
      }

      id = R.id.rvMeetingFiles;
      RecyclerView rvMeetingFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvMeetingFiles == null) {
        break missingId;
      }

      id = R.id.tv_item0;
      TextView tvItem0 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem0 == null) {
        break missingId;
      }

      id = R.id.tv_item1;
      LinearLayout tvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tv_item4;
      ImageView tvItem4 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem4 == null) {
        break missingId;
      }

      id = R.id.tv_message1;
      TextView tvMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage1 == null) {
        break missingId;
      }

      id = R.id.tv_message2;
      TextView tvMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage2 == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to hold, matching the type of getRoot().
      return new ActivityOpenVipBinding((FrameLayout) rootView, ivItem0, ivItem1, ivbg,
          rvMeetingFiles, tvItem0, tvItem1, tvItem4, tvMessage1, tvMessage2);
    }
    // Reached only after a break, so id is the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
