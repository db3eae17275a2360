/*
 * Binds the no-data/network tips layout, a LinearLayout holding a state icon and a tips label.
 * Besides inflate, bind is also called by NavigatorLayoutHomeSearchLocationBinding on the view it
 * finds for layout_no_data_tips, so that included view must be a LinearLayout with both children.
 * Lookups run in order, and the first missing one aborts with a NullPointerException naming it.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorLayoutNoDataNetTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNoDataNetState;

  @NonNull
  public final TextView tvNoDataNetTips;

  private NavigatorLayoutNoDataNetTipsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNoDataNetState, @NonNull TextView tvNoDataNetTips) {
    this.rootView = rootView;
    this.ivNoDataNetState = ivNoDataNetState;
    this.tvNoDataNetTips = tvNoDataNetTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorLayoutNoDataNetTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorLayoutNoDataNetTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root, which bind expects.
    View root = inflater.inflate(R.layout.navigator_layout_no_data_net_tips, parent, false);
    if (attachToParent) {
      // NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorLayoutNoDataNetTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_no_data_net_state;
      ImageView ivNoDataNetState = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDataNetState == null) {
        break missingId;
      }

      id = R.id.tv_no_data_net_tips;
      TextView tvNoDataNetTips = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataNetTips == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; in the included case that is the view carrying the
      // layout_no_data_tips id.
      return new NavigatorLayoutNoDataNetTipsBinding((LinearLayout) rootView, ivNoDataNetState,
          tvNoDataNetTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
