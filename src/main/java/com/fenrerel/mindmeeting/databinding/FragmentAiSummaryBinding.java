/*
 * Holds typed references to the views of the fragment_ai_summary layout: a ConstraintLayout root
 * holding a Button, a CardView, an EditText and two TextViews. Both inflate overloads inflate that
 * layout and pass the root to bind. bind looks up the five children by id in field order and
 * creates the binding only when all are present. The first missing view ends the search with a
 * NullPointerException naming its resource.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class FragmentAiSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Its id is R.id.aiSummaryButton, different from the aiSummaryButton1 ids used in the audio
   * layouts, and it is a plain Button rather than a LoadingButton.
   */
  @NonNull
  public final Button aiSummaryButton;

  @NonNull
  public final CardView cardContent;

  /**
   * An EditText, so bind rejects with a ClassCastException a layout where this id belongs to a
   * plain TextView.
   */
  @NonNull
  public final EditText etTranscript;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvWordCount;

  /**
   * Private, so every instance comes from bind with all five views found.
   */
  private FragmentAiSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button aiSummaryButton, @NonNull CardView cardContent,
      @NonNull EditText etTranscript, @NonNull TextView tvPoints, @NonNull TextView tvWordCount) {
    this.rootView = rootView;
    this.aiSummaryButton = aiSummaryButton;
    this.cardContent = cardContent;
    this.etTranscript = etTranscript;
    this.tvPoints = tvPoints;
    this.tvWordCount = tvWordCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the caller must place the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that fit it, while the fixed false
    // leaves any attaching to the step below.
    View root = inflater.inflate(R.layout.fragment_ai_summary, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiSummaryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups follow field order, so when several views are missing, aiSummaryButton is reported
    // before cardContent, and so on down to tvWordCount.
    missingId: {
      id = R.id.aiSummaryButton;
      Button aiSummaryButton = ViewBindings.findChildViewById(rootView, id);
      if (aiSummaryButton == null) {
        break missingId;
      }

      id = R.id.cardContent;
      CardView cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.etTranscript;
      EditText etTranscript = ViewBindings.findChildViewById(rootView, id);
      if (etTranscript == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tvWordCount;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type raises a ClassCastException
      // even when all five children were found.
      return new FragmentAiSummaryBinding((ConstraintLayout) rootView, aiSummaryButton, cardContent,
          etTranscript, tvPoints, tvWordCount);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the missing view
    // can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
