/*
 * Binds the loading dialog layout, a LinearLayout root whose one required child, loading_view, is
 * itself wrapped in a NavigatorLoadingViewBinding. bind finds that child, builds the nested
 * binding from it and then the outer one, so callers reach the inner views through loadingView.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorDialogLoadingBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a View, so the included layout's children are reached
   * through that binding's fields.
   */
  @NonNull public final NavigatorLoadingViewBinding loadingView;

  private NavigatorDialogLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull NavigatorLoadingViewBinding loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigator_dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorDialogLoadingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.loading_view;
      // Looked up as a plain View, since its concrete handling is left to the nested binding that
      // receives it next.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      NavigatorLoadingViewBinding binding_loadingView = NavigatorLoadingViewBinding.bind(loadingView);

      // The cast to LinearLayout throws ClassCastException for a root of another type.
      return new NavigatorDialogLoadingBinding((LinearLayout) rootView, binding_loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
