/*
 * A text view whose background is a GradientDrawable built from a fill colour, corner radius and
 * optional border. The constructor reads these from the RoundView XML attributes and builds the
 * drawable. Each setter stores one value and then calls initBackground, which makes a new drawable
 * from all four fields. That keeps the rounded shape whichever property changes.
 */
package com.tencent.navi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.navi.R;

public class RoundTextView extends AppCompatTextView {

    /**
     * The field defaults apply only if no attributes are read; the XML defaults are black border,
     * white fill and zero width and radius.
     */
    private int mBorderColor = Color.parseColor("#ffffff");

    private int mBorderWidth = 0;

    /**
     * Corner radius in pixels, from a dimension attribute, which getDimension already converts to
     * pixels.
     */
    private float mRadius = 0;

    private int mBgColor = Color.parseColor("#ffffff");

    public RoundTextView(Context context) {
        this(context, null);
    }



    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public RoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获得我们所定义的自定义样式属性
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RoundView, defStyle, 0);
        if (a != null) {
            // Pixel-size rounding turns a fractional dimension into a whole number of pixels for
            // the stroke width.
            mBorderWidth = a.getDimensionPixelSize(
                    R.styleable.RoundView_borderWidth, 0);
            mBorderColor = a.getColor(
                    R.styleable.RoundView_borderColor, Color.BLACK);
            mRadius = a.getDimension(R.styleable.RoundView_radius, 0);
            mBgColor = a.getColor(R.styleable.RoundView_bgColor, Color.WHITE);

            a.recycle();

            initBackground();
        }

    }



    /**
     * Replaces the whole background each call rather than editing the existing drawable, so the
     * latest values of all four fields are used together.
     */
    private void initBackground() {

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(mBgColor);
        gradientDrawable.setCornerRadius(mRadius);
        // A width of zero or less draws no border at all, whatever the border colour.
        if (mBorderWidth > 0) {

            gradientDrawable.setStroke(mBorderWidth, mBorderColor);
        }
        setBackground(gradientDrawable);
    }


    /**
     * Overridden so a plain colour change keeps the rounded corners and border instead of
     * replacing the background with a flat colour.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBgColor = color;
        initBackground();
    }


    /**
     *
     * 设置背景颜色
     *
     * @param color 颜色字符串, 例如 "#f00fff"
     */
    public void setBackgroundColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // nothing changes in that case.
        int colors = Color.parseColor(color);
        setBackgroundColor(colors);
    }


    /**
     * 设置边框的颜色
     *
     * @param color 边框的颜色
     */
    public void setBorderColor(int color) {
        mBorderColor = color;
        initBackground();
    }


    /**
     * 设置边框的宽度,单位是像素
     *
     * @param width 边框的宽度
     */
    public void setBorderWidth(int width) {
        mBorderWidth = width;
        initBackground();
    }

}
