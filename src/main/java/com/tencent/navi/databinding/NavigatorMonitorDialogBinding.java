/*
 * Binds the monitor dialog layout, a ConstraintLayout root holding a close ImageView and a monitor
 * ImageView. inflate creates the tree detached, optionally adds it to a parent and calls bind.
 * bind looks up the close icon and then the monitor image, and throws naming whichever is first
 * absent.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorMonitorDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMonitorDialogClose;

  @NonNull
  public final ImageView monitorIv;

  private NavigatorMonitorDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMonitorDialogClose, @NonNull ImageView monitorIv) {
    this.rootView = rootView;
    this.ivMonitorDialogClose = ivMonitorDialogClose;
    this.monitorIv = monitorIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorMonitorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives an unattached root. The caller adds getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorMonitorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so the layout root is returned. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.navigator_monitor_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorMonitorDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The close icon is checked first, so when both images are absent the message names
      // iv_monitor_dialog_close.
      id = R.id.iv_monitor_dialog_close;
      ImageView ivMonitorDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMonitorDialogClose == null) {
        break missingId;
      }

      id = R.id.monitor_iv;
      ImageView monitorIv = ViewBindings.findChildViewById(rootView, id);
      if (monitorIv == null) {
        break missingId;
      }

      // Reached only with both images found. The cast requires the root to be a ConstraintLayout,
      // matching getRoot's declared type.
      return new NavigatorMonitorDialogBinding((ConstraintLayout) rootView, ivMonitorDialogClose,
          monitorIv);
    }
    // id holds whichever lookup failed, and getResourceName turns it into the resource name shown
    // in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
