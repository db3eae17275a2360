/*
 * Binds the navigator_fragment_navigation_transit_detail layout to typed fields: a CardView, a
 * RecyclerView, a ViewPager with its ViewPagerDot, a ViewPager2, and the root. As in the other
 * bindings here, both inflate overloads inflate without attaching, optionally add the view to
 * root, then pass it to bind. bind then either finds every required child or throws, naming the
 * first missing id. llBehavior is not looked up; it is the root itself, so getRoot and llBehavior
 * return the same object.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.navi.R;
import com.tencent.navi.widget.ViewPagerDot;

public final class NavigatorFragmentNavigationTransitDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardView;

    /**
     * Same object as rootView, not a child, so changes made through either field affect one view.
     */
    @NonNull
    public final ConstraintLayout llBehavior;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final ViewPagerDot viewPagerDot;

    @NonNull
    public final ViewPager2 vp;

    private NavigatorFragmentNavigationTransitDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardView, @NonNull ConstraintLayout llBehavior,
            @NonNull RecyclerView rv, @NonNull ViewPager viewPager,
            @NonNull ViewPagerDot viewPagerDot, @NonNull ViewPager2 vp) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.llBehavior = llBehavior;
        this.rv = rv;
        this.viewPager = viewPager;
        this.viewPagerDot = viewPagerDot;
        this.vp = vp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavigatorFragmentNavigationTransitDetailBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToRoot is true, root must be non-null, because addView is called on it before
     * binding.
     */
    @NonNull
    public static NavigatorFragmentNavigationTransitDetailBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing false keeps the returned view the layout's root rather than the parent, which is
        // what bind expects.
        View rootView = inflater.inflate(R.layout.navigator_fragment_navigation_transit_detail, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static NavigatorFragmentNavigationTransitDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // cardView is checked before the root's type, so a layout missing it reports cardView
            // even if the root is not a ConstraintLayout.
            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            // The root layout itself serves as llBehavior.
            ConstraintLayout llBehavior = (ConstraintLayout) rootView;

            // The cast to ConstraintLayout just above runs before this lookup, so a root of
            // another type fails with ClassCastException here even if every child exists.
            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.viewPagerDot;
            ViewPagerDot viewPagerDot = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerDot == null) {
                break missingId;
            }

            id = R.id.vp;
            ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
            if (vp == null) {
                break missingId;
            }

            // rootView is cast a second time for the constructor; that cast already succeeded for
            // llBehavior, so it cannot fail here.
            return new NavigatorFragmentNavigationTransitDetailBinding((ConstraintLayout) rootView,
                    cardView, llBehavior, rv, viewPager, viewPagerDot, vp);
        }
        // id still holds the failed lookup's id; for example, a layout without rv gives a message
        // ending in id/rv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
