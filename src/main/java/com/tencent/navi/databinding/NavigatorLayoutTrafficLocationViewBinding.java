/*
 * Binds the traffic location layout, a LinearLayout root holding four ImageViews: accident report,
 * current location, traffic tips and user setting. inflate builds the tree detached, attaches it
 * on request and passes it to bind. bind finds the four views by id in that order and either
 * constructs the binding or throws naming the first id not found.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorLayoutTrafficLocationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the four image fields is final and non-null once constructed. bind either fills all of
   * them or throws before the constructor runs.
   */
  @NonNull
  public final ImageView ivAccidentReport;

  @NonNull
  public final ImageView ivLocationCurrent;

  @NonNull
  public final ImageView ivTrafficTips;

  @NonNull
  public final ImageView ivUserSetting;

  private NavigatorLayoutTrafficLocationViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAccidentReport, @NonNull ImageView ivLocationCurrent,
      @NonNull ImageView ivTrafficTips, @NonNull ImageView ivUserSetting) {
    this.rootView = rootView;
    this.ivAccidentReport = ivAccidentReport;
    this.ivLocationCurrent = ivLocationCurrent;
    this.ivTrafficTips = ivTrafficTips;
    this.ivUserSetting = ivUserSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorLayoutTrafficLocationViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This overload always yields an unattached root. Use the three-argument form to add it to a
    // container or to get that container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorLayoutTrafficLocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the return value as this layout's root. The following
    // addView does the attaching and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.navigator_layout_traffic_location_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorLayoutTrafficLocationViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in field-name order. If several icons are absent, only the first in that
      // order, starting with iv_accident_report, appears in the exception.
      id = R.id.iv_accident_report;
      ImageView ivAccidentReport = ViewBindings.findChildViewById(rootView, id);
      if (ivAccidentReport == null) {
        break missingId;
      }

      id = R.id.iv_location_current;
      ImageView ivLocationCurrent = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationCurrent == null) {
        break missingId;
      }

      id = R.id.iv_traffic_tips;
      ImageView ivTrafficTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTrafficTips == null) {
        break missingId;
      }

      id = R.id.iv_user_setting;
      ImageView ivUserSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivUserSetting == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise the cast throws ClassCastException even though
      // every child was found.
      return new NavigatorLayoutTrafficLocationViewBinding((LinearLayout) rootView,
          ivAccidentReport, ivLocationCurrent, ivTrafficTips, ivUserSetting);
    }
    // Converts the failing integer id into its resource name so the NullPointerException names the
    // view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
