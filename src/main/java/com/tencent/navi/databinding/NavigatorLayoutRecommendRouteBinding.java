/*
 * Gives typed access to the recommended route panel: three RouteView children and a start text
 * view inside a ConstraintLayout. inflate creates the views from the layout resource, and bind
 * finds each child once, storing it in a final field. Lookups run as route_one, route_three,
 * route_two, then tv_start_navi, so when several are absent the exception names the first in that
 * order.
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
import com.tencent.navi.view.RouteView;

public final class NavigatorLayoutRecommendRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RouteView; if the view with this id is of another type, the assignment in bind fails
   * with ClassCastException.
   */
  @NonNull
  public final RouteView routeOne;

  @NonNull
  public final RouteView routeThree;

  @NonNull
  public final RouteView routeTwo;

  @NonNull
  public final TextView tvStartNavi;

  private NavigatorLayoutRecommendRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull RouteView routeOne, @NonNull RouteView routeThree, @NonNull RouteView routeTwo,
      @NonNull TextView tvStartNavi) {
    this.rootView = rootView;
    this.routeOne = routeOne;
    this.routeThree = routeThree;
    this.routeTwo = routeTwo;
    this.tvStartNavi = tvStartNavi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorLayoutRecommendRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorLayoutRecommendRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root itself, which bind requires; parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.navigator_layout_recommend_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorLayoutRecommendRouteBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the throw below can report which view was missing.
    missingId: {
      id = R.id.route_one;
      RouteView routeOne = ViewBindings.findChildViewById(rootView, id);
      if (routeOne == null) {
        break missingId;
      }

      id = R.id.route_three;
      RouteView routeThree = ViewBindings.findChildViewById(rootView, id);
      if (routeThree == null) {
        break missingId;
      }

      id = R.id.route_two;
      RouteView routeTwo = ViewBindings.findChildViewById(rootView, id);
      if (routeTwo == null) {
        break missingId;
      }

      id = R.id.tv_start_navi;
      TextView tvStartNavi = ViewBindings.findChildViewById(rootView, id);
      if (tvStartNavi == null) {
        break missingId;
      }

      // Argument order follows the constructor, with routeThree before routeTwo; swapping them
      // would store each view in the other's field with no error.
      return new NavigatorLayoutRecommendRouteBinding((ConstraintLayout) rootView, routeOne,
          routeThree, routeTwo, tvStartNavi);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
