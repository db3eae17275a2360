/*
 * Binds the voice permission dialog layout: a LinearLayout root whose eleven required children are
 * a ConstraintLayout, an ImageView, a custom SwitchButton, seven TextViews and a divider View.
 * inflate builds the tree detached unless asked to attach, and bind then resolves each child by id
 * in field order. A binding is created only once all eleven are found; otherwise a
 * NullPointerException names the first missing id and no partial binding is returned.
 */
package com.tencent.navi.databinding;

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

import com.tencent.navi.R;
import com.tencent.navi.view.SwitchButton;

public final class NavigatorDialogVoicePermissionBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * Found by id like every other field; the permission views are looked up from the root, not from
   * this layout, so their place in the tree does not matter to bind.
   */
  @NonNull public final ConstraintLayout clPermission;

  @NonNull public final ImageView ivPermission;

  /**
   * Typed as the custom SwitchButton; a view of a different class under sb_permission would throw
   * ClassCastException in bind rather than the missing-view error.
   */
  @NonNull public final SwitchButton sbPermission;

  @NonNull public final TextView tvCancel;

  @NonNull public final TextView tvConfirm;

  @NonNull public final TextView tvContent;

  @NonNull public final TextView tvPermission;

  @NonNull public final TextView tvPermissionContent;

  @NonNull public final TextView tvPermissionTips;

  @NonNull public final TextView tvTitle;

  @NonNull public final View viewLine;

  /**
   * Private, so instances come only from bind, which passes every argument non-null.
   */
  private NavigatorDialogVoicePermissionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clPermission, @NonNull ImageView ivPermission,
      @NonNull SwitchButton sbPermission, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvContent, @NonNull TextView tvPermission,
      @NonNull TextView tvPermissionContent, @NonNull TextView tvPermissionTips,
      @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.clPermission = clPermission;
    this.ivPermission = ivPermission;
    this.sbPermission = sbPermission;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvPermission = tvPermission;
    this.tvPermissionContent = tvPermissionContent;
    this.tvPermissionTips = tvPermissionTips;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorDialogVoicePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and leaves the root detached; the caller adds getRoot() wherever
    // the dialog needs it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorDialogVoicePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; attachment is done by the next step, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.navigator_dialog_voice_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorDialogVoicePermissionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // Lookups run in field order, so if cl_permission is absent the report names it even when
      // later ids are missing too.
      id = R.id.cl_permission;
      ConstraintLayout clPermission = ViewBindings.findChildViewById(rootView, id);
      if (clPermission == null) {
        break missingId;
      }

      id = R.id.iv_permission;
      ImageView ivPermission = ViewBindings.findChildViewById(rootView, id);
      if (ivPermission == null) {
        break missingId;
      }

      id = R.id.sb_permission;
      SwitchButton sbPermission = ViewBindings.findChildViewById(rootView, id);
      if (sbPermission == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      TextView tvPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tv_permission_content;
      TextView tvPermissionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionContent == null) {
        break missingId;
      }

      id = R.id.tv_permission_tips;
      TextView tvPermissionTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout's root is not a LinearLayout.
      return new NavigatorDialogVoicePermissionBinding((LinearLayout) rootView, clPermission,
          ivPermission, sbPermission, tvCancel, tvConfirm, tvContent, tvPermission,
          tvPermissionContent, tvPermissionTips, tvTitle, viewLine);
    }
    // Example: if only tv_permission_tips is absent, the eight lookups before it succeed, id holds
    // tv_permission_tips, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
