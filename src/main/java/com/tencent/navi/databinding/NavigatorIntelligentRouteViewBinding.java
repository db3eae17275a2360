/*
 * Binds the seven TextViews of the navigator_intelligent_route_view layout, whose root is a
 * LinearLayout, to typed fields. inflate builds the tree and delegates to bind, which looks up
 * each TextView below the root in a fixed order. If any is missing, bind throws and names it.
 * Otherwise it returns one instance whose final fields stay tied to that tree.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorIntelligentRouteViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAvoidSpeedest;

  @NonNull
  public final TextView tvAvoidTrifficJam;

  @NonNull
  public final TextView tvIntelligentRecommendation;

  @NonNull
  public final TextView tvLessPayment;

  @NonNull
  public final TextView tvProritySpeedest;

  @NonNull
  public final TextView tvRoadPreferred;

  @NonNull
  public final TextView tvTheFastest;

  private NavigatorIntelligentRouteViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAvoidSpeedest, @NonNull TextView tvAvoidTrifficJam,
      @NonNull TextView tvIntelligentRecommendation, @NonNull TextView tvLessPayment,
      @NonNull TextView tvProritySpeedest, @NonNull TextView tvRoadPreferred,
      @NonNull TextView tvTheFastest) {
    // rootView stays private and is reached only through getRoot, while the child views are
    // public.
    this.rootView = rootView;
    this.tvAvoidSpeedest = tvAvoidSpeedest;
    this.tvAvoidTrifficJam = tvAvoidTrifficJam;
    this.tvIntelligentRecommendation = tvIntelligentRecommendation;
    this.tvLessPayment = tvLessPayment;
    this.tvProritySpeedest = tvProritySpeedest;
    this.tvRoadPreferred = tvRoadPreferred;
    this.tvTheFastest = tvTheFastest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorIntelligentRouteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorIntelligentRouteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself; the optional addView below does that, so bind
    // always receives the layout root.
    View root = inflater.inflate(R.layout.navigator_intelligent_route_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorIntelligentRouteViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Every id must be found, and the first miss in this order ends the block: if only
    // tv_less_payment is absent, the three lookups before it succeed and id is left at
    // tv_less_payment.
    missingId: {
      id = R.id.tv_avoid_speedest;
      TextView tvAvoidSpeedest = ViewBindings.findChildViewById(rootView, id);
      if (tvAvoidSpeedest == null) {
        break missingId;
      }

      id = R.id.tv_avoid_triffic_jam;
      TextView tvAvoidTrifficJam = ViewBindings.findChildViewById(rootView, id);
      if (tvAvoidTrifficJam == null) {
        break missingId;
      }

      id = R.id.tv_intelligent_recommendation;
      TextView tvIntelligentRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (tvIntelligentRecommendation == null) {
        break missingId;
      }

      id = R.id.tv_less_payment;
      TextView tvLessPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvLessPayment == null) {
        break missingId;
      }

      id = R.id.tv_prority_speedest;
      TextView tvProritySpeedest = ViewBindings.findChildViewById(rootView, id);
      if (tvProritySpeedest == null) {
        break missingId;
      }

      id = R.id.tv_road_preferred;
      TextView tvRoadPreferred = ViewBindings.findChildViewById(rootView, id);
      if (tvRoadPreferred == null) {
        break missingId;
      }

      id = R.id.tv_the_fastest;
      TextView tvTheFastest = ViewBindings.findChildViewById(rootView, id);
      if (tvTheFastest == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; a root of another type throws ClassCastException here,
      // after all lookups succeeded.
      return new NavigatorIntelligentRouteViewBinding((LinearLayout) rootView, tvAvoidSpeedest,
          tvAvoidTrifficJam, tvIntelligentRecommendation, tvLessPayment, tvProritySpeedest,
          tvRoadPreferred, tvTheFastest);
    }
    // Converts the stored id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
