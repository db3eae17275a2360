/*
 * Binds the address collection fragment layout, a ConstraintLayout root with a Guideline, four
 * TextViews, two ImageViews, a divider View and a RecyclerView. The two inflate overloads create
 * the tree and hand it to bind, which resolves the nine children by id in order and only then
 * builds the binding, so every public field is non-null for as long as the binding exists.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorFragmentAddressCollectionBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper but is still required, so a layout without the
   * guideline id fails bind like any other missing view.
   */
  @NonNull public final Guideline guideline;

  @NonNull public final TextView tvAddAddress;

  @NonNull public final TextView tvAddressCollection;

  /**
   * tvCompanyMenu and tvHomeMenu are declared as ImageView, not TextView; bind casts the lookups
   * to that type, so a TextView at those ids would throw ClassCastException.
   */
  @NonNull public final ImageView tvCompanyMenu;

  @NonNull public final TextView tvCompanySetting;

  @NonNull public final ImageView tvHomeMenu;

  @NonNull public final TextView tvHomeSetting;

  /**
   * Kept as plain View, so only View methods apply without a cast.
   */
  @NonNull public final View tvHorizontalLine;

  @NonNull public final RecyclerView wvSearchRecyclerview;

  private NavigatorFragmentAddressCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView tvAddAddress,
      @NonNull TextView tvAddressCollection, @NonNull ImageView tvCompanyMenu,
      @NonNull TextView tvCompanySetting, @NonNull ImageView tvHomeMenu,
      @NonNull TextView tvHomeSetting, @NonNull View tvHorizontalLine,
      @NonNull RecyclerView wvSearchRecyclerview) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvAddAddress = tvAddAddress;
    this.tvAddressCollection = tvAddressCollection;
    this.tvCompanyMenu = tvCompanyMenu;
    this.tvCompanySetting = tvCompanySetting;
    this.tvHomeMenu = tvHomeMenu;
    this.tvHomeSetting = tvHomeSetting;
    this.tvHorizontalLine = tvHorizontalLine;
    this.wvSearchRecyclerview = wvSearchRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorFragmentAddressCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no container: no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorFragmentAddressCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The container gives layout params only; the flag below decides attachment, and a true flag
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.navigator_fragment_address_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorFragmentAddressCollectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // The first lookup; a missing guideline is reported before any of the later ids is checked.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_add_address;
      TextView tvAddAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAddress == null) {
        break missingId;
      }

      id = R.id.tv_address_collection;
      TextView tvAddressCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressCollection == null) {
        break missingId;
      }

      id = R.id.tv_company_menu;
      ImageView tvCompanyMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyMenu == null) {
        break missingId;
      }

      id = R.id.tv_company_setting;
      TextView tvCompanySetting = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanySetting == null) {
        break missingId;
      }

      id = R.id.tv_home_menu;
      ImageView tvHomeMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMenu == null) {
        break missingId;
      }

      id = R.id.tv_home_setting;
      TextView tvHomeSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeSetting == null) {
        break missingId;
      }

      id = R.id.tv_horizontal_line;
      View tvHorizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (tvHorizontalLine == null) {
        break missingId;
      }

      // Checked last, so wv_search_recyclerview is reported only when all eight earlier ids were
      // found.
      id = R.id.wv_search_recyclerview;
      RecyclerView wvSearchRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (wvSearchRecyclerview == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new NavigatorFragmentAddressCollectionBinding((ConstraintLayout) rootView, guideline,
          tvAddAddress, tvAddressCollection, tvCompanyMenu, tvCompanySetting, tvHomeMenu,
          tvHomeSetting, tvHorizontalLine, wvSearchRecyclerview);
    }
    // id always holds the id whose lookup failed, since each step assigns it just before
    // searching; getResourceName turns it into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
