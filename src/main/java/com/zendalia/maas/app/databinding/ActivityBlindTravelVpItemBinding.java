/*
 * Binds the activity_blind_travel_vp_item layout, a LinearLayout page with a cancel button and six
 * text views. bind looks up the seven children by id, stops at the first that is absent and throws
 * with its resource name. The inflate overloads create the view tree and delegate to bind, so a
 * binding exists only when every child was found.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundTextView;

public final class ActivityBlindTravelVpItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundTextView tvCancel;

  @NonNull
  public final TextView tvDirection;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStop;

  @NonNull
  public final TextView tvTime;

  /**
   * Private: instances come only from bind, which ensures each argument is a found, non-null view.
   */
  private ActivityBlindTravelVpItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundTextView tvCancel, @NonNull TextView tvDirection, @NonNull TextView tvLine,
      @NonNull TextView tvPhone, @NonNull TextView tvStatus, @NonNull TextView tvStop,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDirection = tvDirection;
    this.tvLine = tvLine;
    this.tvPhone = tvPhone;
    this.tvStatus = tvStatus;
    this.tvStop = tvStop;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlindTravelVpItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlindTravelVpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_blind_travel_vp_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlindTravelVpItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If two descendants share an id, findChildViewById returns the first one its child-by-child
      // search reaches, so that is the view bound here.
      id = R.id.tv_cancel;
      RoundTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_direction;
      TextView tvDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvDirection == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // Ids mix camelCase and snake_case, as tvStatus and tvStop against tv_time. Each must match
      // the layout exactly or its lookup returns null and bind throws.
      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvStop;
      TextView tvStop = ViewBindings.findChildViewById(rootView, id);
      if (tvStop == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ActivityBlindTravelVpItemBinding((LinearLayout) rootView, tvCancel, tvDirection,
          tvLine, tvPhone, tvStatus, tvStop, tvTime);
    }
    // Only reached through a break, so id always holds a looked-up id, and getResourceName
    // resolves it to a name such as package:id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
