/*
 * Holds typed references to the views of the fragment_me_finance layout, so callers reach them as
 * fields instead of repeated lookups. Either inflate overload builds the view tree from that
 * layout and hands its root to bind. bind looks up all twenty-eight child views by id in a fixed
 * order and passes them, with the root cast to LinearLayout, to the private constructor. If any
 * lookup returns null, bind throws before an instance exists, so a binding object is either
 * complete or never created.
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

public final class FragmentMeFinanceBinding implements ViewBinding {
  /**
   * The view handed to bind, stored as LinearLayout because bind casts it; getRoot returns it, and
   * every public field was found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clBuy;

  @NonNull
  public final ImageView ivBuyMeal;

  @NonNull
  public final ImageView ivFace;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivLevelBg;

  @NonNull
  public final ImageView ivMyCard;

  @NonNull
  public final ImageView ivMyMyRequire;

  @NonNull
  public final ImageView ivOrder;

  /**
   * Typed as CircleImageView, so the view under R.id.ivUser must be that class or a subclass;
   * otherwise bind fails with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final CircleImageView ivUser;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout llAboutUs;

  @NonNull
  public final LinearLayout llBuyMeal;

  @NonNull
  public final LinearLayout llFace;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llLineCollection;

  @NonNull
  public final LinearLayout llMyCard;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final TextView tvBuyMeal;

  /**
   * tvBuyVip and tvLogout use the app's RoundTextView, and the same class rule applies to their
   * ids.
   */
  @NonNull
  public final RoundTextView tvBuyVip;

  @NonNull
  public final TextView tvFace;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvLevelDate;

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
   * Private, so bind is the only way to build an instance; many parameters share a type, so
   * argument order here and in bind must match field for field or two fields would be silently
   * crossed.
   */
  private FragmentMeFinanceBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clBuy, @NonNull ImageView ivBuyMeal, @NonNull ImageView ivFace,
      @NonNull ImageView ivLevel, @NonNull ImageView ivLevelBg, @NonNull ImageView ivMyCard,
      @NonNull ImageView ivMyMyRequire, @NonNull ImageView ivOrder, @NonNull CircleImageView ivUser,
      @NonNull ImageView ivVip, @NonNull LinearLayout llAboutUs, @NonNull LinearLayout llBuyMeal,
      @NonNull LinearLayout llFace, @NonNull LinearLayout llFeedback,
      @NonNull LinearLayout llLineCollection, @NonNull LinearLayout llMyCard,
      @NonNull LinearLayout llOrder, @NonNull TextView tvBuyMeal, @NonNull RoundTextView tvBuyVip,
      @NonNull TextView tvFace, @NonNull TextView tvLevel, @NonNull TextView tvLevelDate,
      @NonNull RoundTextView tvLogout, @NonNull TextView tvMyCard, @NonNull TextView tvMyRequire,
      @NonNull TextView tvOrder, @NonNull TextView tvPhone, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.clBuy = clBuy;
    this.ivBuyMeal = ivBuyMeal;
    this.ivFace = ivFace;
    this.ivLevel = ivLevel;
    this.ivLevelBg = ivLevelBg;
    this.ivMyCard = ivMyCard;
    this.ivMyMyRequire = ivMyMyRequire;
    this.ivOrder = ivOrder;
    this.ivUser = ivUser;
    this.ivVip = ivVip;
    this.llAboutUs = llAboutUs;
    this.llBuyMeal = llBuyMeal;
    this.llFace = llFace;
    this.llFeedback = llFeedback;
    this.llLineCollection = llLineCollection;
    this.llMyCard = llMyCard;
    this.llOrder = llOrder;
    this.tvBuyMeal = tvBuyMeal;
    this.tvBuyVip = tvBuyVip;
    this.tvFace = tvFace;
    this.tvLevel = tvLevel;
    this.tvLevelDate = tvLevelDate;
    this.tvLogout = tvLogout;
    this.tvMyCard = tvMyCard;
    this.tvMyRequire = tvMyRequire;
    this.tvOrder = tvOrder;
    this.tvPhone = tvPhone;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root instance bind received, on every call; nothing is re-inflated.
    return rootView;
  }

  @NonNull
  public static FragmentMeFinanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into layout params, and the
    // caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // the parent; a non-null parent still lets the inflater build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_me_finance, parent, false);
    // Attaching is a separate step, so a true attachToParent needs a non-null parent, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both the attached and detached paths end in the same bind, so lookups and failure behaviour
    // are identical.
    return bind(root);
  }

  @NonNull
  public static FragmentMeFinanceBinding bind(@NonNull View rootView) {
    // Written before each search so that, when the labeled block is left early, it holds exactly
    // the id of the view that was not found.
    int id;
    // Every break missingId jumps past the return to the throw below; only when all twenty-eight
    // lookups succeed is the constructor reached, and the first missing view in this order is the
    // one reported.
    missingId: {
      // For example, if clBuy is found but ivBuyMeal is absent, id stays at R.id.ivBuyMeal when
      // the block is left, and later views are never searched.
      id = R.id.clBuy;
      ConstraintLayout clBuy = ViewBindings.findChildViewById(rootView, id);
      if (clBuy == null) {
        break missingId;
      }

      id = R.id.ivBuyMeal;
      ImageView ivBuyMeal = ViewBindings.findChildViewById(rootView, id);
      if (ivBuyMeal == null) {
        break missingId;
      }

      id = R.id.ivFace;
      ImageView ivFace = ViewBindings.findChildViewById(rootView, id);
      if (ivFace == null) {
        break missingId;
      }

      id = R.id.ivLevel;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.ivLevelBg;
      ImageView ivLevelBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelBg == null) {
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
      // The generic lookup result is cast to the declared local type here, which is where a wrong
      // view class under this id surfaces.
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

      id = R.id.llBuyMeal;
      LinearLayout llBuyMeal = ViewBindings.findChildViewById(rootView, id);
      if (llBuyMeal == null) {
        break missingId;
      }

      id = R.id.llFace;
      LinearLayout llFace = ViewBindings.findChildViewById(rootView, id);
      if (llFace == null) {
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

      id = R.id.tvBuyMeal;
      TextView tvBuyMeal = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyMeal == null) {
        break missingId;
      }

      id = R.id.tvBuyVip;
      RoundTextView tvBuyVip = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyVip == null) {
        break missingId;
      }

      id = R.id.tvFace;
      TextView tvFace = ViewBindings.findChildViewById(rootView, id);
      if (tvFace == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvLevelDate;
      TextView tvLevelDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelDate == null) {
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

      // The cast requires the root itself to be a LinearLayout; a root of another class passes all
      // lookups and then fails here with ClassCastException.
      return new FragmentMeFinanceBinding((LinearLayout) rootView, clBuy, ivBuyMeal, ivFace,
          ivLevel, ivLevelBg, ivMyCard, ivMyMyRequire, ivOrder, ivUser, ivVip, llAboutUs, llBuyMeal,
          llFace, llFeedback, llLineCollection, llMyCard, llOrder, tvBuyMeal, tvBuyVip, tvFace,
          tvLevel, tvLevelDate, tvLogout, tvMyCard, tvMyRequire, tvOrder, tvPhone, tvUser);
    }
    // Reached only via break; getResourceName turns the numeric id into a package:type/entry name,
    // so the message reads like Missing required view with ID: <package>:id/ivFace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
