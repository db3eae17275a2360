/*
 * Draws one anti-aliased filled circle centred in the padded content area, with a radius of half
 * the shorter content side. The colour comes from the XML attribute or from setColor, which
 * updates the shared Paint and asks for a redraw. onMeasure replaces the default size only when a
 * side is wrap_content (AT_MOST), giving a small fixed box or a square.
 */
package com.zendalia.maas.app.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zendalia.maas.app.R;

/**
 * A filled circle in one colour (styleable CircleView: color), as large as the view's content
 * box allows.
 */
public class CircleView extends View {

    /**
     * Cyan stays only on the one-argument constructor path; the XML path overwrites it with the
     * attribute or red.
     */
    private int mColor = Color.CYAN;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        super(context);
        // init copies mColor into the paint, so it has to run after mColor has its final
        // constructor value.
        init();
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        // The missing-attribute default here is red, not the field's cyan.
        mColor = typedArray.getColor(R.styleable.CircleView_color, Color.RED);
        typedArray.recycle();
        init();
    }

    private void init() {
        mPaint.setColor(mColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets the default measured size first. The branches below only replace it, so
        // EXACTLY on both sides keeps the default.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // wrap_content on both sides gives a fixed 10x10 px box; on one side, a square of the
        // other side.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(10, 10);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Example: wrap_content width with a 40 px exact height gives a 40x40 box.
            setMeasuredDimension(heightSize, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, widthSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int contentWidth = getWidth() - paddingLeft - getPaddingRight();
        int contentHeight = getHeight() - paddingTop - getPaddingBottom();
        float cx = paddingLeft + contentWidth / 2.0f;
        float cy = paddingTop + contentHeight / 2.0f;
        // Example: a 100x60 view with 10 px padding all round has an 80x40 content area, centre
        // (50, 30) and radius 20.
        canvas.drawCircle(cx, cy, Math.min(contentHeight, contentWidth) / 2.0f, mPaint);
    }

    public void setColor(int color) {
        this.mColor = color;
        mPaint.setColor(mColor);
        invalidate();
    }
}
