/*
 * Binds the navigator_fragment_remind_setting layout, whose root is a NestedScrollView, to twenty
 * typed fields: nine SwitchButton toggles and eleven TextViews. The two inflate overloads build
 * the tree without attaching, optionally add it to root, and pass it to bind. bind resolves each
 * id in a fixed order and either returns a binding with every field set or throws, naming the
 * first id it could not find. The fields are public and final, so callers read and wire the views
 * directly; the class holds no other state.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;
import com.tencent.navi.view.SwitchButton;

/**
 * Built only through the private constructor from bind, so no instance exists with a view left
 * unresolved.
 */
public final class NavigatorFragmentRemindSettingBinding implements ViewBinding {
    /**
     * Typed as NestedScrollView so getRoot can return that type and callers need no cast.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Each SwitchButton field has a TextView field with the same suffix, such as sbStartRemind and
     * tvStartRemind; nothing in this class links them beyond the names. tvAdjointModel and
     * tvNavigationModel have no matching switch.
     */
    @NonNull
    public final SwitchButton sbAccidentRemind;

    @NonNull
    public final SwitchButton sbConstructionRemind;

    @NonNull
    public final SwitchButton sbGreenLightTrafficRemind;

    @NonNull
    public final SwitchButton sbNavigationAccidentRemind;

    @NonNull
    public final SwitchButton sbNavigationConstructionRemind;

    @NonNull
    public final SwitchButton sbNavigationTrafficLightWarning;

    @NonNull
    public final SwitchButton sbRunRedLightRemind;

    @NonNull
    public final SwitchButton sbStartRemind;

    @NonNull
    public final SwitchButton sbTrafficLightWarning;

    @NonNull
    public final TextView tvAccidentRemind;

    @NonNull
    public final TextView tvAdjointModel;

    @NonNull
    public final TextView tvConstructionRemind;

    @NonNull
    public final TextView tvGreenLightTrafficRemind;

    @NonNull
    public final TextView tvNavigationAccidentRemind;

    @NonNull
    public final TextView tvNavigationConstructionRemind;

    @NonNull
    public final TextView tvNavigationModel;

    @NonNull
    public final TextView tvNavigationTrafficLightWarning;

    @NonNull
    public final TextView tvRunRedLightRemind;

    @NonNull
    public final TextView tvStartRemind;

    @NonNull
    public final TextView tvTrafficLightWarning;

    /**
     * Parameter order follows the order in which bind resolves the ids, switches first and then
     * text views. Adding a view means changing the fields, this signature, the assignments and
     * bind together, keeping the positions aligned, because many parameters share a type and a
     * swap would still compile.
     */
    private NavigatorFragmentRemindSettingBinding(@NonNull NestedScrollView rootView,
            @NonNull SwitchButton sbAccidentRemind, @NonNull SwitchButton sbConstructionRemind,
            @NonNull SwitchButton sbGreenLightTrafficRemind,
            @NonNull SwitchButton sbNavigationAccidentRemind,
            @NonNull SwitchButton sbNavigationConstructionRemind,
            @NonNull SwitchButton sbNavigationTrafficLightWarning,
            @NonNull SwitchButton sbRunRedLightRemind, @NonNull SwitchButton sbStartRemind,
            @NonNull SwitchButton sbTrafficLightWarning, @NonNull TextView tvAccidentRemind,
            @NonNull TextView tvAdjointModel, @NonNull TextView tvConstructionRemind,
            @NonNull TextView tvGreenLightTrafficRemind,
            @NonNull TextView tvNavigationAccidentRemind,
            @NonNull TextView tvNavigationConstructionRemind,
            @NonNull TextView tvNavigationModel, @NonNull TextView tvNavigationTrafficLightWarning,
            @NonNull TextView tvRunRedLightRemind, @NonNull TextView tvStartRemind,
            @NonNull TextView tvTrafficLightWarning) {
        this.rootView = rootView;
        this.sbAccidentRemind = sbAccidentRemind;
        this.sbConstructionRemind = sbConstructionRemind;
        this.sbGreenLightTrafficRemind = sbGreenLightTrafficRemind;
        this.sbNavigationAccidentRemind = sbNavigationAccidentRemind;
        this.sbNavigationConstructionRemind = sbNavigationConstructionRemind;
        this.sbNavigationTrafficLightWarning = sbNavigationTrafficLightWarning;
        this.sbRunRedLightRemind = sbRunRedLightRemind;
        this.sbStartRemind = sbStartRemind;
        this.sbTrafficLightWarning = sbTrafficLightWarning;
        this.tvAccidentRemind = tvAccidentRemind;
        this.tvAdjointModel = tvAdjointModel;
        this.tvConstructionRemind = tvConstructionRemind;
        this.tvGreenLightTrafficRemind = tvGreenLightTrafficRemind;
        this.tvNavigationAccidentRemind = tvNavigationAccidentRemind;
        this.tvNavigationConstructionRemind = tvNavigationConstructionRemind;
        this.tvNavigationModel = tvNavigationModel;
        this.tvNavigationTrafficLightWarning = tvNavigationTrafficLightWarning;
        this.tvRunRedLightRemind = tvRunRedLightRemind;
        this.tvStartRemind = tvStartRemind;
        this.tvTrafficLightWarning = tvTrafficLightWarning;
    }

    /**
     * Returns the same NestedScrollView that bind received, without another lookup.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): with no parent, the root's layout_ attributes
     * are not resolved, and the caller attaches getRoot() itself.
     */
    @NonNull
    public static NavigatorFragmentRemindSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * root provides layout params for the inflated root; pass a non-null root whenever
     * attachToRoot is true, since addView is called on it.
     */
    @NonNull
    public static NavigatorFragmentRemindSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot is false so LayoutInflater returns the layout's own NestedScrollView, not
        // the parent; with true it would return root, and bind would look up children and cast the
        // wrong view.
        View rootView = inflater.inflate(R.layout.navigator_fragment_remind_setting, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        // bind runs after the optional addView, so a failed lookup throws while the view may
        // already be inside root.
        return bind(rootView);
    }

    /**
     * Accepts any view already inflated from this layout; the root must be a NestedScrollView,
     * which only the cast at the end checks, after all twenty lookups succeed.
     */
    @NonNull
    public static NavigatorFragmentRemindSettingBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so when a lookup breaks out, it still holds the id that
        // failed and the error message can name it.
        int id;
        // Any null result breaks out of this labeled block to the throw after it; only when all
        // twenty lookups succeed is the return reached.
        missingId: {
            id = R.id.sb_accident_remind;
            // ViewBindings.findChildViewById searches below rootView, not rootView itself, and
            // returns null when no view has this id; a view of another class under the id fails
            // with ClassCastException at this assignment rather than returning null.
            SwitchButton sbAccidentRemind = ViewBindings.findChildViewById(rootView, id);
            if (sbAccidentRemind == null) {
                break missingId;
            }

            id = R.id.sb_construction_remind;
            SwitchButton sbConstructionRemind = ViewBindings.findChildViewById(rootView, id);
            if (sbConstructionRemind == null) {
                break missingId;
            }

            id = R.id.sb_green_light_traffic_remind;
            SwitchButton sbGreenLightTrafficRemind = ViewBindings.findChildViewById(rootView, id);
            if (sbGreenLightTrafficRemind == null) {
                break missingId;
            }

            id = R.id.sb_navigation_accident_remind;
            SwitchButton sbNavigationAccidentRemind = ViewBindings.findChildViewById(rootView, id);
            if (sbNavigationAccidentRemind == null) {
                break missingId;
            }

            id = R.id.sb_navigation_construction_remind;
            SwitchButton sbNavigationConstructionRemind = ViewBindings.findChildViewById(rootView, id);
            if (sbNavigationConstructionRemind == null) {
                break missingId;
            }

            id = R.id.sb_navigation_traffic_light_warning;
            SwitchButton sbNavigationTrafficLightWarning = ViewBindings.findChildViewById(rootView, id);
            if (sbNavigationTrafficLightWarning == null) {
                break missingId;
            }

            id = R.id.sb_run_red_light_remind;
            SwitchButton sbRunRedLightRemind = ViewBindings.findChildViewById(rootView, id);
            if (sbRunRedLightRemind == null) {
                break missingId;
            }

            id = R.id.sb_start_remind;
            SwitchButton sbStartRemind = ViewBindings.findChildViewById(rootView, id);
            if (sbStartRemind == null) {
                break missingId;
            }

            id = R.id.sb_traffic_light_warning;
            SwitchButton sbTrafficLightWarning = ViewBindings.findChildViewById(rootView, id);
            if (sbTrafficLightWarning == null) {
                break missingId;
            }

            // The TextView lookups start only after all nine switches were found, so a layout
            // missing both sb_start_remind and tv_start_remind reports sb_start_remind.
            id = R.id.tv_accident_remind;
            TextView tvAccidentRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvAccidentRemind == null) {
                break missingId;
            }

            id = R.id.tv_adjoint_model;
            TextView tvAdjointModel = ViewBindings.findChildViewById(rootView, id);
            if (tvAdjointModel == null) {
                break missingId;
            }

            id = R.id.tv_construction_remind;
            TextView tvConstructionRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvConstructionRemind == null) {
                break missingId;
            }

            id = R.id.tv_green_light_traffic_remind;
            TextView tvGreenLightTrafficRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvGreenLightTrafficRemind == null) {
                break missingId;
            }

            id = R.id.tv_navigation_accident_remind;
            TextView tvNavigationAccidentRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvNavigationAccidentRemind == null) {
                break missingId;
            }

            id = R.id.tv_navigation_construction_remind;
            TextView tvNavigationConstructionRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvNavigationConstructionRemind == null) {
                break missingId;
            }

            id = R.id.tv_navigation_model;
            TextView tvNavigationModel = ViewBindings.findChildViewById(rootView, id);
            if (tvNavigationModel == null) {
                break missingId;
            }

            id = R.id.tv_navigation_traffic_light_warning;
            TextView tvNavigationTrafficLightWarning = ViewBindings.findChildViewById(rootView, id);
            if (tvNavigationTrafficLightWarning == null) {
                break missingId;
            }

            id = R.id.tv_run_red_light_remind;
            TextView tvRunRedLightRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvRunRedLightRemind == null) {
                break missingId;
            }

            id = R.id.tv_start_remind;
            TextView tvStartRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvStartRemind == null) {
                break missingId;
            }

            id = R.id.tv_traffic_light_warning;
            TextView tvTrafficLightWarning = ViewBindings.findChildViewById(rootView, id);
            if (tvTrafficLightWarning == null) {
                break missingId;
            }

            // The cast throws ClassCastException rather than the missing-view error if the root is
            // not a NestedScrollView.
            return new NavigatorFragmentRemindSettingBinding((NestedScrollView) rootView,
                    sbAccidentRemind, sbConstructionRemind, sbGreenLightTrafficRemind,
                    sbNavigationAccidentRemind, sbNavigationConstructionRemind,
                    sbNavigationTrafficLightWarning, sbRunRedLightRemind, sbStartRemind,
                    sbTrafficLightWarning, tvAccidentRemind, tvAdjointModel, tvConstructionRemind,
                    tvGreenLightTrafficRemind, tvNavigationAccidentRemind,
                    tvNavigationConstructionRemind, tvNavigationModel,
                    tvNavigationTrafficLightWarning, tvRunRedLightRemind, tvStartRemind,
                    tvTrafficLightWarning);
        }
        // getResourceName maps the int id to its package:type/entry name; for example, a layout
        // lacking tv_adjoint_model yields a message ending in id/tv_adjoint_model.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException matches the @NonNull contract on every field: without this view
        // no complete binding can be built.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
