/*
 * Binds the activity_audio_player1 layout, resolving twenty-three required views into final typed
 * fields in one pass. inflate builds the tree from the layout resource and passes it to bind. bind
 * checks every ID in a fixed order, then casts the root to ConstraintLayout and calls the private
 * constructor. A caller therefore gets either a binding whose fields are all non-null or a
 * NullPointerException naming the first missing ID. The binding keeps no state besides these
 * references, so each instance belongs to exactly the tree it was built from.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenvitor.com.loadingdrawable.render.LoadingButton;

import com.google.android.material.tabs.TabLayout;
import com.fenrerel.mindmeeting.R;

/**
 * Fields cannot be repointed, so the views of a second inflation need a second binding.
 */
public final class ActivityAudioPlayer1Binding implements ViewBinding {
  /**
   * Same type as playerControls; the cast of the root in bind is what makes getRoot's return type
   * hold.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field, both LoadingButton fields are filled once in the constructor and
   * never change, so the binding keeps a reference to each view for as long as it lives.
   */
  @NonNull
  public final LoadingButton aiSummaryButton;

  @NonNull
  public final LoadingButton aiSummaryButton1;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final ImageView btnForward10;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final ImageView btnRewind10;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final LinearLayout ll0content;

  @NonNull
  public final LinearLayout ll0content1;

  @NonNull
  public final NestedScrollView ns;

  @NonNull
  public final ConstraintLayout playerControls;

  @NonNull
  public final RecyclerView rvMeetingFiles;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final EditText tvTranscript;

  @NonNull
  public final TextView tvUpdateSpeaker;

  @NonNull
  public final TextView tvWordCount;

  /**
   * Takes twenty-four arguments, the root plus each view, in the same order as the fields. Many
   * share a type (six TextViews, four ImageViews, two ImageButtons, two LoadingButtons), so an
   * argument swap in bind compiles but binds the wrong view.
   */
  private ActivityAudioPlayer1Binding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton aiSummaryButton, @NonNull LoadingButton aiSummaryButton1,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnEdit, @NonNull ImageView btnForward10,
      @NonNull ImageView btnPlayPause, @NonNull ImageView btnRewind10,
      @NonNull ImageView ivBottom, @NonNull LinearLayout ll0content,
      @NonNull LinearLayout ll0content1, @NonNull NestedScrollView ns,
      @NonNull ConstraintLayout playerControls, @NonNull RecyclerView rvMeetingFiles,
      @NonNull SeekBar seekBar, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvPoints, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalTime, @NonNull EditText tvTranscript,
      @NonNull TextView tvUpdateSpeaker, @NonNull TextView tvWordCount) {
    this.rootView = rootView;
    this.aiSummaryButton = aiSummaryButton;
    this.aiSummaryButton1 = aiSummaryButton1;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.btnForward10 = btnForward10;
    this.btnPlayPause = btnPlayPause;
    this.btnRewind10 = btnRewind10;
    this.ivBottom = ivBottom;
    this.ll0content = ll0content;
    this.ll0content1 = ll0content1;
    this.ns = ns;
    this.playerControls = playerControls;
    this.rvMeetingFiles = rvMeetingFiles;
    this.seekBar = seekBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvPoints = tvPoints;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
    this.tvTranscript = tvTranscript;
    this.tvUpdateSpeaker = tvUpdateSpeaker;
    this.tvWordCount = tvWordCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast, and the same object on every call.
    return rootView;
  }

  @NonNull
  public static ActivityAudioPlayer1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is attached nowhere
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioPlayer1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for that parent,
    // while still returning the layout's own root, which is what bind searches.
    View root = inflater.inflate(R.layout.activity_audio_player1, parent, false);
    // Attaching is done here by hand, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a view is missing the tree has already been added to parent
    // by the time the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityAudioPlayer1Binding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.aiSummaryButton;
      // The type comes from the variable, so a view of another class under this ID throws
      // ClassCastException at this assignment instead of reaching the missing-ID path.
      LoadingButton aiSummaryButton = ViewBindings.findChildViewById(rootView, id);
      if (aiSummaryButton == null) {
        break missingId;
      }

      id = R.id.aiSummaryButton1;
      LoadingButton aiSummaryButton1 = ViewBindings.findChildViewById(rootView, id);
      if (aiSummaryButton1 == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnForward10;
      ImageView btnForward10 = ViewBindings.findChildViewById(rootView, id);
      if (btnForward10 == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnRewind10;
      ImageView btnRewind10 = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind10 == null) {
        break missingId;
      }

      // Resource ID iv_bottom maps to field ivBottom, so a failure here reports id/iv_bottom, not
      // the field name.
      id = R.id.iv_bottom;
      ImageView ivBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.ll0content;
      LinearLayout ll0content = ViewBindings.findChildViewById(rootView, id);
      if (ll0content == null) {
        break missingId;
      }

      id = R.id.ll0content1;
      LinearLayout ll0content1 = ViewBindings.findChildViewById(rootView, id);
      if (ll0content1 == null) {
        break missingId;
      }

      id = R.id.ns;
      NestedScrollView ns = ViewBindings.findChildViewById(rootView, id);
      if (ns == null) {
        break missingId;
      }

      id = R.id.playerControls;
      // playerControls is a nested ConstraintLayout found like any other child. It is distinct
      // from rootView, which is cast only at the end.
      ConstraintLayout playerControls = ViewBindings.findChildViewById(rootView, id);
      if (playerControls == null) {
        break missingId;
      }

      id = R.id.rvMeetingFiles;
      RecyclerView rvMeetingFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvMeetingFiles == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tvTranscript;
      EditText tvTranscript = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscript == null) {
        break missingId;
      }

      // Another snake_case resource name: failures report id/tv_update_speaker, while code uses
      // tvUpdateSpeaker.
      id = R.id.tv_update_speaker;
      TextView tvUpdateSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateSpeaker == null) {
        break missingId;
      }

      id = R.id.tvWordCount;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      // The root is cast only after all twenty-three lookups pass, so a missing view is reported
      // ahead of a wrong root type.
      return new ActivityAudioPlayer1Binding((ConstraintLayout) rootView, aiSummaryButton,
          aiSummaryButton1, btnBack, btnEdit, btnForward10, btnPlayPause, btnRewind10, ivBottom,
          ll0content, ll0content1, ns, playerControls, rvMeetingFiles, seekBar, tabLayout, toolbar,
          tvCurrentTime, tvPoints, tvTitle, tvTotalTime, tvTranscript, tvUpdateSpeaker,
          tvWordCount);
    }
    // Only a break reaches this point, with id set to the first missing view in lookup order.
    // Reordering the checks changes which name is reported, not whether bind fails. Example:
    // "Missing required view with ID: com.fenrerel.mindmeeting:id/seekBar".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown deliberately with the resource name, so the failure points at the layout instead of a
    // null field failing later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
