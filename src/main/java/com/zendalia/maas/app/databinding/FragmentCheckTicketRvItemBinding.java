/*
 * Binds one row of the ticket-check list: a rounded panel and five text views under a LinearLayout
 * root. bind resolves the panel and then the text views, stopping at the first one that is absent,
 * and returns a holder whose fields are all non-null. inflate builds the row and sends it through
 * bind.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundLinearLayout;

public final class FragmentCheckTicketRvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike rl in DialogSelectPayMethodRvItemBinding, this panel is a child looked up by R.id.rl,
   * so it is a separate view from getRoot.
   */
  @NonNull
  public final RoundLinearLayout rl;

  @NonNull
  public final TextView tvDirection;

  @NonNull
  public final TextView tvDown;

  @NonNull
  public final TextView tvFace;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvUp;

  private FragmentCheckTicketRvItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundLinearLayout rl, @NonNull TextView tvDirection, @NonNull TextView tvDown,
      @NonNull TextView tvFace, @NonNull TextView tvStartTime, @NonNull TextView tvUp) {
    this.rootView = rootView;
    this.rl = rl;
    this.tvDirection = tvDirection;
    this.tvDown = tvDown;
    this.tvFace = tvFace;
    this.tvStartTime = tvStartTime;
    this.tvUp = tvUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckTicketRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from, so the root's
    // layout attributes from the XML are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckTicketRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_check_ticket_rv_item, parent, false);
      if (attachToParent) {
        // If attachToParent is true and parent is null, this call throws a NullPointerException,
        // so the flag needs a non-null parent.
        parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static FragmentCheckTicketRvItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.rl;
      RoundLinearLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.tv_direction;
      TextView tvDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvDirection == null) {
        break missingId;
      }

      // The IDs mix two styles: tvDown and tvUp are camel case, while tv_direction and tv_face use
      // underscores, so an ID in the XML must match these R.id names exactly.
      id = R.id.tvDown;
      TextView tvDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDown == null) {
        break missingId;
      }

      id = R.id.tv_face;
      TextView tvFace = ViewBindings.findChildViewById(rootView, id);
      if (tvFace == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvUp;
      TextView tvUp = ViewBindings.findChildViewById(rootView, id);
      if (tvUp == null) {
        break missingId;
      }

      // For example, a row layout lacking tvUp passes the first five lookups and throws at the
      // sixth with "Missing required view with ID: package:id/tvUp", and rootView is cast only
      // here, after every lookup has succeeded.
      return new FragmentCheckTicketRvItemBinding((LinearLayout) rootView, rl, tvDirection, tvDown,
          tvFace, tvStartTime, tvUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
