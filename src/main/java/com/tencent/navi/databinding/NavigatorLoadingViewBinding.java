/*
 * Binds the loading layout's LinearLayout root to its single loading ImageView.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLoadingView;

  private NavigatorLoadingViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLoadingView) {
    this.rootView = rootView;
    this.ivLoadingView = ivLoadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the explicit addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.navigator_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorLoadingViewBinding bind(@NonNull View rootView) {
    // With only one child there is no labelled block: a failed lookup throws at once, naming
    // iv_loading_view's resource.
    int id = R.id.iv_loading_view;
    ImageView ivLoadingView = ViewBindings.findChildViewById(rootView, id);
    if (ivLoadingView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a LinearLayout root. Any other root type throws ClassCastException after
    // the image was found.
    return new NavigatorLoadingViewBinding((LinearLayout) rootView, ivLoadingView);
  }
}
