/*
 * Wraps the views of the confirm-location layout. It has the same map container, sheet, location
 * button and voice view as the address list, but a plain title bar in place of the search title.
 * inflate builds the layout and hands its root to bind; bind finds each child by id and, at the
 * first one that is absent, throws an exception naming that id.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tencent.navi.R;
import com.tencent.navi.view.NavigatorVoiceView;

/** Holds the views of R.layout.navigator_activity_confirm_location. */
public final class NavigatorActivityConfirmLocationBinding implements ViewBinding {
  /**
   * The cast in bind fixes the layout's top element as a ConstraintLayout.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final NavigatorBottomSheetBinding addressSheet;

  @NonNull public final LinearLayout bottomSheet;

  @NonNull public final ImageView ivLocationCurrent;

  @NonNull public final FrameLayout mapContainer;

  /**
   * Bound from the included title-bar view through its own binding class.
   */
  @NonNull public final NavigatorTitleBarBinding titleBar;

  @NonNull public final NavigatorVoiceView voiceView;

  private NavigatorActivityConfirmLocationBinding(@NonNull ConstraintLayout rootView, @NonNull NavigatorBottomSheetBinding addressSheet, @NonNull LinearLayout bottomSheet, @NonNull ImageView ivLocationCurrent, @NonNull FrameLayout mapContainer, @NonNull NavigatorTitleBarBinding titleBar, @NonNull NavigatorVoiceView voiceView) {
    this.rootView = rootView;
    this.addressSheet = addressSheet;
    this.bottomSheet = bottomSheet;
    this.ivLocationCurrent = ivLocationCurrent;
    this.mapContainer = mapContainer;
    this.titleBar = titleBar;
    this.voiceView = voiceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorActivityConfirmLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is built without parent layout params and attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorActivityConfirmLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand rather than by the inflater, so bind gets the layout's root;
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.navigator_activity_confirm_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorActivityConfirmLocationBinding bind(@NonNull View rootView) {
    // The last id tried; on a break, it is the id of the view that was not found.
    int id;
    // Lookups run in a fixed order and any null result breaks out to the throw; e.g. a layout
    // lacking title_bar fails there, even though voice_view, which is looked up later, exists.
    missingId: {
      id = R.id.address_sheet;
      View addressSheetView = ViewBindings.findChildViewById(rootView, id);
      if (addressSheetView == null) {
        break missingId;
      }
      NavigatorBottomSheetBinding addressSheet = NavigatorBottomSheetBinding.bind(addressSheetView);

      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.iv_location_current;
      ImageView ivLocationCurrent = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationCurrent == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      NavigatorTitleBarBinding titleBar = NavigatorTitleBarBinding.bind(titleBarView);

      id = R.id.voice_view;
      NavigatorVoiceView voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      return new NavigatorActivityConfirmLocationBinding((ConstraintLayout) rootView, addressSheet, bottomSheet, ivLocationCurrent, mapContainer, titleBar, voiceView);
    }
    // getResourceName gives the id's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
