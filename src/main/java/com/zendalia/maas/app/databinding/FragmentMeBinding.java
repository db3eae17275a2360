/*
 * Binds R.layout.fragment_me, whose root is a LinearLayout. It exposes eighteen child views, among
 * them a ConstraintLayout, two RoundTextViews and a CircleImageView from the circleimageview
 * library. Both inflate overloads inflate the layout and pass its root to bind. bind resolves the
 * children one by one in field order and returns a binding only if every one is present; otherwise
 * it throws a NullPointerException that names the first id it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentMeBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind fills it by casting its argument, so the bound view must be a
   * LinearLayout or the cast fails after the child lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clBuy;

  @NonNull
  public final ImageView ivMyCard;

  @NonNull
  public final ImageView ivMyMyRequire;

  @NonNull
  public final ImageView ivOrder;

  /**
   * Typed as CircleImageView, so the layout must use that class or a subclass under R.id.ivUser
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final CircleImageView ivUser;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout llAboutUs;

  /**
   * R.id.llFeedback is also looked up by the home binding. Each bind searches only under its own
   * root, so the two layouts can share the id without clashing.
   */
  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llLineCollection;

  @NonNull
  public final LinearLayout llMyCard;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final RoundTextView tvBuy;

  @NonNull
  public final RoundTextView tvLogout;

  @NonNull
  public final TextView tvMyCard;

  @NonNull
  public final TextView tvMyRequire;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvUser;

  /**
   * Private, so the only way to get an instance is bind, which passes views it has already checked
   * for null; nothing is checked again here.
   */
  private FragmentMeBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clBuy,
      @NonNull ImageView ivMyCard, @NonNull ImageView ivMyMyRequire, @NonNull ImageView ivOrder,
      @NonNull CircleImageView ivUser, @NonNull ImageView ivVip, @NonNull LinearLayout llAboutUs,
      @NonNull LinearLayout llFeedback, @NonNull LinearLayout llLineCollection,
      @NonNull LinearLayout llMyCard, @NonNull LinearLayout llOrder, @NonNull RoundTextView tvBuy,
      @NonNull RoundTextView tvLogout, @NonNull TextView tvMyCard, @NonNull TextView tvMyRequire,
      @NonNull TextView tvOrder, @NonNull TextView tvPhone, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.clBuy = clBuy;
    this.ivMyCard = ivMyCard;
    this.ivMyMyRequire = ivMyMyRequire;
    this.ivOrder = ivOrder;
    this.ivUser = ivUser;
    this.ivVip = ivVip;
    this.llAboutUs = llAboutUs;
    this.llFeedback = llFeedback;
    this.llLineCollection = llLineCollection;
    this.llMyCard = llMyCard;
    this.llOrder = llOrder;
    this.tvBuy = tvBuy;
    this.tvLogout = tvLogout;
    this.tvMyCard = tvMyCard;
    this.tvMyRequire = tvMyRequire;
    this.tvOrder = tvOrder;
    this.tvPhone = tvPhone;
    this.tvUser = tvUser;
  }

  /**
   * The return type is narrowed to LinearLayout, so callers get the layout root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root's own layout attributes get no params from a
    // container until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return this layout's root instead of parent. The parent argument is
    // still used to build layout params for that root.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    // With attachToParent true and a null parent, this addView call throws, so callers must pass a
    // real parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is declared outside the labeled block so the
    // error code after the block can still read it.
    int id;
    // Any null lookup breaks out of this block and skips the constructor call, landing on the
    // error code below.
    missingId: {
      // Order matters only for the error text: if the first eleven lookups succeed and tvBuy is
      // missing, id is R.id.tvBuy when the block is left, and a later missing view such as tvPhone
      // is not reported.
      id = R.id.clBuy;
      ConstraintLayout clBuy = ViewBindings.findChildViewById(rootView, id);
      if (clBuy == null) {
        break missingId;
      }

      id = R.id.ivMyCard;
      ImageView ivMyCard = ViewBindings.findChildViewById(rootView, id);
      if (ivMyCard == null) {
        break missingId;
      }

      id = R.id.ivMyMyRequire;
      ImageView ivMyMyRequire = ViewBindings.findChildViewById(rootView, id);
      if (ivMyMyRequire == null) {
        break missingId;
      }

      id = R.id.ivOrder;
      ImageView ivOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivOrder == null) {
        break missingId;
      }

      id = R.id.ivUser;
      // findChildViewById returns whatever type the variable asks for, so a plain ImageView under
      // this id would fail here with a ClassCastException rather than the missing-view error.
      CircleImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.llAboutUs;
      LinearLayout llAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (llAboutUs == null) {
        break missingId;
      }

      id = R.id.llFeedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.llLineCollection;
      LinearLayout llLineCollection = ViewBindings.findChildViewById(rootView, id);
      if (llLineCollection == null) {
        break missingId;
      }

      id = R.id.llMyCard;
      LinearLayout llMyCard = ViewBindings.findChildViewById(rootView, id);
      if (llMyCard == null) {
        break missingId;
      }

      id = R.id.llOrder;
      LinearLayout llOrder = ViewBindings.findChildViewById(rootView, id);
      if (llOrder == null) {
        break missingId;
      }

      id = R.id.tvBuy;
      RoundTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      RoundTextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tvMyCard;
      TextView tvMyCard = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCard == null) {
        break missingId;
      }

      id = R.id.tvMyRequire;
      TextView tvMyRequire = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRequire == null) {
        break missingId;
      }

      id = R.id.tvOrder;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvUser;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups returned views, so every constructor argument is
      // non-null.
      return new FragmentMeBinding((LinearLayout) rootView, clBuy, ivMyCard, ivMyMyRequire, ivOrder,
          ivUser, ivVip, llAboutUs, llFeedback, llLineCollection, llMyCard, llOrder, tvBuy,
          tvLogout, tvMyCard, tvMyRequire, tvOrder, tvPhone, tvUser);
    }
    // The resource name from getResourceName makes the message point at the missing view's id
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind or inflate get either a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
