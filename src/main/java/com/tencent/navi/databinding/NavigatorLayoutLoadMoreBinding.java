/*
 * Provides typed access to the load-more layout: a RelativeLayout root holding a LinearLayout and
 * one TextView. inflate builds the views, and bind looks up ll_load_more then tv_buttom_tips,
 * throwing a NullPointerException that names the first one absent.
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

public final class NavigatorLayoutLoadMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLoadMore;

  @NonNull
  public final TextView tvButtomTips;

  private NavigatorLayoutLoadMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llLoadMore, @NonNull TextView tvButtomTips) {
    this.rootView = rootView;
    this.llLoadMore = llLoadMore;
    this.tvButtomTips = tvButtomTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorLayoutLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorLayoutLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root, not parent, is returned and bound;
    // attaching, if asked, is a separate addView.
    View root = inflater.inflate(R.layout.navigator_layout_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorLayoutLoadMoreBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out to the throw with id still holding the id just searched.
    missingId: {
      id = R.id.ll_load_more;
      LinearLayout llLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (llLoadMore == null) {
        break missingId;
      }

      id = R.id.tv_buttom_tips;
      TextView tvButtomTips = ViewBindings.findChildViewById(rootView, id);
      if (tvButtomTips == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a RelativeLayout.
      return new NavigatorLayoutLoadMoreBinding((RelativeLayout) rootView, llLoadMore,
          tvButtomTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
