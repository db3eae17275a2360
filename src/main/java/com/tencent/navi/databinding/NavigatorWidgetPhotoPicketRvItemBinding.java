/*
 * Wraps one inflated photo-item layout and holds direct references to its child views. The inflate
 * methods load R.layout.navigator_widget_photo_picket_rv_item, add it to a parent only when asked,
 * and pass the root to bind. bind looks up every required child by id once and builds an instance
 * whose final fields callers read instead of repeating view lookups. If any required child is
 * absent, bind throws rather than returning a partial binding.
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

public final class NavigatorWidgetPhotoPicketRvItemBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the inflated root to that class; a layout whose
     * root is another view type fails there with a ClassCastException.
     */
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
    public final LinearLayout llAdd;

    /**
     * Refers to the same object as rootView: bind passes the cast root for both instead of looking
     * up a child.
     */
    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final TextView tvAdd;

    private NavigatorWidgetPhotoPicketRvItemBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clPhoto, @NonNull ImageView ivAdd, @NonNull ImageView ivDel,
            @NonNull ImageView ivPhoto, @NonNull LinearLayout llAdd,
            @NonNull LinearLayout llRoot, @NonNull TextView tvAdd) {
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
    public static NavigatorWidgetPhotoPicketRvItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root view's layout parameters from XML are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavigatorWidgetPhotoPicketRvItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; a given parent only supplies layout parameters, and
        // attaching happens afterwards with addView. With attachToParent true the parent must be
        // non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.navigator_widget_photo_picket_rv_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavigatorWidgetPhotoPicketRvItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step writes the id it is about to look up into id before searching, so a null
        // result can break out with id still naming the missing view; passing every check reaches
        // the return.
        missingId: {
            id = R.id.clPhoto;
            ConstraintLayout clPhoto = ViewBindings.findChildViewById(rootView, id);
            if (clPhoto == null) {
                break missingId;
            }

            id = R.id.ivAdd;
            ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivAdd == null) {
                break missingId;
            }

            id = R.id.ivDel;
            ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
            if (ivDel == null) {
                break missingId;
            }

            id = R.id.ivPhoto;
            ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoto == null) {
                break missingId;
            }

            id = R.id.llAdd;
            LinearLayout llAdd = ViewBindings.findChildViewById(rootView, id);
            if (llAdd == null) {
                break missingId;
            }

            // The root needs no lookup, so it cannot cause the missing-view exception.
            LinearLayout llRoot = (LinearLayout) rootView;

            id = R.id.tvAdd;
            TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }

            return new NavigatorWidgetPhotoPicketRvItemBinding((LinearLayout) rootView, clPhoto,
                    ivAdd, ivDel, ivPhoto, llAdd, llRoot, tvAdd);
        }
        // Converts the numeric id into its resource name so the message names the missing view,
        // then reports it as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
