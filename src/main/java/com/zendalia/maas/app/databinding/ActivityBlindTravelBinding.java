/*
 * Binds the activity_blind_travel layout, a LinearLayout root with two RoundTextView buttons, a
 * ViewPager2 and a ViewPagerDot indicator. bind collects the four children by id in a fixed order.
 * The two inflate overloads only create the tree and pass it on, so both routes apply the same
 * presence checks.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundTextView;
import com.zendalia.maas.app.base.widget.ViewPagerDot;

public final class ActivityBlindTravelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundTextView tvPhone;

  @NonNull
  public final RoundTextView tvSubscribe;

  @NonNull
  public final ViewPager2 vp;

  @NonNull
  public final ViewPagerDot vpDot;

  private ActivityBlindTravelBinding(@NonNull LinearLayout rootView,
      @NonNull RoundTextView tvPhone, @NonNull RoundTextView tvSubscribe, @NonNull ViewPager2 vp,
      @NonNull ViewPagerDot vpDot) {
    this.rootView = rootView;
    this.tvPhone = tvPhone;
    this.tvSubscribe = tvSubscribe;
    this.vp = vp;
    this.vpDot = vpDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlindTravelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters during inflation, but it is attached only when
   * attachToParent is true, and in that case it must not be null.
   */
  @NonNull
  public static ActivityBlindTravelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_blind_travel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlindTravelBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the return and falls through to the error path, with
    // id naming the lookup that failed. For example, if vp and vp_dot are both absent, only vp is
    // reported because it is checked first.
    missingId: {
      id = R.id.tv_phone;
      RoundTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_subscribe;
      RoundTextView tvSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribe == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      id = R.id.vp_dot;
      ViewPagerDot vpDot = ViewBindings.findChildViewById(rootView, id);
      if (vpDot == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so every argument passed in is non-null.
      return new ActivityBlindTravelBinding((LinearLayout) rootView, tvPhone, tvSubscribe, vp,
          vpDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
