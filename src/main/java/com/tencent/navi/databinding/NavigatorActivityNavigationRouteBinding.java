/*
 * Binds the navigator_activity_navigation_route layout to final typed fields: its cards, route
 * views, transport labels, list and tabs, plus a nested title bar binding. inflate creates the
 * tree and passes its root to bind. bind looks up each of the twenty-nine required children by id,
 * in alphabetical order of name, and binds the title bar child in turn through
 * NavigatorTitleBarBinding.bind. The private constructor is called only when every lookup
 * succeeds, so no field of a finished binding is null. The first absent id ends binding with a
 * NullPointerException that names it.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.tencent.navi.R;
import com.tencent.navi.view.NavigatorVoiceView;
import com.tencent.navi.view.RouteView;
import com.tencent.navi.view.TrafficLocationView;

public final class NavigatorActivityNavigationRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardCyclingType;

  @NonNull
  public final CardView cardIntelligent;

  @NonNull
  public final CardView cardRoutesRoot;

  @NonNull
  public final CardView cardStartPoint;

  @NonNull
  public final ConstraintLayout clBottomContainer;

  @NonNull
  public final ConstraintLayout clPlanRoot;

  @NonNull
  public final ImageView ivLocationChange;

  @NonNull
  public final View routeLineOne;

  @NonNull
  public final View routeLineTwo;

  /**
   * Fields are declared, and constructor arguments passed, in alphabetical order, which puts
   * routeThree before routeTwo.
   */
  @NonNull
  public final RouteView routeOne;

  @NonNull
  public final RouteView routeThree;

  @NonNull
  public final RouteView routeTwo;

  /**
   * Only the RecyclerView itself is bound; nothing here attaches an adapter or layout manager to
   * it.
   */
  @NonNull
  public final RecyclerView rvTransitRoute;

  @NonNull
  public final HorizontalScrollView scrollPlanRoot;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Unlike the other fields, this is a binding rather than a view. bind finds the title_bar view
   * and wraps it with NavigatorTitleBarBinding.bind, so the title bar's children are reached
   * through this object.
   */
  @NonNull
  public final NavigatorTitleBarBinding titleBar;

  @NonNull
  public final TrafficLocationView trafficLocationView;

  @NonNull
  public final TextView tvBicycle;

  @NonNull
  public final TextView tvBus;

  @NonNull
  public final TextView tvCar;

  @NonNull
  public final TextView tvCycling;

  @NonNull
  public final TextView tvElectricBicycle;

  @NonNull
  public final TextView tvEndLocation;

  @NonNull
  public final TextView tvIntelligent;

  @NonNull
  public final TextView tvStartLocation;

  @NonNull
  public final TextView tvStartNavi;

  @NonNull
  public final TextView tvWalking;

  @NonNull
  public final View viewBottomBg;

  @NonNull
  public final NavigatorVoiceView voiceView;

  /**
   * Thirty positional arguments, many sharing a type: ten TextViews, four CardViews and three
   * RouteViews. A swap between two arguments of the same type still compiles and silently wires
   * the wrong view, so keep this list and the call at the end of bind in the same order.
   */
  private NavigatorActivityNavigationRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardCyclingType, @NonNull CardView cardIntelligent,
      @NonNull CardView cardRoutesRoot, @NonNull CardView cardStartPoint,
      @NonNull ConstraintLayout clBottomContainer, @NonNull ConstraintLayout clPlanRoot,
      @NonNull ImageView ivLocationChange, @NonNull View routeLineOne,
      @NonNull View routeLineTwo, @NonNull RouteView routeOne, @NonNull RouteView routeThree,
      @NonNull RouteView routeTwo, @NonNull RecyclerView rvTransitRoute,
      @NonNull HorizontalScrollView scrollPlanRoot, @NonNull TabLayout tabLayout,
      @NonNull NavigatorTitleBarBinding titleBar,
      @NonNull TrafficLocationView trafficLocationView, @NonNull TextView tvBicycle,
      @NonNull TextView tvBus, @NonNull TextView tvCar, @NonNull TextView tvCycling,
      @NonNull TextView tvElectricBicycle, @NonNull TextView tvEndLocation,
      @NonNull TextView tvIntelligent, @NonNull TextView tvStartLocation,
      @NonNull TextView tvStartNavi, @NonNull TextView tvWalking, @NonNull View viewBottomBg,
      @NonNull NavigatorVoiceView voiceView) {
    this.rootView = rootView;
    this.cardCyclingType = cardCyclingType;
    this.cardIntelligent = cardIntelligent;
    this.cardRoutesRoot = cardRoutesRoot;
    this.cardStartPoint = cardStartPoint;
    this.clBottomContainer = clBottomContainer;
    this.clPlanRoot = clPlanRoot;
    this.ivLocationChange = ivLocationChange;
    this.routeLineOne = routeLineOne;
    this.routeLineTwo = routeLineTwo;
    this.routeOne = routeOne;
    this.routeThree = routeThree;
    this.routeTwo = routeTwo;
    this.rvTransitRoute = rvTransitRoute;
    this.scrollPlanRoot = scrollPlanRoot;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.trafficLocationView = trafficLocationView;
    this.tvBicycle = tvBicycle;
    this.tvBus = tvBus;
    this.tvCar = tvCar;
    this.tvCycling = tvCycling;
    this.tvElectricBicycle = tvElectricBicycle;
    this.tvEndLocation = tvEndLocation;
    this.tvIntelligent = tvIntelligent;
    this.tvStartLocation = tvStartLocation;
    this.tvStartNavi = tvStartNavi;
    this.tvWalking = tvWalking;
    this.viewBottomBg = viewBottomBg;
    this.voiceView = voiceView;
  }

  /**
   * Returns the root given to bind, already cast to ConstraintLayout there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorActivityNavigationRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorActivityNavigationRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and a non-null parent only supplies the root's layout params.
    // Attaching, when asked for, is done just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.navigator_activity_navigation_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The new root goes through the same checks as any view passed to bind directly.
    return bind(root);
  }

  @NonNull
  public static NavigatorActivityNavigationRouteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Each break leaves id holding the id that failed, and control skips to the error path after
    // this block. Success returns from inside it.
    missingId: {
      // The alphabetical order decides what is reported: if both card_start_point and tv_bus are
      // absent, the search stops at card_start_point and never looks up tv_bus.
      id = R.id.card_cycling_type;
      // findChildViewById is generic, so the variable sets the expected type. A view of an
      // unrelated class under this id fails with ClassCastException at this assignment instead of
      // returning null.
      CardView cardCyclingType = ViewBindings.findChildViewById(rootView, id);
      if (cardCyclingType == null) {
        break missingId;
      }

      id = R.id.card_intelligent;
      CardView cardIntelligent = ViewBindings.findChildViewById(rootView, id);
      if (cardIntelligent == null) {
        break missingId;
      }

      id = R.id.card_routes_root;
      CardView cardRoutesRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoutesRoot == null) {
        break missingId;
      }

      id = R.id.card_start_point;
      CardView cardStartPoint = ViewBindings.findChildViewById(rootView, id);
      if (cardStartPoint == null) {
        break missingId;
      }

      id = R.id.cl_bottom_container;
      ConstraintLayout clBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (clBottomContainer == null) {
        break missingId;
      }

      id = R.id.cl_plan_root;
      ConstraintLayout clPlanRoot = ViewBindings.findChildViewById(rootView, id);
      if (clPlanRoot == null) {
        break missingId;
      }

      id = R.id.iv_location_change;
      ImageView ivLocationChange = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationChange == null) {
        break missingId;
      }

      id = R.id.route_line_one;
      View routeLineOne = ViewBindings.findChildViewById(rootView, id);
      if (routeLineOne == null) {
        break missingId;
      }

      id = R.id.route_line_two;
      View routeLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (routeLineTwo == null) {
        break missingId;
      }

      // route_one, route_three and route_two are searched in that order, so route_three is checked
      // and reported before route_two.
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

      id = R.id.rv_transit_route;
      RecyclerView rvTransitRoute = ViewBindings.findChildViewById(rootView, id);
      if (rvTransitRoute == null) {
        break missingId;
      }

      id = R.id.scroll_plan_root;
      HorizontalScrollView scrollPlanRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollPlanRoot == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // title_bar is looked up as a plain View because it is handed to the nested binding next
      // rather than stored directly.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // This runs before the remaining lookups. Any exception thrown by the nested bind propagates
      // unchanged and ends binding before traffic_location_view is searched, bypassing the message
      // built below.
      NavigatorTitleBarBinding binding_titleBar = NavigatorTitleBarBinding.bind(titleBar);

      id = R.id.traffic_location_view;
      TrafficLocationView trafficLocationView = ViewBindings.findChildViewById(rootView, id);
      if (trafficLocationView == null) {
        break missingId;
      }

      id = R.id.tv_bicycle;
      TextView tvBicycle = ViewBindings.findChildViewById(rootView, id);
      if (tvBicycle == null) {
        break missingId;
      }

      id = R.id.tv_bus;
      TextView tvBus = ViewBindings.findChildViewById(rootView, id);
      if (tvBus == null) {
        break missingId;
      }

      id = R.id.tv_car;
      TextView tvCar = ViewBindings.findChildViewById(rootView, id);
      if (tvCar == null) {
        break missingId;
      }

      id = R.id.tv_cycling;
      TextView tvCycling = ViewBindings.findChildViewById(rootView, id);
      if (tvCycling == null) {
        break missingId;
      }

      id = R.id.tv_electric_bicycle;
      TextView tvElectricBicycle = ViewBindings.findChildViewById(rootView, id);
      if (tvElectricBicycle == null) {
        break missingId;
      }

      id = R.id.tv_end_location;
      TextView tvEndLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvEndLocation == null) {
        break missingId;
      }

      id = R.id.tv_intelligent;
      TextView tvIntelligent = ViewBindings.findChildViewById(rootView, id);
      if (tvIntelligent == null) {
        break missingId;
      }

      id = R.id.tv_start_location;
      TextView tvStartLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLocation == null) {
        break missingId;
      }

      id = R.id.tv_start_navi;
      TextView tvStartNavi = ViewBindings.findChildViewById(rootView, id);
      if (tvStartNavi == null) {
        break missingId;
      }

      id = R.id.tv_walking;
      TextView tvWalking = ViewBindings.findChildViewById(rootView, id);
      if (tvWalking == null) {
        break missingId;
      }

      id = R.id.view_bottom_bg;
      View viewBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomBg == null) {
        break missingId;
      }

      // voice_view is the last lookup; reaching the return means all twenty-nine children were
      // found.
      id = R.id.voice_view;
      NavigatorVoiceView voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout raises
      // ClassCastException only after every child lookup has succeeded. binding_titleBar goes
      // where the titleBar field expects the nested binding.
      return new NavigatorActivityNavigationRouteBinding((ConstraintLayout) rootView,
          cardCyclingType, cardIntelligent, cardRoutesRoot, cardStartPoint, clBottomContainer,
          clPlanRoot, ivLocationChange, routeLineOne, routeLineTwo, routeOne, routeThree, routeTwo,
          rvTransitRoute, scrollPlanRoot, tabLayout, binding_titleBar, trafficLocationView,
          tvBicycle, tvBus, tvCar, tvCycling, tvElectricBicycle, tvEndLocation, tvIntelligent,
          tvStartLocation, tvStartNavi, tvWalking, viewBottomBg, voiceView);
    }
    // Resolving id through the root's resources gives the full resource name for the message
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
