/*
 * Binds the layout activity_face_management, exposing an add icon, an add row, a RecyclerView and
 * a label as typed fields on a LinearLayout root. Callers use inflate, which defers to bind, or
 * bind an existing tree directly. bind checks iv_add, ll_add_face, rv and tv_add_face in that
 * order and throws a NullPointerException with the resource name of the first that is absent. This
 * class sets no adapter on the RecyclerView.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

public final class ActivityFaceManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ivAdd and tvAddFace are exposed separately from llAddFace, so a caller can attach a click
   * handler to the row or to either child; this class attaches none.
   */
  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final LinearLayout llAddFace;

  /**
   * R.id.rv is the same constant that ActivityFeedbackBinding looks up, since IDs are shared
   * across layouts; each binding searches only beneath its own root, so the two lookups never see
   * each other's views.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvAddFace;

  private ActivityFaceManagementBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAdd,
      @NonNull LinearLayout llAddFace, @NonNull RecyclerView rv, @NonNull TextView tvAddFace) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.llAddFace = llAddFace;
    this.rv = rv;
    this.tvAddFace = tvAddFace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done below only when asked, so bind always gets
    // this layout's own root.
    View root = inflater.inflate(R.layout.activity_face_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceManagementBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break leaves it naming the missing view; if only rv is
    // absent, id is R.id.rv and tv_add_face is never checked.
    missingId: {
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ll_add_face;
      LinearLayout llAddFace = ViewBindings.findChildViewById(rootView, id);
      if (llAddFace == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_add_face;
      TextView tvAddFace = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFace == null) {
        break missingId;
      }

      return new ActivityFaceManagementBinding((LinearLayout) rootView, ivAdd, llAddFace, rv,
          tvAddFace);
    }
    // getResourceName turns the int ID into its full package:id/name form for the message and
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
