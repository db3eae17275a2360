/*
 * Binds a fragment_order_reservation_rv_item layout to ten typed child views under a LinearLayout
 * root. Both inflate overloads inflate that layout and call bind, which resolves the views by id
 * in declaration order and constructs the binding only when all ten are present. The first absent
 * id is named in a NullPointerException. Each instance only holds final references set once.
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
import com.zendalia.maas.app.base.widget.CircleView;
import com.zendalia.maas.app.base.widget.RoundTextView;

public final class FragmentOrderReservationRvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * cv01 and cv02 must be the app's CircleView class, and tvBuy and tvCancel must be
   * RoundTextView, since each lookup result is cast to its field's type.
   */
  @NonNull
  public final CircleView cv01;

  @NonNull
  public final CircleView cv02;

  @NonNull
  public final RoundTextView tvBuy;

  @NonNull
  public final RoundTextView tvCancel;

  @NonNull
  public final TextView tvCanceled;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private and reached only from bind; several parameters share TextView, so argument order here
   * and in bind must match field for field.
   */
  private FragmentOrderReservationRvItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleView cv01, @NonNull CircleView cv02, @NonNull RoundTextView tvBuy,
      @NonNull RoundTextView tvCancel, @NonNull TextView tvCanceled, @NonNull TextView tvEnd,
      @NonNull TextView tvLabel, @NonNull TextView tvStart, @NonNull TextView tvStartTime,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.cv01 = cv01;
    this.cv02 = cv02;
    this.tvBuy = tvBuy;
    this.tvCancel = tvCancel;
    this.tvCanceled = tvCanceled;
    this.tvEnd = tvEnd;
    this.tvLabel = tvLabel;
    this.tvStart = tvStart;
    this.tvStartTime = tvStartTime;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderReservationRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderReservationRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the item root is returned; a given parent still supplies layout params,
    // and addView is called on it, so it must be non-null, only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_order_reservation_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderReservationRvItemBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is set before each search so the throw below can name the failing view; if
    // tvLabel is absent, id holds R.id.tvLabel and tvStart, tvStartTime and tvStatus are not
    // searched.
    missingId: {
      id = R.id.cv01;
      CircleView cv01 = ViewBindings.findChildViewById(rootView, id);
      if (cv01 == null) {
        break missingId;
      }

      id = R.id.cv02;
      CircleView cv02 = ViewBindings.findChildViewById(rootView, id);
      if (cv02 == null) {
        break missingId;
      }

      id = R.id.tvBuy;
      RoundTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      RoundTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCanceled;
      TextView tvCanceled = ViewBindings.findChildViewById(rootView, id);
      if (tvCanceled == null) {
        break missingId;
      }

      id = R.id.tvEnd;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null; the root cast to LinearLayout still
      // fails with ClassCastException if the layout root is another class.
      return new FragmentOrderReservationRvItemBinding((LinearLayout) rootView, cv01, cv02, tvBuy,
          tvCancel, tvCanceled, tvEnd, tvLabel, tvStart, tvStartTime, tvStatus);
    }
    // getResourceName returns package:type/entry, so for the tvLabel case the message ends in
    // :id/tvLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
