/*
 * Holds typed references to the views of the fragment_mine layout: a ConstraintLayout root with
 * two RelativeLayout rows, a spinner and seven text views. Either inflate overload builds the view
 * tree and hands its root to bind. bind looks up every child by id in a fixed order and constructs
 * the binding only once all ten are found. If any lookup fails, bind throws a NullPointerException
 * naming the first missing id, so a binding object never holds a null field.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and set once in the constructor from bind's lookups, so it
   * points at the same view for the life of the binding.
   */
  @NonNull
  public final RelativeLayout rlLanguage;

  @NonNull
  public final RelativeLayout rlTokens;

  @NonNull
  public final AppCompatSpinner spinnerLanguage;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvComplaints;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTokens;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout rlLanguage, @NonNull RelativeLayout rlTokens,
      @NonNull AppCompatSpinner spinnerLanguage, @NonNull TextView tvAbout,
      @NonNull TextView tvAgreement, @NonNull TextView tvComplaints, @NonNull TextView tvPrivacy,
      @NonNull TextView tvService, @NonNull TextView tvTitle, @NonNull TextView tvTokens) {
    this.rootView = rootView;
    this.rlLanguage = rlLanguage;
    this.rlTokens = rlTokens;
    this.spinnerLanguage = spinnerLanguage;
    this.tvAbout = tvAbout;
    this.tvAgreement = tvAgreement;
    this.tvComplaints = tvComplaints;
    this.tvPrivacy = tvPrivacy;
    this.tvService = tvService;
    this.tvTitle = tvTitle;
    this.tvTokens = tvTokens;
  }

  /**
   * Satisfies ViewBinding by returning the layout's top-level view, the same object that was
   * passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, so the root's
   * own size attributes are not applied.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, because parent.addView is called
   * on it directly.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach: with attach on it would return parent instead of the
    // inflated root. parent is passed only so the root gets matching layout params, and the attach
    // is done by hand below.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree of this layout. The root must be a ConstraintLayout, or the
   * cast at the end fails with a ClassCastException even after every lookup has passed.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that was not
      // found. For example, if rlLanguage and rlTokens exist but spinner_language does not, id is
      // R.id.spinner_language when control reaches the throw.
      id = R.id.rlLanguage;
      RelativeLayout rlLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rlLanguage == null) {
        break missingId;
      }

      id = R.id.rlTokens;
      RelativeLayout rlTokens = ViewBindings.findChildViewById(rootView, id);
      if (rlTokens == null) {
        break missingId;
      }

      id = R.id.spinner_language;
      AppCompatSpinner spinnerLanguage = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLanguage == null) {
        break missingId;
      }

      id = R.id.tvAbout;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvComplaints;
      TextView tvComplaints = ViewBindings.findChildViewById(rootView, id);
      if (tvComplaints == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvService;
      TextView tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTokens;
      TextView tvTokens = ViewBindings.findChildViewById(rootView, id);
      if (tvTokens == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views.
      return new FragmentMineBinding((ConstraintLayout) rootView, rlLanguage, rlTokens,
          spinnerLanguage, tvAbout, tvAgreement, tvComplaints, tvPrivacy, tvService, tvTitle,
          tvTokens);
    }
    // Turns the numeric id into its full resource name (package, type and entry), so the message
    // names the view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
