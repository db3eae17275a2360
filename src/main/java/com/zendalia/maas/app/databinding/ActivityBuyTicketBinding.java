/*
 * Binds the activity_buy_ticket layout to typed fields. The layout is a ConstraintLayout screen
 * combining a map view, two RecyclerViews, several LinearLayout sections and many text and image
 * views. inflate creates the tree and delegates to bind, which resolves all twenty-eight children
 * by id in field order. It stops at the first one missing and throws a NullPointerException that
 * names it. A returned binding therefore holds only non-null views, and getRoot exposes the
 * ConstraintLayout that contains them.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundTextView;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;

public final class ActivityBuyTicketBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class; callers reach it only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvBack;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivCollection;

  @NonNull
  public final ImageView ivSelectStartTime;

  @NonNull
  public final View lineDate;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final LinearLayout llFace;

  @NonNull
  public final LinearLayout llPriceBottom;

  @NonNull
  public final LinearLayout llSubscribe;

  /**
   * The binding only stores this reference and calls nothing on it.
   */
  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvFace;

  @NonNull
  public final RoundTextView tvBuy;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDiscountPriceBottom;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvEndStop;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvOriginPriceBottom;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProgress01;

  @NonNull
  public final TextView tvProgress02;

  @NonNull
  public final TextView tvRouteName;

  @NonNull
  public final TextView tvSelectStartTime;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStartStop;

  /**
   * Twenty-nine positional parameters, many of them TextView. The argument list in bind must keep
   * exactly this order, because swapping two TextView arguments still compiles but binds each
   * field to the wrong view.
   */
  private ActivityBuyTicketBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvBack,
      @NonNull ImageView ivBack, @NonNull ImageView ivCheck, @NonNull ImageView ivCollection,
      @NonNull ImageView ivSelectStartTime, @NonNull View lineDate, @NonNull LinearLayout llDate,
      @NonNull LinearLayout llFace, @NonNull LinearLayout llPriceBottom,
      @NonNull LinearLayout llSubscribe, @NonNull TextureMapView mapView, @NonNull RecyclerView rv,
      @NonNull RecyclerView rvFace, @NonNull RoundTextView tvBuy, @NonNull TextView tvDate,
      @NonNull TextView tvDiscountPriceBottom, @NonNull TextView tvEnd,
      @NonNull TextView tvEndStop, @NonNull TextView tvOldPrice,
      @NonNull TextView tvOriginPriceBottom, @NonNull TextView tvPrice,
      @NonNull TextView tvProgress01, @NonNull TextView tvProgress02,
      @NonNull TextView tvRouteName, @NonNull TextView tvSelectStartTime,
      @NonNull TextView tvSize, @NonNull TextView tvStart, @NonNull TextView tvStartStop) {
    this.rootView = rootView;
    this.cvBack = cvBack;
    this.ivBack = ivBack;
    this.ivCheck = ivCheck;
    this.ivCollection = ivCollection;
    this.ivSelectStartTime = ivSelectStartTime;
    this.lineDate = lineDate;
    this.llDate = llDate;
    this.llFace = llFace;
    this.llPriceBottom = llPriceBottom;
    this.llSubscribe = llSubscribe;
    this.mapView = mapView;
    this.rv = rv;
    this.rvFace = rvFace;
    this.tvBuy = tvBuy;
    this.tvDate = tvDate;
    this.tvDiscountPriceBottom = tvDiscountPriceBottom;
    this.tvEnd = tvEnd;
    this.tvEndStop = tvEndStop;
    this.tvOldPrice = tvOldPrice;
    this.tvOriginPriceBottom = tvOriginPriceBottom;
    this.tvPrice = tvPrice;
    this.tvProgress01 = tvProgress01;
    this.tvProgress02 = tvProgress02;
    this.tvRouteName = tvRouteName;
    this.tvSelectStartTime = tvSelectStartTime;
    this.tvSize = tvSize;
    this.tvStart = tvStart;
    this.tvStartStop = tvStartStop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout attributes are not turned into layout parameters, which
   * matters if the caller adds the root to a container later.
   */
  @NonNull
  public static ActivityBuyTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Both inflate overloads end in bind, so a layout edited to drop or rename any of the 28 ids
   * fails at inflation time rather than when a field is first used.
   */
  @NonNull
  public static ActivityBuyTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always passed as false so that inflate returns the layout's own root rather than
    // parent; the root is then added by hand only when requested.
    View root = inflater.inflate(R.layout.activity_buy_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind may also be called on a tree inflated elsewhere, as long as that tree has a
   * ConstraintLayout root and carries every id below.
   */
  @NonNull
  public static ActivityBuyTicketBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, looks the view up under rootView and breaks on null, so id names the
    // first missing view. For example, with iv_check absent, the remaining image lookups and
    // everything after them are skipped, and the message names iv_check.
    missingId: {
      id = R.id.cv_back;
      CardView cvBack = ViewBindings.findChildViewById(rootView, id);
      if (cvBack == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_collection;
      ImageView ivCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.iv_select_start_time;
      ImageView ivSelectStartTime = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectStartTime == null) {
        break missingId;
      }

      // lineDate is declared as View, so any widget with this id passes. The other lookups require
      // the matching class, and a mismatch throws ClassCastException at the assignment instead of
      // reaching the missing-id path.
      id = R.id.line_date;
      View lineDate = ViewBindings.findChildViewById(rootView, id);
      if (lineDate == null) {
        break missingId;
      }

      id = R.id.ll_date;
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.ll_face;
      LinearLayout llFace = ViewBindings.findChildViewById(rootView, id);
      if (llFace == null) {
        break missingId;
      }

      id = R.id.ll_price_bottom;
      LinearLayout llPriceBottom = ViewBindings.findChildViewById(rootView, id);
      if (llPriceBottom == null) {
        break missingId;
      }

      id = R.id.ll_subscribe;
      LinearLayout llSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (llSubscribe == null) {
        break missingId;
      }

      // The map view is found like any other child, and a missing map view aborts binding in the
      // same way as a missing text view.
      id = R.id.mapView;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rvFace;
      RecyclerView rvFace = ViewBindings.findChildViewById(rootView, id);
      if (rvFace == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      RoundTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_discount_price_bottom;
      TextView tvDiscountPriceBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPriceBottom == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_end_stop;
      TextView tvEndStop = ViewBindings.findChildViewById(rootView, id);
      if (tvEndStop == null) {
        break missingId;
      }

      // tv_old_price and tv_price are separate ids from the two price fields ending in _bottom;
      // the layout must contain all four for binding to succeed.
      id = R.id.tv_old_price;
      TextView tvOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tv_origin_price_bottom;
      TextView tvOriginPriceBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginPriceBottom == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_progress01;
      TextView tvProgress01 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress01 == null) {
        break missingId;
      }

      id = R.id.tv_progress02;
      TextView tvProgress02 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress02 == null) {
        break missingId;
      }

      id = R.id.tv_route_name;
      TextView tvRouteName = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteName == null) {
        break missingId;
      }

      // tv_select_start_time is a different id from iv_select_start_time, which is checked
      // earlier; both must be present.
      id = R.id.tv_select_start_time;
      TextView tvSelectStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectStartTime == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_start_stop;
      TextView tvStartStop = ViewBindings.findChildViewById(rootView, id);
      if (tvStartStop == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all 28 lookups succeed, so a root of another
      // class fails here with ClassCastException, not with the missing-id message.
      return new ActivityBuyTicketBinding((ConstraintLayout) rootView, cvBack, ivBack, ivCheck,
          ivCollection, ivSelectStartTime, lineDate, llDate, llFace, llPriceBottom, llSubscribe,
          mapView, rv, rvFace, tvBuy, tvDate, tvDiscountPriceBottom, tvEnd, tvEndStop, tvOldPrice,
          tvOriginPriceBottom, tvPrice, tvProgress01, tvProgress02, tvRouteName, tvSelectStartTime,
          tvSize, tvStart, tvStartStop);
    }
    // Resolving the id to a name such as package:id/tv_start_stop lets the message identify the
    // view. The exception type is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
