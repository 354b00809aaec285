/*
 * Keeps a frame's width-to-height ratio fixed, read from the first attribute of
 * StyleableAttrs.FixedAspectRatio with 1.3333 as the default. When measuring, the exact side sets
 * the other. An exact height sets the width when the width isn't exact or is zero, and otherwise
 * the exact width sets the height. If neither side is exact, the frame measures normally.
 */
package com.alririx.trac.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alririx.trac.StyleableAttrs;

/**
 * {@link android.widget.FrameLayout} with a fixed aspect ratio.
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height.
     */
    protected float aspectRatio;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
        initAspectRatio(context, null);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAspectRatio(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAspectRatio(context, attrs);
    }

    @TargetApi(21)
    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAspectRatio(context, attrs);
    }

    private void initAspectRatio(Context context, AttributeSet attrs) {
        // The default also applies when no attributes are given.
        aspectRatio = 1.3333f;
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attrs, StyleableAttrs.FixedAspectRatio);
                aspectRatio = a.getFloat(0, 1.3333f);
            } finally {
                if (a != null)
                    a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // an exact width of zero is treated like an unknown width

        boolean widthFixed;

        if (heightMode == MeasureSpec.EXACTLY) {
            // An exact height of 300 with an AT_MOST width gives widthFixed, and then a width of
            // (int)(300 × 1.3333) = 399.
            widthFixed = widthMode != MeasureSpec.EXACTLY || widthSize == 0;
        } else {
            if (widthMode != MeasureSpec.EXACTLY) {
                // neither dimension is exact
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // Only the width is exact, so it sets the height.
            widthFixed = false;
        }

        if (widthFixed) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * aspectRatio), MeasureSpec.EXACTLY);
        } else {
            // A width of 800 with a ratio of 1.3333 gives a height of (int)600.015 = 600; when
            // both sides are exact and nonzero, this branch wins.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Takes effect at the next measure; nothing here requests a new layout.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
