package com.zendalia.maas.app.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zendalia.maas.app.R;

/**
 * TextView on a rounded background with an optional border (styleable RoundView: radius,
 * bgColor, borderColor, borderWidth).
 */
public class RoundTextView extends AppCompatTextView {

    /**
     * These initial values never reach the background. Every constructor runs the three-argument
     * one, which replaces them, and the border colour becomes Color.BLACK by default.
     */
    private int mBorderColor = Color.parseColor("#ffffff");

    private int mBorderWidth = 0;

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
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RoundView, defStyle, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.RoundView_borderWidth, 0);
        mBorderColor = a.getColor(R.styleable.RoundView_borderColor, Color.BLACK);
        // getDimension keeps a fractional radius in px.
        mRadius = a.getDimension(R.styleable.RoundView_radius, 0);
        mBgColor = a.getColor(R.styleable.RoundView_bgColor, Color.WHITE);
        // A colour set by android:background is the fill unless bgColor is given; any other
        // drawable set there stays until a setter changes the background.
        Drawable background = getBackground();
        if (!a.hasValue(R.styleable.RoundView_bgColor) && background instanceof ColorDrawable) {
            mBgColor = ((ColorDrawable) background).getColor();
        }
        // borderColor alone does not count, so on its own it cannot replace a non-colour
        // android:background.
        boolean hasRoundAttrs = a.hasValue(R.styleable.RoundView_bgColor)
                || a.hasValue(R.styleable.RoundView_radius)
                || a.hasValue(R.styleable.RoundView_borderWidth);
        a.recycle();
        // Replaced when there is no background, a plain colour, or one of the three attributes.
        // Any other drawable stays.
        if (background == null || background instanceof ColorDrawable || hasRoundAttrs) {
            initBackground();
        }
    }

    /**
     * Rebuilds the whole background from the four fields.
     */
    private void initBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(mBgColor);
        gradientDrawable.setCornerRadius(mRadius);
        // A width of 0 (the default) or less gives no border, whatever borderColor is.
        if (mBorderWidth > 0) {
            gradientDrawable.setStroke(mBorderWidth, mBorderColor);
        }
        setBackground(gradientDrawable);
    }

    /**
     * Changes the fill colour and keeps the corner radius and border.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBgColor = color;
        initBackground();
    }

    /**
     * @param color colour string such as "#f00fff"
     */
    public void setBackgroundColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unknown string, and a six-digit
        // colour gets alpha FF.
        setBackgroundColor(Color.parseColor(color));
    }

    /**
     * The new colour shows only while the border width is above 0.
     */
    public void setBorderColor(int color) {
        mBorderColor = color;
        initBackground();
    }

    /**
     * @return border width in pixels
     */
    public int getBorderWidth() {
        return mBorderWidth;
    }

    /**
     * @param width border width in pixels; 0 removes the border
     */
    public void setBorderWidth(int width) {
        // A negative width acts like 0, since the stroke is added only above 0.
        mBorderWidth = width;
        initBackground();
    }
}
