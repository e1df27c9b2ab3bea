/*
 * Binds the activity_recording layout, a ConstraintLayout root with 21 required children: two
 * custom wave views, buttons, a spinner, a toolbar, a scroll view, containers and text views. Both
 * inflate overloads create the tree and pass its root to bind. bind resolves the ids one by one,
 * casting each found view to its field's type. If any id is absent, bind throws a
 * NullPointerException naming the first absent id, so a returned binding exposes every view.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.ui.layout.RecordingWaveView;
import com.fenrerel.mindmeeting.ui.layout.wave.AntiAudioWaveView;

/**
 * Each public field is final and assigned only in the private constructor, which bind calls after
 * all 21 lookups succeed.
 */
public final class ActivityRecordingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's AntiAudioWaveView. The view found under audioWaveView must be that class or
   * a subclass, or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final AntiAudioWaveView audioWaveView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final ImageView btnRecordPause;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout controlPanel;

  /**
   * Typed as plain View, so any widget class under the divider id satisfies this field. Only its
   * presence is checked.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final LinearLayout languageSelector;

  @NonNull
  public final LinearLayout ll0content;

  /**
   * A NestedScrollView field. The layout must use that class, or a subclass, for the id
   * neverCompleteToStart.
   */
  @NonNull
  public final NestedScrollView neverCompleteToStart;

  @NonNull
  public final Spinner spinnerLanguage;

  /**
   * The androidx.appcompat Toolbar, not the framework one, so the layout has to declare that class
   * for the cast to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTranscript;

  @NonNull
  public final TextView tvTranscriptTitle;

  @NonNull
  public final TextView tvWordCount;

  /**
   * Typed as the app's RecordingWaveView. It is a separate view from audioWaveView, and both are
   * required.
   */
  @NonNull
  public final RecordingWaveView waveView;

  private ActivityRecordingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntiAudioWaveView audioWaveView, @NonNull ImageView btnBack,
      @NonNull ImageButton btnEdit, @NonNull Button btnExit, @NonNull ImageView btnRecordPause,
      @NonNull Button btnSave, @NonNull LinearLayout controlPanel, @NonNull View divider,
      @NonNull ImageView ivBottom, @NonNull LinearLayout languageSelector,
      @NonNull LinearLayout ll0content, @NonNull NestedScrollView neverCompleteToStart,
      @NonNull Spinner spinnerLanguage, @NonNull Toolbar toolbar, @NonNull TextView tvPoints,
      @NonNull TextView tvTimer, @NonNull TextView tvTitle, @NonNull TextView tvTranscript,
      @NonNull TextView tvTranscriptTitle, @NonNull TextView tvWordCount,
      @NonNull RecordingWaveView waveView) {
    this.rootView = rootView;
    this.audioWaveView = audioWaveView;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.btnExit = btnExit;
    this.btnRecordPause = btnRecordPause;
    this.btnSave = btnSave;
    this.controlPanel = controlPanel;
    this.divider = divider;
    this.ivBottom = ivBottom;
    this.languageSelector = languageSelector;
    this.ll0content = ll0content;
    this.neverCompleteToStart = neverCompleteToStart;
    this.spinnerLanguage = spinnerLanguage;
    this.toolbar = toolbar;
    this.tvPoints = tvPoints;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
    this.tvTranscript = tvTranscript;
    this.tvTranscriptTitle = tvTranscriptTitle;
    this.tvWordCount = tvWordCount;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's XML layout params are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater. A non-null parent only supplies layout params, and
    // attaching is done by the addView that follows.
    View root = inflater.inflate(R.layout.activity_recording, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // The 21 lookups run in the order written, from audioWaveView to waveView. The first null
    // breaks out with id holding that view's id. For example, if both btnSave and tvTimer were
    // absent, btnSave is checked first and is the one reported.
    missingId: {
      id = R.id.audioWaveView;
      // findChildViewById returns a generic type, so the cast to AntiAudioWaveView happens on this
      // assignment. A view of another class fails here with ClassCastException, before the null
      // check.
      AntiAudioWaveView audioWaveView = ViewBindings.findChildViewById(rootView, id);
      if (audioWaveView == null) {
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

      id = R.id.btnExit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnRecordPause;
      ImageView btnRecordPause = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordPause == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.controlPanel;
      LinearLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = R.id.divider;
      // Any view class passes this lookup, because the target type is View itself.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_bottom;
      ImageView ivBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.languageSelector;
      LinearLayout languageSelector = ViewBindings.findChildViewById(rootView, id);
      if (languageSelector == null) {
        break missingId;
      }

      id = R.id.ll0content;
      LinearLayout ll0content = ViewBindings.findChildViewById(rootView, id);
      if (ll0content == null) {
        break missingId;
      }

      id = R.id.neverCompleteToStart;
      // The id is resolved from R like the others, so a layout without it fails here with the name
      // neverCompleteToStart in the message.
      NestedScrollView neverCompleteToStart = ViewBindings.findChildViewById(rootView, id);
      if (neverCompleteToStart == null) {
        break missingId;
      }

      id = R.id.spinnerLanguage;
      Spinner spinnerLanguage = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLanguage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTranscript;
      TextView tvTranscript = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscript == null) {
        break missingId;
      }

      id = R.id.tvTranscriptTitle;
      TextView tvTranscriptTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscriptTitle == null) {
        break missingId;
      }

      id = R.id.tvWordCount;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      id = R.id.waveView;
      // Last check: once waveView is found, every required view is known to be non-null.
      RecordingWaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, matching the type returned by
      // getRoot().
      return new ActivityRecordingBinding((ConstraintLayout) rootView, audioWaveView, btnBack,
          btnEdit, btnExit, btnRecordPause, btnSave, controlPanel, divider, ivBottom,
          languageSelector, ll0content, neverCompleteToStart, spinnerLanguage, toolbar, tvPoints,
          tvTimer, tvTitle, tvTranscript, tvTranscriptTitle, tvWordCount, waveView);
    }
    // Only reached through a break, so id names the missing view. getResourceName turns it into
    // the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
