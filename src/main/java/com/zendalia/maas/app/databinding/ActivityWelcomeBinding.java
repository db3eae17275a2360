/*
 * Binds the activity_welcome layout, a ConstraintLayout root holding two ImageViews, ivGx and
 * ivLogo, which bind finds by id. Both inflate overloads inflate detached and end in bind, which
 * throws a NullPointerException carrying the resource name of the first missing id.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGx;

  @NonNull
  public final ImageView ivLogo;

  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGx,
      @NonNull ImageView ivLogo) {
    this.rootView = rootView;
    this.ivGx = ivGx;
    this.ivLogo = ivLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards only when asked; with attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // ivGx is looked up before ivLogo, so when both are absent the error names ivGx.
      id = R.id.ivGx;
      ImageView ivGx = ViewBindings.findChildViewById(rootView, id);
      if (ivGx == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout, even when both
      // children were found.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, ivGx, ivLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
