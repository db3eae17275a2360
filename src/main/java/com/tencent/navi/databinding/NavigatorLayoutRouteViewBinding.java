/*
 * Holds typed references to the route view layout's root LinearLayout and its five child views: a
 * distance text, a traffic icon, a time text, a title and a traffic text. Each child is found by
 * id once, so callers don't repeat lookups. Both inflate overloads create the tree without
 * attaching it and then hand it to bind. bind resolves every child in a fixed order and builds the
 * object only when all are present; otherwise it throws, naming the first absent id. The fields
 * are final and set only by the private constructor, so an instance never holds a partial set of
 * views.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorLayoutRouteViewBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView routeViewDistance;

  @NonNull
  public final AppCompatImageView routeViewIvTraffic;

  @NonNull
  public final AppCompatTextView routeViewTime;

  @NonNull
  public final AppCompatTextView routeViewTitle;

  @NonNull
  public final AppCompatTextView routeViewTraffic;

  private NavigatorLayoutRouteViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView routeViewDistance,
      @NonNull AppCompatImageView routeViewIvTraffic, @NonNull AppCompatTextView routeViewTime,
      @NonNull AppCompatTextView routeViewTitle, @NonNull AppCompatTextView routeViewTraffic) {
    this.rootView = rootView;
    this.routeViewDistance = routeViewDistance;
    this.routeViewIvTraffic = routeViewIvTraffic;
    this.routeViewTime = routeViewTime;
    this.routeViewTitle = routeViewTitle;
    this.routeViewTraffic = routeViewTraffic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorLayoutRouteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with false, so the returned root is unattached and the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorLayoutRouteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent, while a non-null parent still supplies layout params. Attaching is done by the
    // addView call below. If attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.navigator_layout_route_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorLayoutRouteViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.route_view_distance;
      AppCompatTextView routeViewDistance = ViewBindings.findChildViewById(rootView, id);
      if (routeViewDistance == null) {
        break missingId;
      }

      id = R.id.route_view_iv_traffic;
      AppCompatImageView routeViewIvTraffic = ViewBindings.findChildViewById(rootView, id);
      if (routeViewIvTraffic == null) {
        break missingId;
      }

      id = R.id.route_view_time;
      AppCompatTextView routeViewTime = ViewBindings.findChildViewById(rootView, id);
      if (routeViewTime == null) {
        break missingId;
      }

      id = R.id.route_view_title;
      AppCompatTextView routeViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (routeViewTitle == null) {
        break missingId;
      }

      id = R.id.route_view_traffic;
      AppCompatTextView routeViewTraffic = ViewBindings.findChildViewById(rootView, id);
      if (routeViewTraffic == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Binding any other kind of root view
      // throws ClassCastException, but only after all five children have been found.
      return new NavigatorLayoutRouteViewBinding((LinearLayout) rootView, routeViewDistance,
          routeViewIvTraffic, routeViewTime, routeViewTitle, routeViewTraffic);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the exception text
    // names the view, such as route_view_time, instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
