/*
 * Binds the views of the navigator_fragment_navigation_setting layout to one object with typed,
 * non-null fields. Callers either inflate the layout through one of the two inflate overloads,
 * both of which end in bind, or call bind on a view they already hold. bind looks up each required
 * child by resource id in a fixed order. It then either builds the object or throws, so a caller
 * never receives a binding with a null field. The root must be a ConstraintLayout, because bind
 * casts it to that type and getRoot returns it as one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;
import com.tencent.navi.view.IntelligentRouteView;

/**
 * Instances come only from bind through the private constructor, and every field is final, so the
 * set of views is fixed once the binding exists.
 */
public final class NavigatorFragmentNavigationSettingBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which meets the ViewBinding contract with the
     * narrower ConstraintLayout return type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A custom view from com.tencent.navi.view, found under R.id.intelligent_route_view; its
     * behavior is defined in that class, not here.
     */
    @NonNull
    public final IntelligentRouteView intelligentRouteView;

    /**
     * The three LinearLayout fields map to ll_broadcast_mode, ll_car_head and ll_day_night_mode;
     * every public field after them is a TextView.
     */
    @NonNull
    public final LinearLayout llBroadcastMode;

    @NonNull
    public final LinearLayout llCarHead;

    @NonNull
    public final LinearLayout llDayNightMode;

    @NonNull
    public final TextView tvBroadcastMode;

    @NonNull
    public final TextView tvCarHeadFront;

    @NonNull
    public final TextView tvCarHeadNorth;

    @NonNull
    public final TextView tvDayNightMode;

    @NonNull
    public final TextView tvLinePreferences;

    @NonNull
    public final TextView tvModeAuto;

    @NonNull
    public final TextView tvModeDaylight;

    @NonNull
    public final TextView tvModeNight;

    @NonNull
    public final TextView tvMute;

    @NonNull
    public final TextView tvNavigationView;

    @NonNull
    public final TextView tvPictureSetting;

    @NonNull
    public final TextView tvVoiceBroadcast;

    private NavigatorFragmentNavigationSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull IntelligentRouteView intelligentRouteView, @NonNull LinearLayout llBroadcastMode,
            @NonNull LinearLayout llCarHead, @NonNull LinearLayout llDayNightMode,
            @NonNull TextView tvBroadcastMode, @NonNull TextView tvCarHeadFront,
            @NonNull TextView tvCarHeadNorth, @NonNull TextView tvDayNightMode,
            @NonNull TextView tvLinePreferences, @NonNull TextView tvModeAuto,
            @NonNull TextView tvModeDaylight, @NonNull TextView tvModeNight,
            @NonNull TextView tvMute, @NonNull TextView tvNavigationView,
            @NonNull TextView tvPictureSetting, @NonNull TextView tvVoiceBroadcast) {
        this.rootView = rootView;
        this.intelligentRouteView = intelligentRouteView;
        this.llBroadcastMode = llBroadcastMode;
        this.llCarHead = llCarHead;
        this.llDayNightMode = llDayNightMode;
        this.tvBroadcastMode = tvBroadcastMode;
        this.tvCarHeadFront = tvCarHeadFront;
        this.tvCarHeadNorth = tvCarHeadNorth;
        this.tvDayNightMode = tvDayNightMode;
        this.tvLinePreferences = tvLinePreferences;
        this.tvModeAuto = tvModeAuto;
        this.tvModeDaylight = tvModeDaylight;
        this.tvModeNight = tvModeNight;
        this.tvMute = tvMute;
        this.tvNavigationView = tvNavigationView;
        this.tvPictureSetting = tvPictureSetting;
        this.tvVoiceBroadcast = tvVoiceBroadcast;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): with no parent, the root's layout_ attributes are
     * not resolved against a container, and the caller must add getRoot() to a view tree itself.
     */
    @NonNull
    public static NavigatorFragmentNavigationSettingBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * root supplies the layout params for the inflated root; when attachToRoot is true, root must
     * be non-null because addView is called on it.
     */
    @NonNull
    public static NavigatorFragmentNavigationSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflating with attachToRoot false makes LayoutInflater return the layout's own root
        // instead of the parent, which is the view bind needs; attaching is done by hand below.
        View rootView = inflater.inflate(R.layout.navigator_fragment_navigation_setting, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        // Runs after any addView, so a missing child makes bind throw while the view is already
        // inside root.
        return bind(rootView);
    }

    /**
     * Works on any view inflated from this layout, provided it is a ConstraintLayout holding all
     * sixteen required ids.
     */
    @NonNull
    public static NavigatorFragmentNavigationSettingBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was not
        // found.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the constructor call and
        // landing on the error path after it; only a full pass reaches the return.
        missingId: {
            id = R.id.intelligent_route_view;
            // ViewBindings.findChildViewById searches below rootView, not rootView itself, and
            // returns null when no view matches; the generic result is cast to the local's type,
            // so a view of another class under this id fails with ClassCastException instead.
            IntelligentRouteView intelligentRouteView = ViewBindings.findChildViewById(rootView, id);
            if (intelligentRouteView == null) {
                break missingId;
            }

            id = R.id.ll_broadcast_mode;
            LinearLayout llBroadcastMode = ViewBindings.findChildViewById(rootView, id);
            if (llBroadcastMode == null) {
                break missingId;
            }

            id = R.id.ll_car_head;
            LinearLayout llCarHead = ViewBindings.findChildViewById(rootView, id);
            if (llCarHead == null) {
                break missingId;
            }

            id = R.id.ll_day_night_mode;
            LinearLayout llDayNightMode = ViewBindings.findChildViewById(rootView, id);
            if (llDayNightMode == null) {
                break missingId;
            }

            id = R.id.tv_broadcast_mode;
            TextView tvBroadcastMode = ViewBindings.findChildViewById(rootView, id);
            if (tvBroadcastMode == null) {
                break missingId;
            }

            id = R.id.tv_car_head_front;
            TextView tvCarHeadFront = ViewBindings.findChildViewById(rootView, id);
            if (tvCarHeadFront == null) {
                break missingId;
            }

            id = R.id.tv_car_head_north;
            TextView tvCarHeadNorth = ViewBindings.findChildViewById(rootView, id);
            if (tvCarHeadNorth == null) {
                break missingId;
            }

            // Lookups run in field order and stop at the first miss: if both tv_day_night_mode and
            // tv_mute were absent, only tv_day_night_mode would be reported.
            id = R.id.tv_day_night_mode;
            TextView tvDayNightMode = ViewBindings.findChildViewById(rootView, id);
            if (tvDayNightMode == null) {
                break missingId;
            }

            id = R.id.tv_line_preferences;
            TextView tvLinePreferences = ViewBindings.findChildViewById(rootView, id);
            if (tvLinePreferences == null) {
                break missingId;
            }

            id = R.id.tv_mode_auto;
            TextView tvModeAuto = ViewBindings.findChildViewById(rootView, id);
            if (tvModeAuto == null) {
                break missingId;
            }

            id = R.id.tv_mode_daylight;
            TextView tvModeDaylight = ViewBindings.findChildViewById(rootView, id);
            if (tvModeDaylight == null) {
                break missingId;
            }

            id = R.id.tv_mode_night;
            TextView tvModeNight = ViewBindings.findChildViewById(rootView, id);
            if (tvModeNight == null) {
                break missingId;
            }

            id = R.id.tv_mute;
            TextView tvMute = ViewBindings.findChildViewById(rootView, id);
            if (tvMute == null) {
                break missingId;
            }

            id = R.id.tv_navigation_view;
            TextView tvNavigationView = ViewBindings.findChildViewById(rootView, id);
            if (tvNavigationView == null) {
                break missingId;
            }

            id = R.id.tv_picture_setting;
            TextView tvPictureSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvPictureSetting == null) {
                break missingId;
            }

            id = R.id.tv_voice_broadcast;
            TextView tvVoiceBroadcast = ViewBindings.findChildViewById(rootView, id);
            if (tvVoiceBroadcast == null) {
                break missingId;
            }

            // The cast runs only after every child was found, and throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new NavigatorFragmentNavigationSettingBinding((ConstraintLayout) rootView,
                    intelligentRouteView, llBroadcastMode, llCarHead, llDayNightMode,
                    tvBroadcastMode, tvCarHeadFront, tvCarHeadNorth, tvDayNightMode,
                    tvLinePreferences, tvModeAuto, tvModeDaylight, tvModeNight, tvMute,
                    tvNavigationView, tvPictureSetting, tvVoiceBroadcast);
        }
        // getResourceName turns the int id back into its package:type/entry name; for example, a
        // missing tv_mute yields a message ending in id/tv_mute, which is easier to trace than the
        // raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException fits the @NonNull contract: a layout without this view cannot
        // yield a complete binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
