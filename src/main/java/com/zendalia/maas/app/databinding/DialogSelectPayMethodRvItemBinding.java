/*
 * Holds typed references to one row of the pay-method list dialog: a rounded layout that is also
 * the root, plus two text views. Either inflate overload builds the view tree from the layout
 * resource and passes it to bind. bind checks that both text views exist and fails fast if one is
 * absent. bind can also wrap a view that was inflated elsewhere.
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

public final class DialogSelectPayMethodRvItemBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root to this type instead of
   * searching for a child with an rl ID.
   */
  @NonNull
  public final RoundLinearLayout rl;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  private DialogSelectPayMethodRvItemBinding(@NonNull RoundLinearLayout rootView,
      @NonNull RoundLinearLayout rl, @NonNull TextView tvCount, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.rl = rl;
    this.tvCount = tvCount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectPayMethodRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This gives a detached view, since parent is null and attachToParent is false, so the caller
    // must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectPayMethodRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_select_pay_method_rv_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static DialogSelectPayMethodRvItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // No lookup guards this cast, so a root that is not a RoundLinearLayout ends in a
      // ClassCastException rather than the missing-view message.
      RoundLinearLayout rl = (RoundLinearLayout) rootView;

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new DialogSelectPayMethodRvItemBinding((RoundLinearLayout) rootView, rl, tvCount,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
