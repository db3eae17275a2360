/*
 * Wraps the views of the collection-location layout: inflate builds the layout and passes its root
 * to bind, which finds the title bar, the traffic location view, the five text views and the voice
 * view by id, in that order. The title bar is bound through its own binding class. Any missing
 * view stops binding with a NullPointerException that names it, so every field of a built instance
 * is non-null.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tencent.navi.R;
import com.tencent.navi.view.NavigatorVoiceView;
import com.tencent.navi.view.TrafficLocationView;

/** Holds the views of R.layout.navigator_activity_collection_location. */
public final class NavigatorActivityCollectionLocationBinding implements ViewBinding {
  /**
   * Cast from the bound view, so the layout's top element must be a ConstraintLayout or bind
   * throws ClassCastException.
   */
  @NonNull private final ConstraintLayout rootView;

  /**
   * Bound from the included title view; its inner views are reached through this binding's fields.
   */
  @NonNull public final NavigatorSearchTitleViewBinding searchTitleBar;

  @NonNull public final TrafficLocationView trafficLocationView;

  @NonNull public final TextView tvAddressLocation;

  @NonNull public final TextView tvAddressName;

  @NonNull public final TextView tvCollection;

  @NonNull public final TextView tvNavigation;

  @NonNull public final TextView tvRoutes;

  @NonNull public final NavigatorVoiceView voiceView;

  private NavigatorActivityCollectionLocationBinding(@NonNull ConstraintLayout rootView, @NonNull NavigatorSearchTitleViewBinding searchTitleBar, @NonNull TrafficLocationView trafficLocationView, @NonNull TextView tvAddressLocation, @NonNull TextView tvAddressName, @NonNull TextView tvCollection, @NonNull TextView tvNavigation, @NonNull TextView tvRoutes, @NonNull NavigatorVoiceView voiceView) {
    this.rootView = rootView;
    this.searchTitleBar = searchTitleBar;
    this.trafficLocationView = trafficLocationView;
    this.tvAddressLocation = tvAddressLocation;
    this.tvAddressName = tvAddressName;
    this.tvCollection = tvCollection;
    this.tvNavigation = tvNavigation;
    this.tvRoutes = tvRoutes;
    this.voiceView = voiceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorActivityCollectionLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorActivityCollectionLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the root is added by hand afterwards, so the
    // view handed to bind is always the layout's root. When attachToParent is true, the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.navigator_activity_collection_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorActivityCollectionLocationBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the error after the block can name it.
    int id;
    // Every failed lookup jumps past the return to the throw below, and only the first missing id
    // is reported; e.g. if tv_collection and tv_routes are both absent, the message names
    // tv_collection because it is looked up first.
    missingId: {
      id = R.id.search_title_bar;
      View searchTitleBarView = ViewBindings.findChildViewById(rootView, id);
      if (searchTitleBarView == null) {
        break missingId;
      }
      NavigatorSearchTitleViewBinding searchTitleBar = NavigatorSearchTitleViewBinding.bind(searchTitleBarView);

      id = R.id.traffic_location_view;
      TrafficLocationView trafficLocationView = ViewBindings.findChildViewById(rootView, id);
      if (trafficLocationView == null) {
        break missingId;
      }

      id = R.id.tv_address_location;
      TextView tvAddressLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressLocation == null) {
        break missingId;
      }

      id = R.id.tv_address_name;
      TextView tvAddressName = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressName == null) {
        break missingId;
      }

      id = R.id.tv_collection;
      TextView tvCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvCollection == null) {
        break missingId;
      }

      id = R.id.tv_navigation;
      TextView tvNavigation = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigation == null) {
        break missingId;
      }

      id = R.id.tv_routes;
      TextView tvRoutes = ViewBindings.findChildViewById(rootView, id);
      if (tvRoutes == null) {
        break missingId;
      }

      id = R.id.voice_view;
      NavigatorVoiceView voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      return new NavigatorActivityCollectionLocationBinding((ConstraintLayout) rootView, searchTitleBar, trafficLocationView, tvAddressLocation, tvAddressName, tvCollection, tvNavigation, tvRoutes, voiceView);
    }
    // Resolves the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
