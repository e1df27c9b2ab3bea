/*
 * Binds the activity_ai_summary1 layout to typed view references, so callers reach its fifteen
 * required views without repeated lookups. Either inflate overload builds the view tree and hands
 * it to bind. bind resolves each ID in a fixed order, casts the root to ConstraintLayout and
 * passes everything to the private constructor. A binding therefore exists only when every view
 * was found, and its final fields then stay tied to that one tree. Callers typically show
 * getRoot() after inflating and work through the fields from then on.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Instances come only from bind, because the constructor is private. Each instance holds
 * references into a single inflated tree and keeps no other state.
 */
public final class ActivityAiSummary1Binding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return the narrower type; the cast at the end of bind
   * is what guarantees that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is non-null after construction, because bind returns only after all lookups
   * succeed, and none is ever reassigned.
   */
  @NonNull
  public final LoadingButton aiSummaryButton;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final LinearLayout ll0;

  @NonNull
  public final LinearLayout ll0content;

  @NonNull
  public final LinearLayout ll0content1;

  @NonNull
  public final RecyclerView rvMeetingFiles;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvItem0;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText tvTranscript;

  @NonNull
  public final TextView tvWordCount;

  /**
   * Only stores the views, and the argument order must match the call in bind. Several arguments
   * share a type (three LinearLayouts, four TextViews, two ImageViews), so a swap would still
   * compile but would bind fields to the wrong views.
   */
  private ActivityAiSummary1Binding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton aiSummaryButton, @NonNull ImageView btnBack,
      @NonNull ImageButton btnEdit, @NonNull ImageView ivBottom, @NonNull LinearLayout ll0,
      @NonNull LinearLayout ll0content, @NonNull LinearLayout ll0content1,
      @NonNull RecyclerView rvMeetingFiles, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull TextView tvItem0, @NonNull TextView tvItem1, @NonNull TextView tvTitle,
      @NonNull EditText tvTranscript, @NonNull TextView tvWordCount) {
    this.rootView = rootView;
    this.aiSummaryButton = aiSummaryButton;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.ivBottom = ivBottom;
    this.ll0 = ll0;
    this.ll0content = ll0content;
    this.ll0content1 = ll0content1;
    this.rvMeetingFiles = rvMeetingFiles;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvItem0 = tvItem0;
    this.tvItem1 = tvItem1;
    this.tvTitle = tvTitle;
    this.tvTranscript = tvTranscript;
    this.tvWordCount = tvWordCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiSummary1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays unattached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiSummary1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, with attaching done by hand below; the parent is still passed
    // so the root's layout params are built for that container type. Attaching inside inflate
    // would make it return the parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_ai_summary1, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so on a missing view the exception is thrown with the root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAiSummary1Binding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.aiSummaryButton;
      // The result type is taken from the assignment. If a view of another class sits under this
      // ID, this line throws ClassCastException instead of following the missing-ID path.
      LoadingButton aiSummaryButton = ViewBindings.findChildViewById(rootView, id);
      if (aiSummaryButton == null) {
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

      // The resource is named iv_bottom while the field is ivBottom, so a failure here reports
      // id/iv_bottom rather than the field name.
      id = R.id.iv_bottom;
      ImageView ivBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.ll0;
      LinearLayout ll0 = ViewBindings.findChildViewById(rootView, id);
      if (ll0 == null) {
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

      id = R.id.rvMeetingFiles;
      RecyclerView rvMeetingFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvMeetingFiles == null) {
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

      id = R.id.tv_item0;
      TextView tvItem0 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem0 == null) {
        break missingId;
      }

      id = R.id.tv_item1;
      TextView tvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTranscript;
      EditText tvTranscript = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscript == null) {
        break missingId;
      }

      id = R.id.tvWordCount;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass, so a missing view is reported ahead of a wrong
      // root type.
      return new ActivityAiSummary1Binding((ConstraintLayout) rootView, aiSummaryButton, btnBack,
          btnEdit, ivBottom, ll0, ll0content, ll0content1, rvMeetingFiles, tabLayout, toolbar,
          tvItem0, tvItem1, tvTitle, tvTranscript, tvWordCount);
    }
    // This is reached only through a break, so id names the first view missing in lookup order.
    // Example message: "Missing required view with ID: com.fenrerel.mindmeeting:id/tabLayout".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown on purpose with the resource name, so a layout mismatch fails at bind time instead of
    // a null field failing later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
