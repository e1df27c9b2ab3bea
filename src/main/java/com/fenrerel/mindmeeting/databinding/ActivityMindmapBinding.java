/*
 * Gives typed access to the activity_mindmap layout's edit button, image, title text and web view.
 * An inflate overload creates the tree, optionally under a parent, and hands the root to bind.
 * bind resolves the four ids in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.fenrerel.mindmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrerel.mindmeeting.R;

/**
 * Instances come only from bind through the private constructor, so a binding is never seen with
 * any of its four views missing.
 */
public final class ActivityMindmapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final ImageView ivItem0;

  @NonNull
  public final TextView tvTitle3;

  @NonNull
  public final WebView webView;

  private ActivityMindmapBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnEdit,
      @NonNull ImageView ivItem0, @NonNull TextView tvTitle3, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.ivItem0 = ivItem0;
    this.tvTitle3 = tvTitle3;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMindmapBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent is given, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMindmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater never attaches. Attaching happens only
    // through the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mindmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMindmapBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Control leaves this block either by returning a complete binding or by a break that keeps id
    // pointing at the missing view. The checks run in the order btnEdit, iv_item0, tv_title3,
    // webView.
    missingId: {
      id = R.id.btnEdit;
      ImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.iv_item0;
      ImageView ivItem0 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem0 == null) {
        break missingId;
      }

      id = R.id.tv_title3;
      TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityMindmapBinding((LinearLayout) rootView, btnEdit, ivItem0, tvTitle3,
          webView);
    }
    // The resource name of the last id tried is the one that failed, because every earlier lookup
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
