/*
 * Binds the navigator_activity_setting layout: a ConstraintLayout root with a FrameLayout, five
 * ImageViews, seven TextViews, one plain View, a NavigatorVoiceView and a NavigatorTitleBarBinding
 * built from the title_bar view. Control enters through inflate, or directly through bind. bind
 * resolves the sixteen ids one after another, wraps the title bar view in its binding when that
 * view is reached, and calls the private constructor only after all sixteen are found. Fields are
 * public final and never reassigned, so callers read views straight from the binding. The first
 * missing id ends bind with a NullPointerException that names it.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;
import com.tencent.navi.view.NavigatorVoiceView;

/** Type: ConstraintLayout */
public final class NavigatorActivitySettingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as the ConstraintLayout that bind cast it to.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final FrameLayout frameContainer;

  @NonNull public final ImageView ivCollection;

  @NonNull public final ImageView ivHeadPortrait;

  @NonNull public final ImageView ivNavigationSetting;

  @NonNull public final ImageView ivRemindSetting;

  @NonNull public final ImageView ivVoiceSetting;

  /**
   * Holds a binding object built from the title_bar view, not the view itself.
   */
  @NonNull public final NavigatorTitleBarBinding titleBar;

  @NonNull public final TextView tvCollection;

  @NonNull public final TextView tvLogOut;

  @NonNull public final TextView tvNavigationSetting;

  @NonNull public final TextView tvPersonName;

  @NonNull public final TextView tvPersonPhone;

  @NonNull public final TextView tvRemindSetting;

  @NonNull public final TextView tvVoiceSetting;

  @NonNull public final View viewLine;

  @NonNull public final NavigatorVoiceView voiceView;

  /**
   * Private; bind is its only caller and supplies every argument after its null check, in the same
   * order as the fields.
   */
  private NavigatorActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull ImageView ivCollection,
      @NonNull ImageView ivHeadPortrait, @NonNull ImageView ivNavigationSetting,
      @NonNull ImageView ivRemindSetting, @NonNull ImageView ivVoiceSetting,
      @NonNull NavigatorTitleBarBinding titleBar, @NonNull TextView tvCollection,
      @NonNull TextView tvLogOut, @NonNull TextView tvNavigationSetting,
      @NonNull TextView tvPersonName, @NonNull TextView tvPersonPhone,
      @NonNull TextView tvRemindSetting, @NonNull TextView tvVoiceSetting, @NonNull View viewLine,
      @NonNull NavigatorVoiceView voiceView) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.ivCollection = ivCollection;
    this.ivHeadPortrait = ivHeadPortrait;
    this.ivNavigationSetting = ivNavigationSetting;
    this.ivRemindSetting = ivRemindSetting;
    this.ivVoiceSetting = ivVoiceSetting;
    this.titleBar = titleBar;
    this.tvCollection = tvCollection;
    this.tvLogOut = tvLogOut;
    this.tvNavigationSetting = tvNavigationSetting;
    this.tvPersonName = tvPersonName;
    this.tvPersonPhone = tvPersonPhone;
    this.tvRemindSetting = tvRemindSetting;
    this.tvVoiceSetting = tvVoiceSetting;
    this.viewLine = viewLine;
    this.voiceView = voiceView;
  }

  /**
   * Returns ConstraintLayout rather than View, narrowing the ViewBinding signature so call sites
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no parent to build layout params from
   * and is not attached.
   */
  @NonNull
  public static NavigatorActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself, which is what bind
    // must receive; the optional attach is done by hand next.
    View root = inflater.inflate(R.layout.navigator_activity_setting, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The first of sixteen ordered lookups; if frame_container and voice_view are both absent,
      // the message names only frame_container.
      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.iv_collection;
      ImageView ivCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.iv_head_portrait;
      ImageView ivHeadPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadPortrait == null) {
        break missingId;
      }

      id = R.id.iv_navigation_setting;
      ImageView ivNavigationSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigationSetting == null) {
        break missingId;
      }

      id = R.id.iv_remind_setting;
      ImageView ivRemindSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivRemindSetting == null) {
        break missingId;
      }

      id = R.id.iv_voice_setting;
      ImageView ivVoiceSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceSetting == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // title_bar is fetched as a plain View and wrapped by NavigatorTitleBarBinding.bind before
      // the tv_ lookups run.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Any exception from this nested bind surfaces here, ahead of checks on the views listed
      // after it.
      NavigatorTitleBarBinding binding_titleBar = NavigatorTitleBarBinding.bind(titleBar);

      id = R.id.tv_collection;
      TextView tvCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvCollection == null) {
        break missingId;
      }

      id = R.id.tv_log_out;
      TextView tvLogOut = ViewBindings.findChildViewById(rootView, id);
      if (tvLogOut == null) {
        break missingId;
      }

      id = R.id.tv_navigation_setting;
      TextView tvNavigationSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigationSetting == null) {
        break missingId;
      }

      id = R.id.tv_person_name;
      TextView tvPersonName = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonName == null) {
        break missingId;
      }

      id = R.id.tv_person_phone;
      TextView tvPersonPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonPhone == null) {
        break missingId;
      }

      id = R.id.tv_remind_setting;
      TextView tvRemindSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindSetting == null) {
        break missingId;
      }

      id = R.id.tv_voice_setting;
      TextView tvVoiceSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceSetting == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.voice_view;
      NavigatorVoiceView voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly; seven TextView
      // arguments sit in a row, so swapping two of them would still compile but bind the wrong
      // views to the fields.
      return new NavigatorActivitySettingBinding((ConstraintLayout) rootView, frameContainer,
          ivCollection, ivHeadPortrait, ivNavigationSetting, ivRemindSetting, ivVoiceSetting,
          binding_titleBar, tvCollection, tvLogOut, tvNavigationSetting, tvPersonName, tvPersonPhone,
          tvRemindSetting, tvVoiceSetting, viewLine, voiceView);
    }
    // id holds whichever value was assigned just before the failing check; getResourceName yields
    // its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null so the @NonNull result of bind holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
