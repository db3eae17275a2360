/*
 * Binds dialog_address_select, a LinearLayout root holding a RecyclerView named rv and a
 * RoundTextView named tvConfirm. Inflation always goes through bind, which looks up rv and then
 * tvConfirm and throws a NullPointerException naming the first id that is missing.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundTextView;

public final class DialogAddressSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RoundTextView tvConfirm;

  private DialogAddressSelectBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rv,
      @NonNull RoundTextView tvConfirm) {
    this.rootView = rootView;
    this.rv = rv;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddressSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddressSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the dialog root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_address_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddressSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv;
      // A view under this id that is not a RecyclerView fails with ClassCastException at this
      // assignment rather than reaching the null check.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      RoundTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogAddressSelectBinding((LinearLayout) rootView, rv, tvConfirm);
    }
    // For example, if rv is present but tvConfirm is not, id is R.id.tvConfirm and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
