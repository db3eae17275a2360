/*
 * Binds the transit item layout to typed references. inflate builds the view tree from the layout
 * resource, and bind then looks up eight required children by id. A private constructor stores
 * them in final fields, so callers read fields instead of searching again. If any child is absent,
 * or the root is not a ConstraintLayout, bind throws instead of returning a partial binding.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorItemTransitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llLineInfo;

  /**
   * Nested list inside the item; bind only finds it, so its adapter and layout manager are set
   * elsewhere.
   */
  @NonNull
  public final RecyclerView rvSteps;

  @NonNull
  public final TextView tvInitialSite;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSiteCount;

  @NonNull
  public final TextView tvSubwayInfo;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWalkDistance;

  private NavigatorItemTransitBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llLineInfo, @NonNull RecyclerView rvSteps,
      @NonNull TextView tvInitialSite, @NonNull TextView tvPrice, @NonNull TextView tvSiteCount,
      @NonNull TextView tvSubwayInfo, @NonNull TextView tvTime, @NonNull TextView tvWalkDistance) {
    this.rootView = rootView;
    this.llLineInfo = llLineInfo;
    this.rvSteps = rvSteps;
    this.tvInitialSite = tvInitialSite;
    this.tvPrice = tvPrice;
    this.tvSiteCount = tvSiteCount;
    this.tvSubwayInfo = tvSubwayInfo;
    this.tvTime = tvTime;
    this.tvWalkDistance = tvWalkDistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorItemTransitBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout parameters are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorItemTransitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns this layout's own root rather than parent;
    // a given parent still supplies the LayoutParams type.
    View root = inflater.inflate(R.layout.navigator_item_transit, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorItemTransitBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // view, and later ids are never checked.
    missingId: {
      id = R.id.ll_line_info;
      LinearLayout llLineInfo = ViewBindings.findChildViewById(rootView, id);
      if (llLineInfo == null) {
        break missingId;
      }

      id = R.id.rv_steps;
      RecyclerView rvSteps = ViewBindings.findChildViewById(rootView, id);
      if (rvSteps == null) {
        break missingId;
      }

      id = R.id.tv_initial_site;
      TextView tvInitialSite = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialSite == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_site_count;
      TextView tvSiteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteCount == null) {
        break missingId;
      }

      id = R.id.tv_subway_info;
      TextView tvSubwayInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSubwayInfo == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_walk_distance;
      TextView tvWalkDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvWalkDistance == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new NavigatorItemTransitBinding((ConstraintLayout) rootView, llLineInfo, rvSteps,
          tvInitialSite, tvPrice, tvSiteCount, tvSubwayInfo, tvTime, tvWalkDistance);
    }
    // Reached only through a break; getResourceName expands id for the message, e.g.
    // <package>:id/tv_price when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
