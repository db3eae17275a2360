/*
 * Implements a vertical drag bar for zooming. A press near the centre arms it, and each move maps
 * the finger's offset from the centre to a zoom value. Only the change since the previous move is
 * passed to OnZoomChangeListener.onZoomBy. The zoom button is moved to follow the finger, and
 * lastZoom carries the running value between move events until release resets it. refreshUI
 * re-applies the button image and the guide line colour.
 */
package com.tencent.map.navi.ui.car;

import navi.util.NaviUtil;
import navi.util.ResUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.map.navisdk.R;

public class SeekZoomController extends RelativeLayout {
    public interface OnZoomChangeListener {
        void onZoomBy(float zoomby);
    }

    private View lineView;
    private ImageView zoomButton;
    private int oldY;
    private int fristY;
    private static String TAG = "SeekZoomController";
    private int zoomDivider;//缩放程度除数,这是通过zoombar在屏幕的高度来计算的
    /**
     * Static, so each instance's init overwrites this shared value with 5dp converted to pixels
     * for its own context.
     */
    private static int SIZE_5DP = 0;//定义5DP为边缘的大小
    private OnZoomChangeListener onZoomChangeListener;
    private Context mContext;
    public SeekZoomController(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.zoom_layout, this);
        lineView = findViewById(R.id.zoom_controllor_line);
        zoomButton = (ImageView) findViewById(R.id.zoom_button);
        SIZE_5DP = (int) NaviUtil.dpToPx(mContext, 5.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every touch away from the children, the zoom button included, so
        // all input lands in onTouchEvent.
        return true;
    }

    private float lastZoom = 0f;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float zoom = 0;
        int y = (int) event.getY();
        int height = getHeight();//获得这个View的高度
        int zoomButtonHeight = zoomButton.getHeight();
        int zoomButtonHeightPadding = zoomButtonHeight - (SIZE_5DP * 2);
        // Integer division. With height 600, a 100px button and SIZE_5DP 10, padding is 80 and the
        // divider is (600-80)/200 = 2. Any view where height minus padding is under 200 gives 0.
        zoomDivider =  (height-zoomButtonHeightPadding) / 200;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //首先我们需要获取按下时的Y
                int downY = height/2;
                // With those numbers, a press counts only for y from 220 to 380. Returning false
                // otherwise declines the gesture, so no MOVE or UP events follow for it.
                if (y >= downY -zoomButtonHeightPadding&& y <= downY+ zoomButtonHeightPadding) {
                    fristY = y;
                    lineView.setVisibility(View.VISIBLE);
                    zoomButton.setPressed(true);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int zoombarMin = zoomButtonHeightPadding /2;
                int zoombarMax = height - (zoomButtonHeightPadding/2);
                if (y > zoombarMax) {
                    y = zoombarMax;
                } if (y < zoombarMin) {
                    y = zoombarMin;
                }
                // a zero divider leaves the zoom at 0
                if (zoomDivider != 0) {
                    // Continuing the example, y 260 gives (300-260)/2/20 = 1.0. The clamped
                    // extremes y 40 and y 560 give 6.5 and -6.5, so dragging above the centre
                    // yields positive values.
                    zoom = ((float) (height/2 - y))/((float) zoomDivider)/20;
                }
                // Only the delta is sent: moving from a zoom of 1.0 to 1.5 calls onZoomBy(0.5),
                // and an unchanged value sends nothing.
                if (onZoomChangeListener != null && zoom != lastZoom) {
                    onZoomChangeListener.onZoomBy(zoom-lastZoom);
                }
                Log.d(TAG, "zoom : " + zoom +" zoomBy : "+ (zoom-lastZoom));
                lastZoom = zoom;

                // Places the button as a square of its own height at the left edge, centred
                // vertically on the clamped y.
                zoomButton.layout(0, y-(zoomButtonHeight / 2), zoomButtonHeight, y+(zoomButtonHeight / 2));
                oldY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Resetting here makes the next drag's first delta measure from zero; no onZoomBy
                // call is made on release.
                lastZoom =0;
                lineView.setVisibility(View.GONE);
                zoomButton.setPressed(false);
                break;
        }
        return true;
    }

    public void refreshUI() {
        zoomButton.setImageDrawable(NaviUtil.getDrawable(mContext, R.drawable.car_navi_zoom));
        lineView.setBackgroundColor(getResources().getColor(ResUtil.getColorId(mContext, R.color.tencent_car_navi_text)));
    }

    public void setOnZoomChangeListener(OnZoomChangeListener onZoomChangeListener) {
        this.onZoomChangeListener = onZoomChangeListener;
    }

    public SeekZoomController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }


    public SeekZoomController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
}
