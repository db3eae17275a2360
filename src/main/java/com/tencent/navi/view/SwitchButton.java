/*
 * Keeps a single checked flag. A tap flips it and tells the listener, and onDraw paints the track
 * colour and the knob position from it. The default size comes from onMeasure, and every shape is
 * scaled to the view's current height.
 */
package com.tencent.navi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track, blue when on and grey when off, with a white knob at the
 * end it is switched to. A tap switches it while it is enabled and tells the listener.
 */
public class SwitchButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The click toggles first, then tells the listener the new state. Calling setChecked alone
        // redraws without telling the listener.
        setOnClickListener(v -> {
            setChecked(!mChecked);
            if (mListener != null) {
                mListener.onCheckedChanged(this, mChecked);
            }
        });
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 44 × 24 dp unless the parent's spec fixes or limits the size; at density 2 that
        // is 88 × 48 px.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        mTrack.set(0, 0, getWidth(), h);
        mPaint.setColor(mChecked ? Color.parseColor("#0086F5") : Color.parseColor("#D8D8D8"));
        canvas.drawRoundRect(mTrack, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob's centre sits h/2 in from the chosen end, and its radius is 2 px short of half
        // the height. At 88 × 48 px it is centred at x 24 when off or 64 when on, with radius 22.
        canvas.drawCircle(mChecked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, mPaint);
    }
}
