package com.alririx.trac;

import tech.sigro.navigator.R;

/**
 * Attribute sets of the custom views, as declared in res/values/attrs.xml.
 */
public class StyleableAttrs {
    public static final int[] FixedAspectRatio = R.styleable.FixedAspectRatio;
    public static final int[] LightBarView = R.styleable.LightBarView;
    public static final int[] ContentWrapper = R.styleable.ContentWrapper;
}
