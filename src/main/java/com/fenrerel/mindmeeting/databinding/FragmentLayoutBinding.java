/*
 * Holds typed references to the views of the fragment_layout layout, among them an EditText, a
 * ScrollView, a CardView and a Button, under a ConstraintLayout root. inflate builds the tree and
 * hands it to bind, which resolves eight required children by id and stores them through the
 * private constructor. A missing child ends binding with a NullPointerException naming its id.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class FragmentLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ConstraintLayout, so a root of another class
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button aiSummaryButton;

  @NonNull
  public final CardView cardContent;

  @NonNull
  public final EditText etTranscript;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final LinearLayout ll0content;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvWordCount;

  /**
   * Private, so every instance comes from bind after all eight lookups succeeded.
   */
  private FragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button aiSummaryButton, @NonNull CardView cardContent,
      @NonNull EditText etTranscript, @NonNull ImageView ivBottom,
      @NonNull LinearLayout ll0content, @NonNull ScrollView scrollView,
      @NonNull TextView tvPoints, @NonNull TextView tvWordCount) {
    this.rootView = rootView;
    this.aiSummaryButton = aiSummaryButton;
    this.cardContent = cardContent;
    this.etTranscript = etTranscript;
    this.ivBottom = ivBottom;
    this.ll0content = ll0content;
    this.scrollView = scrollView;
    this.tvPoints = tvPoints;
    this.tvWordCount = tvWordCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are left unresolved and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; when attachToParent is true, addView
    // below attaches it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the views beneath rootView, so children nested inside scrollView or cardContent
   * are found too; they run in field order and stop at the first absent id.
   */
  @NonNull
  public static FragmentLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    // break jumps past the return to the throw below, with id left at the id that was just tried.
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

      // Snake-case ids such as iv_bottom map to camel-case fields such as ivBottom, but the error
      // message shows the id name.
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

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      return new FragmentLayoutBinding((ConstraintLayout) rootView, aiSummaryButton, cardContent,
          etTranscript, ivBottom, ll0content, scrollView, tvPoints, tvWordCount);
    }
    // getResourceName gives a name such as com.fenrerel.mindmeeting:id/etTranscript, so the
    // message points to the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
