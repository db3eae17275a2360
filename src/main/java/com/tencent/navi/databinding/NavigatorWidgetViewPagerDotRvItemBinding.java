/*
 * Binds the layout R.layout.navigator_widget_view_pager_dot_rv_item, whose FrameLayout root must
 * contain a CircleImageView with id dot. inflate loads the layout without attaching, adds it to
 * the parent only on request, and hands the root to bind. bind looks up the dot once and throws if
 * it is missing, so a returned binding always holds a non-null dot.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavigatorWidgetViewPagerDotRvItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CircleImageView dot;

    private NavigatorWidgetViewPagerDotRvItemBinding(@NonNull FrameLayout rootView,
            @NonNull CircleImageView dot) {
        this.rootView = rootView;
        this.dot = dot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavigatorWidgetViewPagerDotRvItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavigatorWidgetViewPagerDotRvItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only provides layout parameters here; attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.navigator_widget_view_pager_dot_rv_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavigatorWidgetViewPagerDotRvItemBinding bind(@NonNull View rootView) {
        int id;
        // id holds the id being looked up, so breaking out of this block leaves it naming the
        // absent view for the error message built below.
        missingId: {
            id = R.id.dot;
            CircleImageView dot = ViewBindings.findChildViewById(rootView, id);
            if (dot == null) {
                break missingId;
            }

            // The root is cast to FrameLayout without a check, so a layout with a different root
            // type fails here.
            return new NavigatorWidgetViewPagerDotRvItemBinding((FrameLayout) rootView, dot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
