/*
 * Binds the stop-selection dialog layout, a LinearLayout root and the RecyclerView that lists
 * stops. inflate builds the tree and passes it to bind, which resolves the list and returns the
 * holder or throws naming the missing ID.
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

public final class DialogSelectStopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This refers to the root itself, since bind stores the cast root here, so this field and
   * getRoot return the same view.
   */
  @NonNull
  public final LinearLayout llSelectEndStop;

  @NonNull
  public final RecyclerView rvStop;

  private DialogSelectStopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSelectEndStop, @NonNull RecyclerView rvStop) {
    this.rootView = rootView;
    this.llSelectEndStop = llSelectEndStop;
    this.rvStop = rvStop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_select_stop, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static DialogSelectStopBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      LinearLayout llSelectEndStop = (LinearLayout) rootView;

      id = R.id.rvStop;
      // The search runs over the root's descendants, not the root, so a root that itself carries
      // the rvStop ID would not match and would be reported as missing.
      RecyclerView rvStop = ViewBindings.findChildViewById(rootView, id);
      if (rvStop == null) {
        break missingId;
      }

      return new DialogSelectStopBinding((LinearLayout) rootView, llSelectEndStop, rvStop);
    }
    // This is reached only through a break, so id then holds the ID that was not found, for
    // example R.id.rvStop, turned into a "package:id/rvStop" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
