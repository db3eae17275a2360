/*
 * Gives typed access to the three required children of the activity_requirement_detail_rv_item
 * layout. Both inflate overloads inflate the layout and pass its root to bind. bind finds each
 * child by id and builds the object only when all of them exist; otherwise it throws a
 * NullPointerException naming the first id it could not find. A returned instance therefore never
 * holds a null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityRequirementDetailRvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView iv;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final TextView tvCompanyName;

  /**
   * Private, so instances come only from bind after every argument has passed its null check.
   */
  private ActivityRequirementDetailRvItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView iv, @NonNull ImageView ivPhone, @NonNull TextView tvCompanyName) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivPhone = ivPhone;
    this.tvCompanyName = tvCompanyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequirementDetailRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's layout_ attributes are not applied until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequirementDetailRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told false and attaching is done by hand, so parent only supplies
    // layout parameters here; attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_requirement_detail_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequirementDetailRvItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.iv;
      CircleImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ivPhone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.tvCompanyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      return new ActivityRequirementDetailRvItemBinding((LinearLayout) rootView, iv, ivPhone,
          tvCompanyName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
