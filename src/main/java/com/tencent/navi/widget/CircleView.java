/*
 * Draws one filled circle in a single colour, centred in the view's content area after padding.
 * The colour comes from the CircleView_color XML attribute, defaulting to red, or stays cyan when
 * the view is built in code. init copies it into the shared anti-aliased paint, and setColor
 * changes it later. onMeasure makes the view square when only one side is AT_MOST, and onDraw fits
 * the largest circle into the padded box.
 */
package com.tencent.navi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.navi.R;

// 实现圆形的view,设置颜色,宽高自适应
public class CircleView extends View {

    /**
     * Stays cyan only for the one-argument constructor, because the attribute constructor
     * overwrites it with the XML value or red.
     */
    private int mColor = Color.CYAN;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public CircleView(Context context) {
        super(context);
        init();
    }
    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CircleView);
        mColor = typedArray.getColor(R.styleable.CircleView_color,Color.RED);
        typedArray.recycle();
        init();
    }

    /**
     * Must run after mColor is resolved, since the paint keeps its own copy of the colour.
     */
    private void init() {
        mPaint.setColor(mColor);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Dimensions taken here replace what super.onMeasure set; if neither side is AT_MOST,
        // super's measurement stays.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if(widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST){
            // With no size constraint on either side it falls back to a fixed 10x10 pixels.
            setMeasuredDimension(10,10);
        }else if(widthMode == MeasureSpec.AT_MOST){
            // Copies the fixed height into the width so the view is square, e.g. height EXACTLY 80
            // gives 80x80.
            setMeasuredDimension(heightSize,heightSize);
        }else if(heightMode == MeasureSpec.AT_MOST){
            setMeasuredDimension(widthSize,widthSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int contentWidth = getWidth()-paddingLeft-paddingRight;
        int contentHeight = getHeight()-paddingTop-paddingBottom;

        float cx = paddingLeft+contentWidth/2.0f;
        float cy = paddingTop+contentHeight/2.0f;
        // The radius uses integer division before widening to float, e.g. 120x90 with 10px padding
        // gives content 100x70, centre (60,45) and radius 35.
        canvas.drawCircle(cx,cy,Math.min(contentHeight,contentWidth)/2,mPaint);
    }

    public void setColor(int color) {
        this.mColor = color;
        mPaint.setColor(mColor);
        // Requests a redraw so the new colour appears without a new layout pass.
        invalidate();
    }
}
