/*
 * Binds the search footer view layout's RelativeLayout root to two children, a clear-history
 * LinearLayout and a tips TextView. These use the same ids as the clear-footer binding, but this
 * layout has no icon. Every path to an instance goes through bind, so both child fields are
 * non-null once constructed.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorLayoutSearchFooterViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llClearHistory;

  @NonNull
  public final TextView tvButtomTips;

  private NavigatorLayoutSearchFooterViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llClearHistory, @NonNull TextView tvButtomTips) {
    this.rootView = rootView;
    this.llClearHistory = llClearHistory;
    this.tvButtomTips = tvButtomTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorLayoutSearchFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent. The root is returned unattached, and no
    // parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorLayoutSearchFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below so the return value is the inflated root.
    // Passing true with a null parent fails in that addView call.
    View root = inflater.inflate(R.layout.navigator_layout_search_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorLayoutSearchFooterViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The container is looked up before the tips text, so when both are missing the exception
      // names ll_clear_history.
      id = R.id.ll_clear_history;
      LinearLayout llClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (llClearHistory == null) {
        break missingId;
      }

      id = R.id.tv_buttom_tips;
      TextView tvButtomTips = ViewBindings.findChildViewById(rootView, id);
      if (tvButtomTips == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout. A different root type throws
      // ClassCastException here after both children were found.
      return new NavigatorLayoutSearchFooterViewBinding((RelativeLayout) rootView, llClearHistory,
          tvButtomTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
