/*
 * A light bar of arrow leds, made of an unlit layer tiled over the bar and a lit layer on top. A
 * layout attribute anchors both layers to the left or right edge. On each non-zero size change the
 * bar rebuilds its tiled drawables for the height and works out how many leds fit. It reports that
 * count to a listener, resizes the unlit layer through a posted task and redraws the lit part.
 * showLeds and hideLeds set the lit layer's colour and its width in whole leds, which has no
 * effect until the first size change has built the drawables.
 */
package com.alririx.trac.lightbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alririx.trac.StyleableAttrs;
import com.alririx.trac.util.TiledBitmapDrawable;

import tech.sigro.navigator.R;

public class LightBarView extends FrameLayout {

    /**
     * Read from the first LightBarView styleable attribute and also passed to the tiled drawables.
     */
    private boolean leftAligned = false;
    private View leds;
    View ledsOff;
    private LightColor color = LightColor.GREEN;
    private int ledCount;
    private int ledWidth;
    private float minStrength = 0;
    /**
     * Holds the last shown fraction, or 0 while hidden, so a size change can redraw the lit part.
     */
    private float litFraction;
    private LedCountListener ledCountListener;

    /**
     * When set, ledCount keeps this value instead of the count measured from the width.
     */
    private Integer manualLedCount = null;

    private BitmapDrawable offDrawable;
    private BitmapDrawable redDrawable;
    private BitmapDrawable yellowDrawable;
    private BitmapDrawable greenDrawable;

    public LightBarView(Context context) {
        this(context, null);
    }

    public LightBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero size is ignored. Drawables are created for a given height, so they are rebuilt
        // only when the height changes, or when none were built yet because an earlier size was
        // ignored. The lit part's old background is dropped so that setColor applies the new one.
        if (h <= 0 || w <= 0) {
            return;
        }
        if (h != oldh || offDrawable == null) {
            leds.setBackgroundDrawable(null);
            offDrawable = TiledBitmapDrawable.createTiledDrawable(getContext(), R.drawable.lightbar_arrow_off, h, leftAligned, Shader.TileMode.REPEAT);
            redDrawable = TiledBitmapDrawable.createTiledDrawable(getContext(), R.drawable.lightbar_arrow_red, h, leftAligned, Shader.TileMode.REPEAT);
            yellowDrawable = TiledBitmapDrawable.createTiledDrawable(getContext(), R.drawable.lightbar_arrow_yellow, h, leftAligned, Shader.TileMode.REPEAT);
            greenDrawable = TiledBitmapDrawable.createTiledDrawable(getContext(), R.drawable.lightbar_arrow_green, h, leftAligned, Shader.TileMode.REPEAT);

        }
        // The off drawable's width is taken as the width of every led.
        ledWidth = offDrawable.getIntrinsicWidth();

        // a led that only partly fits still counts if at least five sixths of it are visible
        int autoLedCount = (w + (int)(ledWidth * 0.16666667f)) / ledWidth;

        // With 30 px leds, 325 px holds (325 + 5) / 30 = 11 leds, because 25 px of the eleventh is
        // five sixths of it; 324 px holds 10. The listener hears the measured count whenever it
        // differs from ledCount, which is the manual count once one is set.
        if (ledCountListener != null && autoLedCount != ledCount) {
            ledCountListener.onLedCountChanged(autoLedCount);
        }

        if (manualLedCount == null) {
            ledCount = autoLedCount;
        }

        // draw off lights
        postLedDrawable(offDrawable, ledWidth, ledCount);

        // Redraws the lit part at the new led count and width, or keeps it hidden.
        if (litFraction == 0f) {
            hideLeds();
        } else {
            showLeds(color, litFraction);
        }
    }

    public int getLedCount() {
        return ledCount;
    }

    public void setMinStrength(float minStrength) {
        this.minStrength = minStrength;
    }

    /**
     * The fraction is stored before drawing so a size change can reuse it; below minStrength,
     * setLitLayer hides the leds again.
     */
    public void showLeds(LightColor color, float fraction) {
        leds.setVisibility(VISIBLE);
        litFraction = fraction;
        setColor(color);
        setLitLayer(fraction);
    }

    public void hideLeds() {
        leds.setVisibility(INVISIBLE);
        litFraction = 0f;
    }

    /**
     * A listener added after the count is known is told the count at once.
     */
    public void setLedCountListener(LedCountListener listener) {
        ledCountListener = listener;
        if (ledCount > 0 && ledCountListener != null) {
            ledCountListener.onLedCountChanged(ledCount);
        }
    }

    /**
     * Only the stored count changes here. The unlit layer is resized at the next size change, and
     * the lit width at the next showLeds.
     */
    public void setLedCountManually(int count) {
        manualLedCount = count;
        ledCount = manualLedCount;
    }

    /**
     * Nothing happens before the drawables exist. Otherwise the width is rounded to whole leds,
     * with at least one: 10 leds at 0.26 give round(2.6) = 3 leds, or 90 px at 30 px each.
     */
    private void setLitLayer(float fraction) {
        if (redDrawable != null) {
            if (fraction < minStrength) {
                hideLeds();
            } else {
                int ledCount = Math.max(Math.round(this.ledCount * fraction), 1);
                int width = ledWidth * ledCount;
                LayoutParams params = (LayoutParams) leds.getLayoutParams();
                params.width = width;
                leds.setLayoutParams(params);
            }
        }
    }

    private void postLedDrawable(Drawable drawable, int ledWidth, int ledCount) {
        // Posting runs the resize after onSizeChanged returns, instead of changing layout params
        // during it.
        post(new ArrowDrawableUpdater(this, ledCount, ledWidth, drawable));
    }

    private void initViews(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.widget_lightbar, this, true);
        leds = findViewById(R.id.leds);
        ledsOff = findViewById(R.id.leds_off);

        if (attributeSet != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, StyleableAttrs.LightBarView, 0, 0);
            try {
                leftAligned = a.getBoolean(0, false);
            } finally {
                a.recycle();
            }
        }

        LayoutParams params = (LayoutParams) ledsOff.getLayoutParams();
        // Both layers hug the same edge, so the lit layer covers the unlit one from that edge
        // inward.
        params.gravity = leftAligned ? Gravity.LEFT : Gravity.RIGHT;
        ledsOff.setLayoutParams(params);

        params = (LayoutParams) leds.getLayoutParams();
        params.gravity = leftAligned ? Gravity.LEFT : Gravity.RIGHT;
        leds.setLayoutParams(params);

        // FrameLayout skips its own drawing by default; this turns drawing on.
        setWillNotDraw(false);
    }

    private void setColor(LightColor color) {
        // The background is set only on first show, after a height change or when the color
        // changes.
        if (leds.getBackground() == null || color != this.color) {
            // Without drawables the stored colour is left as it was, so a later call with the same
            // colour still applies a background.
            if (redDrawable == null) { return; } // everything is null anyways
            this.color = color;
            switch(color) {
                case RED:
                    leds.setBackgroundDrawable(redDrawable);
                    break;
                case YELLOW:
                    leds.setBackgroundDrawable(yellowDrawable);
                    break;
                case GREEN:
                    leds.setBackgroundDrawable(greenDrawable);
                    break;
            }
        }
    }
}
