/*
 * Gives typed access to the views of the navigator_fragment_voice_setting layout, whose root is a
 * NestedScrollView. Either inflate overload builds the view tree and passes its root to bind, or a
 * caller can hand an already inflated root straight to bind. bind looks up nine child views by id
 * and stops at the first one it cannot find. If all nine are found, it stores them with the root
 * in one instance whose final fields stay tied to that tree.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;
import com.tencent.navi.view.SwitchButton;

/**
 * Every reference is final and is set once in the private constructor, so instances come only from
 * bind.
 */
public final class NavigatorFragmentVoiceSettingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout llFindLocationContent;

  @NonNull
  public final LinearLayout llSearchLineContent;

  /**
   * The lookup in bind assigns to this type, so the layout's view with this id must be a
   * ConstraintLayout or the assignment throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llSkillsCenterContent;

  @NonNull
  public final LinearLayout llVoiceSettingContent;

  @NonNull
  public final SwitchButton sbVoiceSetting;

  @NonNull
  public final TextView tvFindLocation;

  @NonNull
  public final TextView tvSearchLine;

  @NonNull
  public final TextView tvSkillsCenter;

  @NonNull
  public final TextView tvVoiceSetting;

  private NavigatorFragmentVoiceSettingBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout llFindLocationContent, @NonNull LinearLayout llSearchLineContent,
      @NonNull ConstraintLayout llSkillsCenterContent,
      @NonNull LinearLayout llVoiceSettingContent, @NonNull SwitchButton sbVoiceSetting,
      @NonNull TextView tvFindLocation, @NonNull TextView tvSearchLine,
      @NonNull TextView tvSkillsCenter, @NonNull TextView tvVoiceSetting) {
    this.rootView = rootView;
    this.llFindLocationContent = llFindLocationContent;
    this.llSearchLineContent = llSearchLineContent;
    this.llSkillsCenterContent = llSkillsCenterContent;
    this.llVoiceSettingContent = llVoiceSettingContent;
    this.sbVoiceSetting = sbVoiceSetting;
    this.tvFindLocation = tvFindLocation;
    this.tvSearchLine = tvSearchLine;
    this.tvSkillsCenter = tvSkillsCenter;
    this.tvVoiceSetting = tvVoiceSetting;
  }

  /**
   * Returns the same NestedScrollView that bind obtained by casting the root it was given.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorFragmentVoiceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorFragmentVoiceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the layout root; the parent only
    // supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.navigator_fragment_voice_setting, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the fixed order below, so with both tv_search_line and tv_voice_setting absent
   * the message names tv_search_line.
   */
  @NonNull
  public static NavigatorFragmentVoiceSettingBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Each lookup assigns id before searching, so whichever check breaks out leaves id holding
    // exactly the id that failed.
    missingId: {
      id = R.id.ll_find_location_content;
      LinearLayout llFindLocationContent = ViewBindings.findChildViewById(rootView, id);
      if (llFindLocationContent == null) {
        break missingId;
      }

      id = R.id.ll_search_line_content;
      LinearLayout llSearchLineContent = ViewBindings.findChildViewById(rootView, id);
      if (llSearchLineContent == null) {
        break missingId;
      }

      id = R.id.ll_skills_center_content;
      ConstraintLayout llSkillsCenterContent = ViewBindings.findChildViewById(rootView, id);
      if (llSkillsCenterContent == null) {
        break missingId;
      }

      id = R.id.ll_voice_setting_content;
      LinearLayout llVoiceSettingContent = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceSettingContent == null) {
        break missingId;
      }

      id = R.id.sb_voice_setting;
      SwitchButton sbVoiceSetting = ViewBindings.findChildViewById(rootView, id);
      if (sbVoiceSetting == null) {
        break missingId;
      }

      id = R.id.tv_find_location;
      TextView tvFindLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvFindLocation == null) {
        break missingId;
      }

      id = R.id.tv_search_line;
      TextView tvSearchLine = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchLine == null) {
        break missingId;
      }

      id = R.id.tv_skills_center;
      TextView tvSkillsCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvSkillsCenter == null) {
        break missingId;
      }

      id = R.id.tv_voice_setting;
      TextView tvVoiceSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceSetting == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast needs a NestedScrollView root and
      // otherwise throws ClassCastException.
      return new NavigatorFragmentVoiceSettingBinding((NestedScrollView) rootView,
          llFindLocationContent, llSearchLineContent, llSkillsCenterContent, llVoiceSettingContent,
          sbVoiceSetting, tvFindLocation, tvSearchLine, tvSkillsCenter, tvVoiceSetting);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
