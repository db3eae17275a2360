/*
 * Binds the home search location layout, whose root is a ConstraintLayout, to typed fields for its
 * guideline, setting and menu views, history and collection labels, a divider view and a
 * RecyclerView. One child, layout_no_data_tips, is bound as a NavigatorLayoutNoDataNetTipsBinding,
 * so its inner views are reached through that nested binding rather than directly. bind checks ten
 * ids in a fixed order and stops at the first one missing with a NullPointerException. The nested
 * bind can also throw for its own missing children.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorLayoutHomeSearchLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineVertical;

  /**
   * Nested binding rather than a View; the included layout's root itself is
   * layoutNoDataTips.getRoot().
   */
  @NonNull
  public final NavigatorLayoutNoDataNetTipsBinding layoutNoDataTips;

  @NonNull
  public final TextView tvCollection;

  @NonNull
  public final ImageView tvCompanyMenu;

  @NonNull
  public final TextView tvCompanySetting;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View tvHistoryCollectionLine;

  @NonNull
  public final TextView tvHistoryRecord;

  @NonNull
  public final ImageView tvHomeMenu;

  @NonNull
  public final TextView tvHomeSetting;

  @NonNull
  public final RecyclerView wvSearchRecyclerview;

  private NavigatorLayoutHomeSearchLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineVertical, @NonNull NavigatorLayoutNoDataNetTipsBinding layoutNoDataTips,
      @NonNull TextView tvCollection, @NonNull ImageView tvCompanyMenu,
      @NonNull TextView tvCompanySetting, @NonNull View tvHistoryCollectionLine,
      @NonNull TextView tvHistoryRecord, @NonNull ImageView tvHomeMenu,
      @NonNull TextView tvHomeSetting, @NonNull RecyclerView wvSearchRecyclerview) {
    this.rootView = rootView;
    this.guidelineVertical = guidelineVertical;
    this.layoutNoDataTips = layoutNoDataTips;
    this.tvCollection = tvCollection;
    this.tvCompanyMenu = tvCompanyMenu;
    this.tvCompanySetting = tvCompanySetting;
    this.tvHistoryCollectionLine = tvHistoryCollectionLine;
    this.tvHistoryRecord = tvHistoryRecord;
    this.tvHomeMenu = tvHomeMenu;
    this.tvHomeSetting = tvHomeSetting;
    this.wvSearchRecyclerview = wvSearchRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorLayoutHomeSearchLocationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and no attaching; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorLayoutHomeSearchLocationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; parent, when given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.navigator_layout_home_search_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorLayoutHomeSearchLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.layout_no_data_tips;
      // Looked up as a plain View because the included layout's root type is checked later by the
      // nested bind.
      View layoutNoDataTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoDataTips == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a child missing inside the included layout throws
      // from the nested bind and names that inner id, even if later ids here are also missing.
      NavigatorLayoutNoDataNetTipsBinding binding_layoutNoDataTips = NavigatorLayoutNoDataNetTipsBinding.bind(layoutNoDataTips);

      id = R.id.tv_collection;
      TextView tvCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvCollection == null) {
        break missingId;
      }

      id = R.id.tv_company_menu;
      ImageView tvCompanyMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyMenu == null) {
        break missingId;
      }

      id = R.id.tv_company_setting;
      TextView tvCompanySetting = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanySetting == null) {
        break missingId;
      }

      id = R.id.tv_history_collection_line;
      View tvHistoryCollectionLine = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryCollectionLine == null) {
        break missingId;
      }

      id = R.id.tv_history_record;
      TextView tvHistoryRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryRecord == null) {
        break missingId;
      }

      id = R.id.tv_home_menu;
      ImageView tvHomeMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMenu == null) {
        break missingId;
      }

      id = R.id.tv_home_setting;
      TextView tvHomeSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeSetting == null) {
        break missingId;
      }

      id = R.id.wv_search_recyclerview;
      RecyclerView wvSearchRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (wvSearchRecyclerview == null) {
        break missingId;
      }

      // Reached only when all ten lookups and the nested bind succeed; the cast requires a
      // ConstraintLayout root.
      return new NavigatorLayoutHomeSearchLocationBinding((ConstraintLayout) rootView,
          guidelineVertical, binding_layoutNoDataTips, tvCollection, tvCompanyMenu,
          tvCompanySetting, tvHistoryCollectionLine, tvHistoryRecord, tvHomeMenu, tvHomeSetting,
          wvSearchRecyclerview);
    }
    // id holds the first missing id; getResourceName expands it to a full name such as
    // <package>:id/tv_home_menu for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
