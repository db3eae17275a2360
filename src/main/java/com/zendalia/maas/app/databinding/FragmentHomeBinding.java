/*
 * Gives typed access to the views of R.layout.fragment_home, whose root is a NestedScrollView.
 * Either inflate overload inflates that layout and hands the root to bind. bind looks up each of
 * the sixteen child views by id in a fixed order and calls the private constructor only when every
 * lookup found a view; otherwise it throws a NullPointerException that names the first missing id.
 * The instance keeps the references in final fields, so later code reads them with no further
 * lookups.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.CircleView;
import com.zendalia.maas.app.base.widget.RoundLinearLayout;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind sets it by casting the view it receives, so that view must
   * be a NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView ivAttendence;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivOnlineCar;

  @NonNull
  public final ImageView ivRentCart;

  @NonNull
  public final ImageView ivSearchCar;

  @NonNull
  public final RoundLinearLayout llCarNet;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llOnlineCar;

  @NonNull
  public final LinearLayout llRentCar;

  @NonNull
  public final CircleView redPoint;

  @NonNull
  public final RecyclerView rvCollectionLine;

  @NonNull
  public final RecyclerView rvRecommendLine;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvCarNet;

  @NonNull
  public final TextView tvMyLocation;

  @NonNull
  public final TextView tvRentCar;

  /**
   * Private, so instances come only from bind, which has already checked every child for null; the
   * constructor only stores them.
   */
  private FragmentHomeBinding(@NonNull NestedScrollView rootView, @NonNull ImageView ivAttendence,
      @NonNull ImageView ivMore, @NonNull ImageView ivOnlineCar, @NonNull ImageView ivRentCart,
      @NonNull ImageView ivSearchCar, @NonNull RoundLinearLayout llCarNet,
      @NonNull LinearLayout llFeedback, @NonNull LinearLayout llOnlineCar,
      @NonNull LinearLayout llRentCar, @NonNull CircleView redPoint,
      @NonNull RecyclerView rvCollectionLine, @NonNull RecyclerView rvRecommendLine,
      @NonNull TabLayout tabLayout, @NonNull TextView tvCarNet, @NonNull TextView tvMyLocation,
      @NonNull TextView tvRentCar) {
    this.rootView = rootView;
    this.ivAttendence = ivAttendence;
    this.ivMore = ivMore;
    this.ivOnlineCar = ivOnlineCar;
    this.ivRentCart = ivRentCart;
    this.ivSearchCar = ivSearchCar;
    this.llCarNet = llCarNet;
    this.llFeedback = llFeedback;
    this.llOnlineCar = llOnlineCar;
    this.llRentCar = llRentCar;
    this.redPoint = redPoint;
    this.rvCollectionLine = rvCollectionLine;
    this.rvRecommendLine = rvRecommendLine;
    this.tabLayout = tabLayout;
    this.tvCarNet = tvCarNet;
    this.tvMyLocation = tvMyLocation;
    this.tvRentCar = tvRentCar;
  }

  /**
   * Returns the NestedScrollView type rather than plain View, so callers can use scroll view
   * methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false, so addView is never reached and the caller
   * decides where the view goes.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attachToParent is true, so the inflater returns the
    // layout root rather than parent. Passing parent still lets layout params be built for that
    // root, and any attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block straight to the error code below, while
    // id still holds the id that was being looked up.
    missingId: {
      // Lookups run in this order and stop at the first miss, so when several views are missing
      // only the first one here is reported. Each result's type comes from the variable it is
      // assigned to, so a view of another class under this id fails with a ClassCastException
      // instead of the missing-view error.
      id = R.id.ivAttendence;
      ImageView ivAttendence = ViewBindings.findChildViewById(rootView, id);
      if (ivAttendence == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivOnlineCar;
      ImageView ivOnlineCar = ViewBindings.findChildViewById(rootView, id);
      if (ivOnlineCar == null) {
        break missingId;
      }

      id = R.id.ivRentCart;
      ImageView ivRentCart = ViewBindings.findChildViewById(rootView, id);
      if (ivRentCart == null) {
        break missingId;
      }

      id = R.id.ivSearchCar;
      ImageView ivSearchCar = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchCar == null) {
        break missingId;
      }

      id = R.id.llCarNet;
      RoundLinearLayout llCarNet = ViewBindings.findChildViewById(rootView, id);
      if (llCarNet == null) {
        break missingId;
      }

      id = R.id.llFeedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.llOnlineCar;
      LinearLayout llOnlineCar = ViewBindings.findChildViewById(rootView, id);
      if (llOnlineCar == null) {
        break missingId;
      }

      id = R.id.llRentCar;
      LinearLayout llRentCar = ViewBindings.findChildViewById(rootView, id);
      if (llRentCar == null) {
        break missingId;
      }

      id = R.id.redPoint;
      CircleView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.rvCollectionLine;
      RecyclerView rvCollectionLine = ViewBindings.findChildViewById(rootView, id);
      if (rvCollectionLine == null) {
        break missingId;
      }

      id = R.id.rvRecommendLine;
      RecyclerView rvRecommendLine = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendLine == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvCarNet;
      TextView tvCarNet = ViewBindings.findChildViewById(rootView, id);
      if (tvCarNet == null) {
        break missingId;
      }

      id = R.id.tvMyLocation;
      TextView tvMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvMyLocation == null) {
        break missingId;
      }

      id = R.id.tvRentCar;
      TextView tvRentCar = ViewBindings.findChildViewById(rootView, id);
      if (tvRentCar == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The root cast comes last, so a wrong root
      // type shows up only once every child is present.
      return new FragmentHomeBinding((NestedScrollView) rootView, ivAttendence, ivMore, ivOnlineCar,
          ivRentCart, ivSearchCar, llCarNet, llFeedback, llOnlineCar, llRentCar, redPoint,
          rvCollectionLine, rvRecommendLine, tabLayout, tvCarNet, tvMyLocation, tvRentCar);
    }
    // For example, if ivAttendence is found but ivMore is not, id still holds R.id.ivMore, and
    // getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
