/*
 * Forwards taps on the deviation screen to the fragment. Its debouncing base class ignores clicks
 * that repeat in quick succession, so a double tap acts once.
 */
package com.alririx.trac.lightbar;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeviationClickListener extends DebouncingOnClickListener {
  private final LightBarFragment$$ViewBinder binder;
  private final LightBarFragment fragment;

  DeviationClickListener(LightBarFragment$$ViewBinder binder, LightBarFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onDeviationScreenClicked();
  }
}
