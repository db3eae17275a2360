/*
 * Binds the navigator_activity_vp2_rv_item layout: a LinearLayout root with a RecyclerView rvSteps
 * and two TextViews, tvDetail and tvDuration. inflate creates the view tree and passes its root to
 * bind. bind finds the three children by id, in order, and builds the binding only when all three
 * exist; otherwise it throws a NullPointerException naming the first id not found.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

/** Type: LinearLayout */
public final class NavigatorActivityVp2RvItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final RecyclerView rvSteps;

  @NonNull public final TextView tvDetail;

  @NonNull public final TextView tvDuration;

  private NavigatorActivityVp2RvItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSteps, @NonNull TextView tvDetail, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.rvSteps = rvSteps;
    this.tvDetail = tvDetail;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorActivityVp2RvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorActivityVp2RvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the LinearLayout root that bind casts; attaching,
    // when asked for, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.navigator_activity_vp2_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorActivityVp2RvItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches only below rootView, so each id must be on a descendant, not on
      // the root itself.
      id = R.id.rvSteps;
      RecyclerView rvSteps = ViewBindings.findChildViewById(rootView, id);
      if (rvSteps == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type fails with ClassCastException
      // after all three lookups pass.
      return new NavigatorActivityVp2RvItemBinding((LinearLayout) rootView, rvSteps, tvDetail,
          tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
