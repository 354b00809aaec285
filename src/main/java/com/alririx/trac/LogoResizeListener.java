/*
 * On every global layout, resizes the splash logo to fit the visible window frame above the
 * controls layout. The height never exceeds the drawable's natural height or a third of the frame,
 * and the layout params are only reassigned when that height actually changes.
 */
package com.alririx.trac;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import tech.sigro.navigator.R;

class LogoResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Rect displayFrame;
    final View rootView;
    final SplashActivity activity;

    LogoResizeListener(final SplashActivity activity, final View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.displayFrame = new Rect();
    }

    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(displayFrame);

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.logoView.getLayoutParams();
        // Space left above the controls after a 30-pixel margin; e.g. a frame of 1200 and controls
        // of 500 give 670, so with a 700-pixel drawable the third of the frame, 400, wins.
        final int containerHeight = displayFrame.height() - activity.findViewById(R.id.controls_layout).getHeight() - 30;
        // Cap the logo at a third of the visible frame.
        final int logoHeight =
                Math.max(
                        0,
                        Math.min(
                                displayFrame.height() / 3,
                                Math.min(
                                        activity.logoView.getDrawable().getIntrinsicHeight(),
                                        containerHeight)));
        // Setting params requests another layout, so skipping an unchanged height keeps this
        // listener from looping.
        if (params.height != logoHeight) {
            params.height = logoHeight;
            activity.logoView.setLayoutParams(params);
        }
    }
}
