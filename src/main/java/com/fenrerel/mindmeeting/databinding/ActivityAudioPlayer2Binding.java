/*
 * Holds typed references to the views of the activity_audio_player2 layout, so callers can reach
 * them without repeated id lookups. An instance comes from either inflate overload, which inflates
 * the layout and passes its root to bind, or from calling bind directly on a view tree that is
 * already inflated. bind looks up twenty-two child views by id in a fixed order. The private
 * constructor only stores what bind found, so every public field is non-null once an instance
 * exists, and getRoot hands back the root that bind received.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenvitor.com.loadingdrawable.render.LoadingButton;

import com.google.android.material.tabs.TabLayout;
import com.fenrerel.mindmeeting.R;

public final class ActivityAudioPlayer2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton aiSummaryButton;

  @NonNull
  public final LoadingButton aiSummaryButton1;

  @NonNull
  public final ImageView btnBack;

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
  public final ConstraintLayout playerControls;

  @NonNull
  public final RecyclerView rvMeetingFiles;

  @NonNull
  public final RecyclerView rvMeetingFiles0;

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

  /**
   * Typed as a LinearLayout, so TextView methods such as setText cannot be called on this field
   * directly.
   */
  @NonNull
  public final LinearLayout tvUpdateSpeaker;

  @NonNull
  public final TextView tvWordCount;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor itself does no checks.
   */
  private ActivityAudioPlayer2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton aiSummaryButton, @NonNull LoadingButton aiSummaryButton1,
      @NonNull ImageView btnBack, @NonNull ImageButton btnEdit, @NonNull ImageView btnForward10,
      @NonNull ImageView btnPlayPause, @NonNull ImageView btnRewind10,
      @NonNull ImageView ivBottom, @NonNull LinearLayout ll0content,
      @NonNull LinearLayout ll0content1, @NonNull ConstraintLayout playerControls,
      @NonNull RecyclerView rvMeetingFiles, @NonNull RecyclerView rvMeetingFiles0,
      @NonNull SeekBar seekBar, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvPoints, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalTime, @NonNull LinearLayout tvUpdateSpeaker,
      @NonNull TextView tvWordCount) {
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
    this.playerControls = playerControls;
    this.rvMeetingFiles = rvMeetingFiles;
    this.rvMeetingFiles0 = rvMeetingFiles0;
    this.seekBar = seekBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvPoints = tvPoints;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
    this.tvUpdateSpeaker = tvUpdateSpeaker;
    this.tvWordCount = tvWordCount;
  }

  /**
   * Returns the same root object bind received, narrowed to ConstraintLayout as the ViewBinding
   * contract allows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioPlayer2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioPlayer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false but still passes parent, so the parent supplies
    // LayoutParams for the root. Attaching is done by hand below because inflate returns the
    // parent, not the layout root, when it attaches itself, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_audio_player2, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioPlayer2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block works as a forward jump: any failed lookup breaks to the error path below
    // with id still holding the resource id being searched, which is how the message names the
    // right view. Lookups stop at the first miss, so only one missing view is reported even when
    // several are absent.
    missingId: {
      id = R.id.aiSummaryButton;
      // findChildViewById searches the descendants of rootView and its result is cast to the
      // local's type, so a view with this id but of another class throws ClassCastException here
      // instead of being reported as missing.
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
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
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

      // The resource id is snake_case (iv_bottom) while the field is camelCase; renaming the id in
      // the layout means changing this reference too.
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

      id = R.id.playerControls;
      ConstraintLayout playerControls = ViewBindings.findChildViewById(rootView, id);
      if (playerControls == null) {
        break missingId;
      }

      id = R.id.rvMeetingFiles;
      RecyclerView rvMeetingFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvMeetingFiles == null) {
        break missingId;
      }

      id = R.id.rvMeetingFiles0;
      RecyclerView rvMeetingFiles0 = ViewBindings.findChildViewById(rootView, id);
      if (rvMeetingFiles0 == null) {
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

      // The lookup type must match the layout element for tv_update_speaker, which this code
      // expects to be a LinearLayout.
      id = R.id.tv_update_speaker;
      LinearLayout tvUpdateSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateSpeaker == null) {
        break missingId;
      }

      id = R.id.tvWordCount;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded. The cast needs the layout's top
      // element to be a ConstraintLayout; any other root throws ClassCastException here, after all
      // the lookups have run.
      return new ActivityAudioPlayer2Binding((ConstraintLayout) rootView, aiSummaryButton,
          aiSummaryButton1, btnBack, btnEdit, btnForward10, btnPlayPause, btnRewind10, ivBottom,
          ll0content, ll0content1, playerControls, rvMeetingFiles, rvMeetingFiles0, seekBar,
          tabLayout, toolbar, tvCurrentTime, tvPoints, tvTitle, tvTotalTime, tvUpdateSpeaker,
          tvWordCount);
    }
    // getResourceName gives the full name in package:type/entry form, for example ending in
    // id/seekBar when the seekBar lookup failed. Throwing here keeps the @NonNull promise on every
    // field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
