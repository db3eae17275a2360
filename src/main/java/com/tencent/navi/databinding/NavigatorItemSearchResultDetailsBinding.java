/*
 * Binds the navigator_item_search_result_details layout, a ConstraintLayout root with one
 * TextView, to typed fields. inflate builds the tree and calls bind, which exposes the root twice,
 * once as rootView and once as itemSearchDetail, and requires the single child view.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorItemSearchResultDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root without a lookup.
   */
  @NonNull
  public final ConstraintLayout itemSearchDetail;

  @NonNull
  public final TextView tvSubPositionName;

  private NavigatorItemSearchResultDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemSearchDetail, @NonNull TextView tvSubPositionName) {
    this.rootView = rootView;
    this.itemSearchDetail = itemSearchDetail;
    this.tvSubPositionName = tvSubPositionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorItemSearchResultDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorItemSearchResultDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; when attachToParent is true, the addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.navigator_item_search_result_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorItemSearchResultDetailsBinding bind(@NonNull View rootView) {
    // With only one required child there is no labeled block; a root that is not a
    // ConstraintLayout throws ClassCastException here, before the lookup.
    ConstraintLayout itemSearchDetail = (ConstraintLayout) rootView;

    int id = R.id.tv_sub_position_name;
    TextView tvSubPositionName = ViewBindings.findChildViewById(rootView, id);
    // This is the only lookup that can fail, so the message always names tv_sub_position_name.
    if (tvSubPositionName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new NavigatorItemSearchResultDetailsBinding((ConstraintLayout) rootView, itemSearchDetail,
        tvSubPositionName);
  }
}
