/*
 * Binds the confirm-order layout, R.layout.activity_confirm_order, to typed references so callers
 * reach its image, list, toolbar and text views without searching by ID. Callers either pass a
 * LayoutInflater to an inflate method, which builds the tree and hands it to bind, or pass a tree
 * they already have straight to bind. bind looks up twenty-three child views in a fixed order and
 * stops at the first one missing, reporting its resource name in a NullPointerException. The
 * private constructor runs only after every lookup succeeds, so a returned binding never holds a
 * null view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundLinearLayout;
import com.zendalia.maas.app.base.widget.RoundTextView;
import com.zendalia.maas.app.base.widget.ToolbarView;

/**
 * Holds one final reference per required view plus the root; each is set once in the constructor
 * and never reassigned, so a binding stays tied to the tree that bind received.
 */
public final class ActivityConfirmOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final LinearLayout llAgree;

  @NonNull
  public final RoundLinearLayout llOrder;

  @NonNull
  public final LinearLayout llOrderBottom;

  @NonNull
  public final RoundLinearLayout llOther;

  @NonNull
  public final LinearLayout llPrice;

  /**
   * This class sets no adapter on rvCheck, rvOrder, rvOther or rvTicket; rows appear only after a
   * caller attaches one to each list.
   */
  @NonNull
  public final RecyclerView rvCheck;

  @NonNull
  public final RecyclerView rvOrder;

  @NonNull
  public final RecyclerView rvOther;

  @NonNull
  public final RecyclerView rvTicket;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final RoundTextView tvCancelOrder;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final RoundTextView tvPay;

  @NonNull
  public final RoundTextView tvPayOrder;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * Private, so the only way to obtain an instance is through bind, which has already found every
   * argument; the arguments are stored as given, in field order.
   */
  private ActivityConfirmOrderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
      @NonNull ImageView ivMap, @NonNull LinearLayout llAgree, @NonNull RoundLinearLayout llOrder,
      @NonNull LinearLayout llOrderBottom, @NonNull RoundLinearLayout llOther,
      @NonNull LinearLayout llPrice, @NonNull RecyclerView rvCheck, @NonNull RecyclerView rvOrder,
      @NonNull RecyclerView rvOther, @NonNull RecyclerView rvTicket, @NonNull ToolbarView toolbar,
      @NonNull RoundTextView tvCancelOrder, @NonNull TextView tvDiscount, @NonNull TextView tvEnd,
      @NonNull TextView tvLine, @NonNull TextView tvOrder, @NonNull TextView tvOther,
      @NonNull RoundTextView tvPay, @NonNull RoundTextView tvPayOrder, @NonNull TextView tvStart,
      @NonNull TextView tvTotalPrice, @NonNull TextView tvUserAgreement) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivMap = ivMap;
    this.llAgree = llAgree;
    this.llOrder = llOrder;
    this.llOrderBottom = llOrderBottom;
    this.llOther = llOther;
    this.llPrice = llPrice;
    this.rvCheck = rvCheck;
    this.rvOrder = rvOrder;
    this.rvOther = rvOther;
    this.rvTicket = rvTicket;
    this.toolbar = toolbar;
    this.tvCancelOrder = tvCancelOrder;
    this.tvDiscount = tvDiscount;
    this.tvEnd = tvEnd;
    this.tvLine = tvLine;
    this.tvOrder = tvOrder;
    this.tvOther = tvOther;
    this.tvPay = tvPay;
    this.tvPayOrder = tvPayOrder;
    this.tvStart = tvStart;
    this.tvTotalPrice = tvTotalPrice;
    this.tvUserAgreement = tvUserAgreement;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get LinearLayout methods on
   * the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a parent and is not attached; the
   * caller must place getRoot() itself, for example with setContentView.
   */
  @NonNull
  public static ActivityConfirmOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with a null parent and true, the addView
   * call below throws a NullPointerException.
   */
  @NonNull
  public static ActivityConfirmOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout params
    // suited to that parent, and attaching by hand afterwards means bind receives the inflated
    // layout root, not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_confirm_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw after the root has already been added to parent, leaving that view in
    // parent without a binding.
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of this layout; a root of another type passes every
   * lookup and then fails the cast in the constructor call with ClassCastException.
   */
  @NonNull
  public static ActivityConfirmOrderBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, when the block is left early, it holds the ID of the
    // view that was not found.
    int id;
    // Labeled block used as a forward jump: any failed lookup breaks out to the error path below
    // and skips all later lookups, while the return inside is reached only when every view was
    // found.
    missingId: {
      id = R.id.iv_check;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when none has this ID; that null is the only failure checked here.
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_map;
      ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.ll_agree;
      LinearLayout llAgree = ViewBindings.findChildViewById(rootView, id);
      if (llAgree == null) {
        break missingId;
      }

      id = R.id.ll_order;
      // The generic lookup is cast to the declared type on assignment, so a view with this ID of
      // an unrelated class throws ClassCastException before the null check is reached.
      RoundLinearLayout llOrder = ViewBindings.findChildViewById(rootView, id);
      if (llOrder == null) {
        break missingId;
      }

      id = R.id.ll_order_bottom;
      LinearLayout llOrderBottom = ViewBindings.findChildViewById(rootView, id);
      if (llOrderBottom == null) {
        break missingId;
      }

      id = R.id.ll_other;
      RoundLinearLayout llOther = ViewBindings.findChildViewById(rootView, id);
      if (llOther == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.rv_check;
      RecyclerView rvCheck = ViewBindings.findChildViewById(rootView, id);
      if (rvCheck == null) {
        break missingId;
      }

      id = R.id.rv_order;
      RecyclerView rvOrder = ViewBindings.findChildViewById(rootView, id);
      if (rvOrder == null) {
        break missingId;
      }

      id = R.id.rv_other;
      RecyclerView rvOther = ViewBindings.findChildViewById(rootView, id);
      if (rvOther == null) {
        break missingId;
      }

      id = R.id.rv_ticket;
      RecyclerView rvTicket = ViewBindings.findChildViewById(rootView, id);
      if (rvTicket == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cancel_order;
      RoundTextView tvCancelOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelOrder == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      RoundTextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_pay_order;
      RoundTextView tvPayOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvPayOrder == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_total_price;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups returned a view, so every constructor argument
      // is non-null.
      return new ActivityConfirmOrderBinding((LinearLayout) rootView, ivCheck, ivMap, llAgree,
          llOrder, llOrderBottom, llOther, llPrice, rvCheck, rvOrder, rvOther, rvTicket, toolbar,
          tvCancelOrder, tvDiscount, tvEnd, tvLine, tvOrder, tvOther, tvPay, tvPayOrder, tvStart,
          tvTotalPrice, tvUserAgreement);
    }
    // Worked case: if iv_check and iv_map are found but ll_agree is absent, the third check breaks
    // with id equal to R.id.ll_agree, and getResourceName turns that int into its full name of the
    // form package:id/ll_agree. When several views are missing, lookup order decides which single
    // ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, not a resource exception, so callers catching failures from
    // bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
