/*
 * Binds the activity_vip_home_rv_item_price layout, whose root is a RoundLinearLayout, and exposes
 * that root a second time as rlRoot, plus two TextViews, tvName and tvPrice. Both inflate
 * overloads inflate detached and finish in bind, which throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundLinearLayout;

public final class ActivityVipHomeRvItemPriceBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootView;

  /**
   * The same object as rootView: bind casts the root view once and passes the result into both
   * fields.
   */
  @NonNull
  public final RoundLinearLayout rlRoot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  private ActivityVipHomeRvItemPriceBinding(@NonNull RoundLinearLayout rootView,
      @NonNull RoundLinearLayout rlRoot, @NonNull TextView tvName, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.rlRoot = rlRoot;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipHomeRvItemPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipHomeRvItemPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind receives the item root itself; it is attached only on
    // request, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_vip_home_rv_item_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipHomeRvItemPriceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    RoundLinearLayout rlRoot = (RoundLinearLayout) rootView;

    // Holds the id of the lookup in progress, so the error path can name the missing view.
    int id;
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The root is cast a second time here; a root that is not a RoundLinearLayout would already
      // have thrown ClassCastException at the earlier cast, before any lookup ran.
      return new ActivityVipHomeRvItemPriceBinding((RoundLinearLayout) rootView, rlRoot, tvName,
          tvPrice);
    }
    // For example, if tvName is missing, tvPrice is never looked up and the message names tvName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
