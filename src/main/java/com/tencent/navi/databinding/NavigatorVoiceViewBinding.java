/*
 * Binds the navigator_voice_view layout: three ConstraintLayout sections (clVoiceIdentify,
 * clVoiceRecord, clVoiceStandby), four ImageViews, four TextViews, and the root, which is also
 * exposed as container. inflate builds the view tree and passes its root to bind. bind looks up
 * the eleven children by id in declaration order and builds the binding only when all are present.
 * The first missing child ends binding with a NullPointerException naming its resource id. The
 * fields are final, so a binding stays tied to the one view tree it was built from.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorVoiceViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clVoiceIdentify;

  @NonNull
  public final ConstraintLayout clVoiceRecord;

  @NonNull
  public final ConstraintLayout clVoiceStandby;

  /**
   * bind sets this to the root view itself rather than looking it up, so it and getRoot() return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivVoiceAnim;

  @NonNull
  public final ImageView ivVoiceClose;

  @NonNull
  public final ImageView ivVoiceLogo;

  @NonNull
  public final ImageView ivVoiceSetting;

  @NonNull
  public final TextView tvRecordText;

  @NonNull
  public final TextView tvRecordTips;

  @NonNull
  public final TextView tvVoiceStatus;

  @NonNull
  public final TextView tvVoiceStatusStandby;

  /**
   * Only bind calls this, with every argument already checked for null and container equal to
   * rootView.
   */
  private NavigatorVoiceViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clVoiceIdentify, @NonNull ConstraintLayout clVoiceRecord,
      @NonNull ConstraintLayout clVoiceStandby, @NonNull ConstraintLayout container,
      @NonNull ImageView ivVoiceAnim, @NonNull ImageView ivVoiceClose, @NonNull ImageView ivVoiceLogo,
      @NonNull ImageView ivVoiceSetting, @NonNull TextView tvRecordText,
      @NonNull TextView tvRecordTips, @NonNull TextView tvVoiceStatus,
      @NonNull TextView tvVoiceStatusStandby) {
    this.rootView = rootView;
    this.clVoiceIdentify = clVoiceIdentify;
    this.clVoiceRecord = clVoiceRecord;
    this.clVoiceStandby = clVoiceStandby;
    this.container = container;
    this.ivVoiceAnim = ivVoiceAnim;
    this.ivVoiceClose = ivVoiceClose;
    this.ivVoiceLogo = ivVoiceLogo;
    this.ivVoiceSetting = ivVoiceSetting;
    this.tvRecordText = tvRecordText;
    this.tvRecordTips = tvRecordTips;
    this.tvVoiceStatus = tvVoiceStatus;
    this.tvVoiceStatusStandby = tvVoiceStatusStandby;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorVoiceViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorVoiceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent used only for layout params. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.navigator_voice_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorVoiceViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The three section layouts are found first. If cl_voice_record is missing, cl_voice_identify
    // has already succeeded, id is R.id.cl_voice_record, and the exception names it.
    missingId: {
      id = R.id.cl_voice_identify;
      ConstraintLayout clVoiceIdentify = ViewBindings.findChildViewById(rootView, id);
      if (clVoiceIdentify == null) {
        break missingId;
      }

      id = R.id.cl_voice_record;
      ConstraintLayout clVoiceRecord = ViewBindings.findChildViewById(rootView, id);
      if (clVoiceRecord == null) {
        break missingId;
      }

      id = R.id.cl_voice_standby;
      ConstraintLayout clVoiceStandby = ViewBindings.findChildViewById(rootView, id);
      if (clVoiceStandby == null) {
        break missingId;
      }

      // Needs no lookup and sets no id, so a failure after this point still reports a child's id.
      // A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.iv_voice_anim;
      ImageView ivVoiceAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceAnim == null) {
        break missingId;
      }

      id = R.id.iv_voice_close;
      ImageView ivVoiceClose = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceClose == null) {
        break missingId;
      }

      id = R.id.iv_voice_logo;
      ImageView ivVoiceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceLogo == null) {
        break missingId;
      }

      id = R.id.iv_voice_setting;
      ImageView ivVoiceSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceSetting == null) {
        break missingId;
      }

      id = R.id.tv_record_text;
      TextView tvRecordText = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordText == null) {
        break missingId;
      }

      id = R.id.tv_record_tips;
      TextView tvRecordTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTips == null) {
        break missingId;
      }

      id = R.id.tv_voice_status;
      TextView tvVoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceStatus == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor below means all eleven children were found.
      id = R.id.tv_voice_status_standby;
      TextView tvVoiceStatusStandby = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceStatusStandby == null) {
        break missingId;
      }

      return new NavigatorVoiceViewBinding((ConstraintLayout) rootView, clVoiceIdentify,
          clVoiceRecord, clVoiceStandby, container, ivVoiceAnim, ivVoiceClose, ivVoiceLogo,
          ivVoiceSetting, tvRecordText, tvRecordTips, tvVoiceStatus, tvVoiceStatusStandby);
    }
    // getResourceName turns the failed numeric id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
