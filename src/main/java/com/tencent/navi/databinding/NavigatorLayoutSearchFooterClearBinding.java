/*
 * Binds the search footer clear layout, whose root is a RelativeLayout, to typed fields for a
 * clear-history icon, its LinearLayout container and a tips TextView. inflate creates the tree
 * detached, optionally adds it to a parent and hands it to bind. bind looks the three children up
 * by id and either constructs the binding or throws naming the first id not found.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorLayoutSearchFooterClearBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClearHistory;

  @NonNull
  public final LinearLayout llClearHistory;

  @NonNull
  public final TextView tvButtomTips;

  private NavigatorLayoutSearchFooterClearBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClearHistory, @NonNull LinearLayout llClearHistory,
      @NonNull TextView tvButtomTips) {
    this.rootView = rootView;
    this.ivClearHistory = ivClearHistory;
    this.llClearHistory = llClearHistory;
    this.tvButtomTips = tvButtomTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorLayoutSearchFooterClearBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent. Its layout params are not taken from any container, since
    // none is given to the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorLayoutSearchFooterClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this method can return the binding's root. A true attachToParent
    // then adds it explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.navigator_layout_search_footer_clear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorLayoutSearchFooterClearBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order only affects the error. If both the icon and its container are absent, the
      // message names iv_clear_history because it is checked first.
      id = R.id.iv_clear_history;
      ImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }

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

      // Reached only when all three lookups succeeded. The cast requires the layout root to be a
      // RelativeLayout, matching the type getRoot declares.
      return new NavigatorLayoutSearchFooterClearBinding((RelativeLayout) rootView, ivClearHistory,
          llClearHistory, tvButtomTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
