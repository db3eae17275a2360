/*
 * Binds the dialog_buy_card layout, a ConstraintLayout root with eleven child views: one ImageView
 * named iv, eight TextViews and two RoundTextViews, tvGoBuy and tvOncePrice. Both inflate
 * overloads inflate detached and hand the root to bind. bind looks up the eleven ids one after
 * another and stops at the first missing one with a NullPointerException naming it. A binding is
 * built only when all eleven are present.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundTextView;

/**
 * Holds only view references and no state of its own; a fresh binding is built each time bind
 * succeeds.
 */
public final class DialogBuyCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv01;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCardName;

  @NonNull
  public final TextView tvCardName2;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final RoundTextView tvGoBuy;

  @NonNull
  public final RoundTextView tvOncePrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStart;

  /**
   * The argument order matches the order in which bind looks the views up, which is alphabetical
   * by id name. Most arguments share the TextView type, so swapping two of them in a call would
   * compile and silently exchange the fields.
   */
  private DialogBuyCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv,
      @NonNull TextView tv01, @NonNull TextView tvCancel, @NonNull TextView tvCardName,
      @NonNull TextView tvCardName2, @NonNull TextView tvContent, @NonNull TextView tvEnd,
      @NonNull RoundTextView tvGoBuy, @NonNull RoundTextView tvOncePrice,
      @NonNull TextView tvPrice, @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.iv = iv;
    this.tv01 = tv01;
    this.tvCancel = tvCancel;
    this.tvCardName = tvCardName;
    this.tvCardName2 = tvCardName2;
    this.tvContent = tvContent;
    this.tvEnd = tvEnd;
    this.tvGoBuy = tvGoBuy;
    this.tvOncePrice = tvOncePrice;
    this.tvPrice = tvPrice;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so that bind receives the dialog root; with attachToParent true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_buy_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuyCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Each step sets id before searching, so if a lookup fails the error path still knows which
      // id it was.
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv01;
      TextView tv01 = ViewBindings.findChildViewById(rootView, id);
      if (tv01 == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCardName;
      TextView tvCardName = ViewBindings.findChildViewById(rootView, id);
      if (tvCardName == null) {
        break missingId;
      }

      id = R.id.tvCardName2;
      TextView tvCardName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCardName2 == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvEnd;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tvGoBuy;
      // tvGoBuy and tvOncePrice must be RoundTextView in the layout; a plain TextView under either
      // id throws ClassCastException at the assignment instead of reaching the null check.
      RoundTextView tvGoBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBuy == null) {
        break missingId;
      }

      id = R.id.tvOncePrice;
      RoundTextView tvOncePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOncePrice == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new DialogBuyCardBinding((ConstraintLayout) rootView, iv, tv01, tvCancel, tvCardName,
          tvCardName2, tvContent, tvEnd, tvGoBuy, tvOncePrice, tvPrice, tvStart);
    }
    // For example, if every view up to tvPrice is found but tvStart is missing, id is R.id.tvStart
    // and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
