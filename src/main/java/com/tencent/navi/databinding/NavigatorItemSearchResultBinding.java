/*
 * Binds the navigator_item_search_result layout, whose root is a SwipeMenuLayout, to typed fields:
 * two Barriers, several layouts, an ImageView, a RecyclerView and a set of TextViews. The inflate
 * overloads create the tree and pass its root to bind, which can also be given a root inflated
 * elsewhere. bind looks up fourteen children by id in a fixed order, takes the root itself as
 * swipeLayout, and throws on the first child it cannot find. A successful call returns one
 * instance whose final fields stay bound to that single tree.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;
import com.tencent.navi.view.swipemenu.SwipeMenuLayout;

public final class NavigatorItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  /**
   * The lookup in bind requires this Barrier, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View dividerView;

  /**
   * Found by the item_view id below the root, so it is a different view from the root
   * SwipeMenuLayout.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final ImageView ivSearchLocationState;

  @NonNull
  public final LinearLayout llLocationDetails;

  @NonNull
  public final Barrier rightBarrier;

  /**
   * This class only stores the RecyclerView; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvLocationDetails;

  /**
   * Same object as rootView, because bind assigns both from the root.
   */
  @NonNull
  public final SwipeMenuLayout swipeLayout;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvGoToThe;

  @NonNull
  public final TextView tvLocationAddress;

  @NonNull
  public final TextView tvLocationDistance;

  @NonNull
  public final TextView tvLocationName;

  @NonNull
  public final TextView tvRightDistance;

  @NonNull
  public final TextView tvSerial;

  /**
   * Takes rootView and swipeLayout as separate parameters even though bind passes the same root
   * for both.
   */
  private NavigatorItemSearchResultBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull Barrier barrier, @NonNull View dividerView, @NonNull ConstraintLayout itemView,
      @NonNull ImageView ivSearchLocationState, @NonNull LinearLayout llLocationDetails,
      @NonNull Barrier rightBarrier, @NonNull RecyclerView rvLocationDetails,
      @NonNull SwipeMenuLayout swipeLayout, @NonNull TextView tvDelete, @NonNull TextView tvGoToThe,
      @NonNull TextView tvLocationAddress, @NonNull TextView tvLocationDistance,
      @NonNull TextView tvLocationName, @NonNull TextView tvRightDistance,
      @NonNull TextView tvSerial) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.dividerView = dividerView;
    this.itemView = itemView;
    this.ivSearchLocationState = ivSearchLocationState;
    this.llLocationDetails = llLocationDetails;
    this.rightBarrier = rightBarrier;
    this.rvLocationDetails = rvLocationDetails;
    this.swipeLayout = swipeLayout;
    this.tvDelete = tvDelete;
    this.tvGoToThe = tvGoToThe;
    this.tvLocationAddress = tvLocationAddress;
    this.tvLocationDistance = tvLocationDistance;
    this.tvLocationName = tvLocationName;
    this.tvRightDistance = tvRightDistance;
    this.tvSerial = tvSerial;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.navigator_item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorItemSearchResultBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // If tv_delete and tv_serial are both missing, the first seven lookups pass, tv_delete breaks
    // out, and the message names tv_delete.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.item_view;
      ConstraintLayout itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.iv_search_location_state;
      ImageView ivSearchLocationState = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchLocationState == null) {
        break missingId;
      }

      id = R.id.ll_location_details;
      LinearLayout llLocationDetails = ViewBindings.findChildViewById(rootView, id);
      if (llLocationDetails == null) {
        break missingId;
      }

      id = R.id.right_barrier;
      Barrier rightBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rightBarrier == null) {
        break missingId;
      }

      id = R.id.rv_location_details;
      RecyclerView rvLocationDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvLocationDetails == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a SwipeMenuLayout can pass the first
      // seven lookups and then throw ClassCastException here, never reaching tv_delete.
      SwipeMenuLayout swipeLayout = (SwipeMenuLayout) rootView;

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_go_to_the;
      TextView tvGoToThe = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToThe == null) {
        break missingId;
      }

      id = R.id.tv_location_address;
      TextView tvLocationAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationAddress == null) {
        break missingId;
      }

      id = R.id.tv_location_distance;
      TextView tvLocationDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDistance == null) {
        break missingId;
      }

      id = R.id.tv_location_name;
      TextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationName == null) {
        break missingId;
      }

      id = R.id.tv_right_distance;
      TextView tvRightDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvRightDistance == null) {
        break missingId;
      }

      id = R.id.tv_serial;
      TextView tvSerial = ViewBindings.findChildViewById(rootView, id);
      if (tvSerial == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; this cast of rootView repeats the one
      // made for swipeLayout.
      return new NavigatorItemSearchResultBinding((SwipeMenuLayout) rootView, barrier, dividerView,
          itemView, ivSearchLocationState, llLocationDetails, rightBarrier, rvLocationDetails,
          swipeLayout, tvDelete, tvGoToThe, tvLocationAddress, tvLocationDistance, tvLocationName,
          tvRightDistance, tvSerial);
    }
    // id holds the lookup that broke out, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
