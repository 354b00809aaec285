/*
 * Binds the fragment's fields to views of its inflated layout and attaches its click and touch
 * handlers, using the butterknife finder on the given source. Each view is looked up by id as
 * required, so a layout missing one of them fails binding. The text after the id names the target
 * in that error. unbind clears the view fields only.
 */
package com.alririx.trac.lightbar;

import android.view.View;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class LightBarFragment$$ViewBinder<T extends com.alririx.trac.lightbar.LightBarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the field's declared type, such as ViewFlipper for
    // flipper.
    view = finder.findRequiredView(source, R.id.flipper, "field 'flipper'");
    target.flipper = finder.castView(view, R.id.flipper, "field 'flipper'");
    view = finder.findRequiredView(source, R.id.deviation_left_arrows, "field 'deviationArrowsLeft'");
    target.deviationArrowsLeft = finder.castView(view, R.id.deviation_left_arrows, "field 'deviationArrowsLeft'");
    view = finder.findRequiredView(source, R.id.deviation_right_arrows, "field 'deviationArrowsRight'");
    target.deviationArrowsRight = finder.castView(view, R.id.deviation_right_arrows, "field 'deviationArrowsRight'");
    view = finder.findRequiredView(source, R.id.deviation_text_wrapper, "field 'deviationTextWrapper'");
    target.deviationTextWrapper = finder.castView(view, R.id.deviation_text_wrapper, "field 'deviationTextWrapper'");
    view = finder.findRequiredView(source, R.id.deviation_value, "field 'deviationValue'");
    target.deviationValue = finder.castView(view, R.id.deviation_value, "field 'deviationValue'");
    view = finder.findRequiredView(source, R.id.deviation_unit, "field 'deviationUnit'");
    target.deviationUnit = finder.castView(view, R.id.deviation_unit, "field 'deviationUnit'");
    view = finder.findRequiredView(source, R.id.deviation_turn_indicator, "field 'turnIndicator'");
    target.turnIndicator = finder.castView(view, R.id.deviation_turn_indicator, "field 'turnIndicator'");
    view = finder.findRequiredView(source, R.id.notification_bar, "field 'notificationBar'");
    // The field is declared as a plain View, so it needs no cast.
    target.notificationBar = view;
    view = finder.findRequiredView(source, R.id.deviation_screen, "method 'onDeviationScreenClicked'");
    // Each handler calls the fragment's annotated method. Taps on the deviation screen and the
    // return icon are debounced, but touches in the touch zone are not.
    view.setOnClickListener(new DeviationClickListener(this, target));
    view = finder.findRequiredView(source, R.id.rtt_icon, "method 'onReturnToTrackClicked'");
    view.setOnClickListener(new ReturnClickListener(this, target));
    view = finder.findRequiredView(source, R.id.touch_zone, "method 'onOutsideTouch'");
    view.setOnTouchListener(new OutsideTouchListener(this, target));
  }

  /**
   * The listeners set in bind stay attached to their views; only the fragment's references to the
   * views are dropped.
   */
  @Override public void unbind(T target) {
    target.flipper = null;
    target.deviationArrowsLeft = null;
    target.deviationArrowsRight = null;
    target.deviationTextWrapper = null;
    target.deviationValue = null;
    target.deviationUnit = null;
    target.turnIndicator = null;
    target.notificationBar = null;
  }
}
