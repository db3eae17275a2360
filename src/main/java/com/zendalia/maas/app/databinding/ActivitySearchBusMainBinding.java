/*
 * Gives typed access to the five required children of the activity_search_bus_main layout: a
 * LinearLayout, a TextureMapView, a RecyclerView, a ViewPager2 and a ViewPagerDot. inflate builds
 * the view tree and delegates to bind. bind checks each id in turn and constructs the holder only
 * when every lookup succeeds.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.ViewPagerDot;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;

public final class ActivitySearchBusMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ll;

  /**
   * findChildViewById is generic, so the cast to TextureMapView happens on assignment in bind; a
   * view of a different class under R.id.mapView throws ClassCastException there rather than
   * producing null.
   */
  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final RecyclerView rvDetail;

  @NonNull
  public final ViewPager2 vp;

  @NonNull
  public final ViewPagerDot vpDot;

  private ActivitySearchBusMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll,
      @NonNull TextureMapView mapView, @NonNull RecyclerView rvDetail, @NonNull ViewPager2 vp,
      @NonNull ViewPagerDot vpDot) {
    this.rootView = rootView;
    this.ll = ll;
    this.mapView = mapView;
    this.rvDetail = rvDetail;
    this.vp = vp;
    this.vpDot = vpDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBusMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBusMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so the root is added at most once; parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search_bus_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBusMainBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // Lookups run in field order and stop at the first gap, so if both rvDetail and vpDot were
    // absent, only rvDetail would be reported.
    missingId: {
      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.mapView;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rvDetail;
      RecyclerView rvDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvDetail == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      id = R.id.vpDot;
      ViewPagerDot vpDot = ViewBindings.findChildViewById(rootView, id);
      if (vpDot == null) {
        break missingId;
      }

      return new ActivitySearchBusMainBinding((LinearLayout) rootView, ll, mapView, rvDetail, vp,
          vpDot);
    }
    // id still holds the value set just before the failed lookup, which is how the message names
    // the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
