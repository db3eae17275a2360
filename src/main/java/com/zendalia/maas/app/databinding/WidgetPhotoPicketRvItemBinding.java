/*
 * Binds widget_photo_picket_rv_item, whose LinearLayout root is exposed twice, as getRoot() and as
 * llRoot, alongside six children found by id. The inflate overloads inflate and optionally attach
 * the root, then hand it to bind. bind returns a binding only when every child is present.
 * Otherwise it throws naming the first missing child.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundLinearLayout;

public final class WidgetPhotoPicketRvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clPhoto;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final RoundLinearLayout llAdd;

  /**
   * Not a child lookup: bind fills this field by casting the root, so it is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvAdd;

  private WidgetPhotoPicketRvItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clPhoto, @NonNull ImageView ivAdd, @NonNull ImageView ivDel,
      @NonNull ImageView ivPhoto, @NonNull RoundLinearLayout llAdd, @NonNull LinearLayout llRoot,
      @NonNull TextView tvAdd) {
    this.rootView = rootView;
    this.clPhoto = clPhoto;
    this.ivAdd = ivAdd;
    this.ivDel = ivDel;
    this.ivPhoto = ivPhoto;
    this.llAdd = llAdd;
    this.llRoot = llRoot;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPhotoPicketRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPhotoPicketRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. Attaching is done by addView only when attachToParent
    // is true, so a null parent with true throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_photo_picket_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPhotoPicketRvItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so after a break it identifies the absent view. A layout
    // lacking ivDel, for example, leaves id at R.id.ivDel and skips the ivPhoto, llAdd and tvAdd
    // lookups.
    missingId: {
      id = R.id.clPhoto;
      ConstraintLayout clPhoto = ViewBindings.findChildViewById(rootView, R.id.clPhoto);
      if (clPhoto == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, R.id.ivAdd);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivDel;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, R.id.ivDel);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, R.id.ivPhoto);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.llAdd;
      RoundLinearLayout llAdd = ViewBindings.findChildViewById(rootView, R.id.llAdd);
      if (llAdd == null) {
        break missingId;
      }

      // This cast sits between the llAdd and tvAdd lookups. A root that is not a LinearLayout
      // therefore throws ClassCastException only after the first five children were found, and
      // that error wins over a missing tvAdd.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tvAdd;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, R.id.tvAdd);
      if (tvAdd == null) {
        break missingId;
      }

      return new WidgetPhotoPicketRvItemBinding((LinearLayout) rootView, clPhoto, ivAdd, ivDel,
          ivPhoto, llAdd, llRoot, tvAdd);
    }
    // getResourceName converts the stored id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
