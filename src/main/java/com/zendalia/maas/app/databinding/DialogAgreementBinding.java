/*
 * Binds dialog_agreement, a RoundLinearLayout root with two TextViews, tvBrand and tvContent, and
 * two RoundTextViews, tvNotOk and tvOK. bind looks them up in that order and throws a
 * NullPointerException with the resource name of the first one missing. Only bind calls the
 * constructor, so every field of a returned binding is set.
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
import com.zendalia.maas.app.base.widget.RoundTextView;

public final class DialogAgreementBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootView;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RoundTextView tvNotOk;

  @NonNull
  public final RoundTextView tvOK;

  /**
   * Stores the references only; tvNotOk and tvOK share a type, so swapping them in a call would
   * compile and silently exchange the two buttons.
   */
  private DialogAgreementBinding(@NonNull RoundLinearLayout rootView, @NonNull TextView tvBrand,
      @NonNull TextView tvContent, @NonNull RoundTextView tvNotOk, @NonNull RoundTextView tvOK) {
    this.rootView = rootView;
    this.tvBrand = tvBrand;
    this.tvContent = tvContent;
    this.tvNotOk = tvNotOk;
    this.tvOK = tvOK;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches only on request, so bind always receives the dialog root;
    // parent must be non-null when attaching.
    View root = inflater.inflate(R.layout.dialog_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgreementBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tvBrand;
      TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvNotOk;
      // tvNotOk and tvOK must be RoundTextView in the layout; a plain TextView under either id is
      // found but throws ClassCastException at this assignment.
      RoundTextView tvNotOk = ViewBindings.findChildViewById(rootView, id);
      if (tvNotOk == null) {
        break missingId;
      }

      id = R.id.tvOK;
      RoundTextView tvOK = ViewBindings.findChildViewById(rootView, id);
      if (tvOK == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RoundLinearLayout.
      return new DialogAgreementBinding((RoundLinearLayout) rootView, tvBrand, tvContent, tvNotOk,
          tvOK);
    }
    // For example, if tvBrand and tvContent are found but tvNotOk is missing, tvOK is never
    // searched and the message names tvNotOk.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
