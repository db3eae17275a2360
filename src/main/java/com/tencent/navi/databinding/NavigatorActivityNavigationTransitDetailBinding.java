/*
 * Wraps the navigator_activity_navigation_transit_detail layout as a ViewBinding whose root is a
 * CoordinatorLayout and exposes nine of its child views as typed final fields. Both inflate
 * overloads end in bind. bind looks up every child by id under the given root and only then calls
 * the private constructor, so every returned instance has all nine fields set. Callers that
 * already hold an inflated view can call bind directly. A layout that lacks any of the nine ids
 * makes bind throw instead of returning a partly filled binding.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.navi.R;
import com.tencent.navi.widget.RoundTextView;
import com.tencent.navi.widget.ViewPagerDot;

/** Type: CoordinatorLayout */
public final class NavigatorActivityNavigationTransitDetailBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which exposes it as the CoordinatorLayout that
   * bind cast it to.
   */
  @NonNull private final CoordinatorLayout rootView;

  @NonNull public final CardView cardView;

  @NonNull public final ConstraintLayout clMap;

  @NonNull public final CardView cvBack;

  @NonNull public final ImageView ivBack;

  @NonNull public final ConstraintLayout llBehavior;

  @NonNull public final RecyclerView rv;

  @NonNull public final RoundTextView tvStartGuide;

  @NonNull public final ViewPagerDot viewPagerDot;

  @NonNull public final ViewPager2 vp;

  /**
   * Private, so bind is the only way to build an instance, and bind has already null-checked every
   * argument.
   */
  private NavigatorActivityNavigationTransitDetailBinding(
      @NonNull CoordinatorLayout rootView, @NonNull CardView cardView, @NonNull ConstraintLayout clMap, @NonNull CardView cvBack,
      @NonNull ImageView ivBack, @NonNull ConstraintLayout llBehavior, @NonNull RecyclerView rv,
      @NonNull RoundTextView tvStartGuide, @NonNull ViewPagerDot viewPagerDot, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.clMap = clMap;
    this.cvBack = cvBack;
    this.ivBack = ivBack;
    this.llBehavior = llBehavior;
    this.rv = rv;
    this.tvStartGuide = tvStartGuide;
    this.viewPagerDot = viewPagerDot;
    this.vp = vp;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflater builds no layout params for the root and
   * attaches nothing.
   */
  @NonNull
  public static NavigatorActivityNavigationTransitDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorActivityNavigationTransitDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, because with true
    // inflate would return the parent rather than the layout's own root, and bind would then cast
    // the wrong view.
    View root = inflater.inflate(R.layout.navigator_activity_navigation_transit_detail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorActivityNavigationTransitDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several ids are missing the error names the
      // earliest; with both rv and vp absent, the message reports rv.
      id = R.id.cardView;
      // findChildViewById searches only the children below rootView, so an id placed on the root
      // itself would not be found here.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.clMap;
      ConstraintLayout clMap = ViewBindings.findChildViewById(rootView, id);
      if (clMap == null) {
        break missingId;
      }

      id = R.id.cvBack;
      CardView cvBack = ViewBindings.findChildViewById(rootView, id);
      if (cvBack == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llBehavior;
      ConstraintLayout llBehavior = ViewBindings.findChildViewById(rootView, id);
      if (llBehavior == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvStartGuide;
      RoundTextView tvStartGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvStartGuide == null) {
        break missingId;
      }

      id = R.id.viewPagerDot;
      ViewPagerDot viewPagerDot = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerDot == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The cast assumes the root is a CoordinatorLayout; a root of another type whose children
      // all match would fail here with ClassCastException.
      return new NavigatorActivityNavigationTransitDetailBinding((CoordinatorLayout) rootView, cardView,
          clMap, cvBack, ivBack, llBehavior, rv, tvStartGuide, viewPagerDot, vp);
    }
    // Reached only through a break, with id holding the first missing view; getResourceName turns
    // it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract on bind's result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
