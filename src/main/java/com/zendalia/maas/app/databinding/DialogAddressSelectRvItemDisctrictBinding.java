/*
 * Binds dialog_address_select_rv_item_disctrict, a layout made of a single TextView. rootView and
 * tv are the same view, so bind does only a null check and a cast.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendalia.maas.app.R;

public final class DialogAddressSelectRvItemDisctrictBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tv;

  private DialogAddressSelectRvItemDisctrictBinding(@NonNull TextView rootView,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddressSelectRvItemDisctrictBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddressSelectRvItemDisctrictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent must be non-null. With the
    // one-argument overload there is no parent, so the root's layout_ attributes are not applied.
    View root = inflater.inflate(R.layout.dialog_address_select_rv_item_disctrict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddressSelectRvItemDisctrictBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The item root is the text view itself; any other root class throws ClassCastException.
    TextView tv = (TextView) rootView;

    return new DialogAddressSelectRvItemDisctrictBinding((TextView) rootView, tv);
  }
}
