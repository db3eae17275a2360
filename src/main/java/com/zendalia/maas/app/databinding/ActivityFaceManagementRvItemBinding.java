/*
 * Binds one row of the face list: a CircleImageView, delete and edit icons and a name text on a
 * LinearLayout root. inflate builds the row and passes it to bind. bind finds iv, iv_del, ivEdit
 * and tv_name in that order and throws a NullPointerException naming the first one missing.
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

public final class ActivityFaceManagementRvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView iv;

  /**
   * ivDel and ivEdit are separate views, so each can carry its own click handler; this class sets
   * neither.
   */
  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvName;

  private ActivityFaceManagementRvItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView iv, @NonNull ImageView ivDel, @NonNull ImageView ivEdit,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivDel = ivDel;
    this.ivEdit = ivEdit;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceManagementRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceManagementRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inside a RecyclerView adapter, pass the RecyclerView as parent with attachToParent false:
    // the parent supplies row layout params, and RecyclerView adds rows itself.
    View root = inflater.inflate(R.layout.activity_face_management_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceManagementRvItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv;
      CircleImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_del;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      // This ID is camelCase while its neighbour is iv_del; R.id names must match the layout's
      // android:id text exactly, so renaming either side alone makes this lookup return null and
      // bind throw.
      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all four views were found; the LinearLayout cast still throws
      // ClassCastException for a root of another type.
      return new ActivityFaceManagementRvItemBinding((LinearLayout) rootView, iv, ivDel, ivEdit,
          tvName);
    }
    // id holds whichever of iv, iv_del, ivEdit or tv_name failed first, in that lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
