/*
 * Lays its children side by side from x 0, so the menu lies past the first child's right edge, and
 * reveals the menu by scrolling the layout's content left. Touch handling takes over a horizontal
 * drag, follows the finger within 0 to the menu width, and on release animates a Scroller to fully
 * open or closed. computeScroll drives that animation frame by frame. The scroll limit comes from
 * onMeasure, so a drag depends on a prior measure.
 */
package com.tencent.navi.view.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A row whose first child fills it and whose other children (the menu) sit beyond its right
 * edge: swiping left reveals the menu, past half its width it opens, otherwise it closes again.
 */
public class SwipeMenuLayout extends ViewGroup {

    public interface OnStateChangeListener {
        void onStateChange(boolean isOpen);
    }

    private final Scroller mScroller;
    private final int mTouchSlop;
    private boolean mSwipeEnable = true;
    /**
     * Set at the start of each smoothTo, not when its animation ends, so it and the listener
     * report the target state.
     */
    private boolean mMenuOpen;
    private OnStateChangeListener mListener;
    /**
     * Sum of the menu children's widths, recomputed on every measure; it bounds both the drag and
     * the open position.
     */
    private int mMenuWidth;
    private float mDownX;
    private float mLastX;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    public boolean isMenuOpen() {
        return mMenuOpen;
    }

    public void smoothCloseMenu() {
        smoothTo(0);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Reset before summing so that a second measure pass does not add the widths twice.
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                // The first child gets exactly the layout's width, and its height becomes the
                // row's height. The menu children then get that height exactly and choose their
                // own width.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            }
        }
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            mMenuWidth += child.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: a row 1080 wide with two 150-wide buttons places them at 1080–1230 and
            // 1230–1380, giving mMenuWidth 300.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // mLastX minus the current x is how far the finger moved left since the last
                // recorded position. For example, scrollX 50, mLastX 300 and x 280 give 70, which
                // is then clamped to 0 through mMenuWidth.
                int x = (int) (getScrollX() + mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens when scrolled past half the menu width, using integer division: with a
                // 300-wide menu, a scroll of 151 opens and 150 closes.
                smoothTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void smoothTo(int x) {
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        invalidate();
        // Any target above 0 counts as open; the listener hears only real changes, not repeated
        // closes or opens.
        boolean open = x > 0;
        if (open != mMenuOpen) {
            mMenuOpen = open;
            if (mListener != null) {
                mListener.onStateChange(open);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Called while drawing; as long as the Scroller is still running, each frame moves to its
        // current offset and asks for another draw.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }
}
