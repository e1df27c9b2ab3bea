/*
 * Holds typed references to the views of the audio_share_txt layout, a FrameLayout root with a
 * LoadingButton, a ScrollView and four TextViews. The inflate overloads inflate that layout and
 * pass its root to bind. bind looks up the six children by id in a fixed order and builds the
 * binding only when every one is present. The first missing view ends the search with a
 * NullPointerException that names its resource.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenvitor.com.loadingdrawable.render.LoadingButton;

import com.fenrerel.mindmeeting.R;

public final class AudioShareTxtBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Has the same field name and id name as the button in AudioPlayGuideBinding, but belongs to a
   * different layout, so the two bindings hold separate views.
   */
  @NonNull
  public final LoadingButton aiSummaryButton1;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvItem0;

  /**
   * A separate view from tvItem0 with its own id, R.id.tv_item00; the two names differ by one
   * character, so take care which one a change touches.
   */
  @NonNull
  public final TextView tvItem00;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem2;

  private AudioShareTxtBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingButton aiSummaryButton1, @NonNull ScrollView scrollView,
      @NonNull TextView tvItem0, @NonNull TextView tvItem00, @NonNull TextView tvItem1,
      @NonNull TextView tvItem2) {
    this.rootView = rootView;
    this.aiSummaryButton1 = aiSummaryButton1;
    this.scrollView = scrollView;
    this.tvItem0 = tvItem0;
    this.tvItem00 = tvItem00;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioShareTxtBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioShareTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that fit it, while the fixed false
    // keeps the inflater from attaching, so the returned root is always the inflated FrameLayout.
    View root = inflater.inflate(R.layout.audio_share_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioShareTxtBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run in field order, so when several views are absent only the earliest one in this
    // sequence is reported.
    missingId: {
      id = R.id.aiSummaryButton1;
      LoadingButton aiSummaryButton1 = ViewBindings.findChildViewById(rootView, id);
      if (aiSummaryButton1 == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_item0;
      TextView tvItem0 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem0 == null) {
        break missingId;
      }

      // Looked up separately from tv_item0, so a layout that has only one of the two still fails
      // here with this id in the message.
      id = R.id.tv_item00;
      TextView tvItem00 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem00 == null) {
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

      // The cast requires a FrameLayout root; any other root type raises a ClassCastException here
      // even when all six children exist.
      return new AudioShareTxtBinding((FrameLayout) rootView, aiSummaryButton1, scrollView,
          tvItem0, tvItem00, tvItem1, tvItem2);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the failing view
    // can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
