package com.zendalia.maas.app.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendalia.maas.app.R;

/**
 * LinearLayout on a rounded background with an optional border (styleable RoundView: radius,
 * bgColor, borderColor, borderWidth).
 */
public class RoundLinearLayout extends LinearLayout {

    /**
     * All constructors go through the three-argument one, which overwrites these initial values
     * from the attributes.
     */
    private int mBorderColor = Color.BLACK;

    private int mBorderWidth = 0;

    private int mRadius = 0;

    private int mBgColor = Color.WHITE;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RoundView, defStyle, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.RoundView_borderWidth, 0);
        mBorderColor = a.getColor(R.styleable.RoundView_borderColor, Color.BLACK);
        // getDimensionPixelSize rounds to whole px: 4.5 px becomes 5, and any non-zero value
        // becomes at least 1.
        mRadius = a.getDimensionPixelSize(R.styleable.RoundView_radius, 0);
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
     * @return corner radius in pixels
     */
    public int getRadius() {
        return mRadius;
    }

    /**
     * @param radius corner radius in pixels
     */
    public void setRadius(int radius) {
        // Later setters keep this radius, since every rebuild reads all four fields.
        mRadius = radius;
        initBackground();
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
     * @return the fill colour as "#AARRGGBB"
     */
    public String getBackgroundColor() {
        // Negative colour ints print as unsigned hex: Color.WHITE (-1) gives "#FFFFFFFF".
        return String.format("#%08X", mBgColor);
    }

    /**
     * @param color colour string such as "#ffffff"
     */
    public void setBackgroundColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unknown string. "#ffffff" gets
        // alpha FF, so it becomes opaque white.
        setBackgroundColor(Color.parseColor(color));
    }
}
