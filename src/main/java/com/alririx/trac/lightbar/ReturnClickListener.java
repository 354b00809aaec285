/*
 * Forwards taps on the return icon to the fragment, which snaps to the line and shows the
 * deviation view again. Taps repeated in quick succession are ignored.
 */
package com.alririx.trac.lightbar;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ReturnClickListener extends DebouncingOnClickListener {
  private final LightBarFragment$$ViewBinder binder;
  private final LightBarFragment fragment;

  ReturnClickListener(LightBarFragment$$ViewBinder binder, LightBarFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onReturnToTrackClicked();
  }
}
