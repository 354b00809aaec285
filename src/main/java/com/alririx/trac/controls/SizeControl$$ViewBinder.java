/*
 * Wires a size control to its inflated layout. Each of the four step buttons is looked up, cast
 * into its field, and given a click, a long-click and a touch listener, each holding this binder
 * and the control. The two display views are bound without listeners. Unbinding clears the six
 * fields only.
 */
package com.alririx.trac.controls;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tech.sigro.navigator.R;

public class SizeControl$$ViewBinder implements ViewBinder<com.alririx.trac.controls.SizeControl> {
  @Override public void bind(final Finder finder, final com.alririx.trac.controls.SizeControl target, Object source) {
    View view;
    // The text passed to findRequiredView appears only in the exception raised when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.sizeControl_majorIncrementButton, "field 'majorIncrementButton', method 'onIncrementButtonClicked', method 'onControlButtonLongClicked', and method 'onControlButtonTouched'");
    // castView raises an error naming the field if the found view is not of the field's type.
    target.majorIncrementButton = finder.castView(view, R.id.sizeControl_majorIncrementButton, "field 'majorIncrementButton'");
    // All three listeners are set on one view; Android calls the touch listener before the view's
    // own handling, which then raises either a long click or a click.
    view.setOnClickListener(new SizeIncrementClickListener(this, target));
    view.setOnLongClickListener(new SizeControlLongClickAlternateListener(this, target));
    view.setOnTouchListener(new SizeControlTouchAlternateListener(this, target));
    view = finder.findRequiredView(source, R.id.sizeControl_majorDecrementButton, "field 'majorDecrementButton', method 'onDecrementButtonClicked', method 'onControlButtonLongClicked', and method 'onControlButtonTouched'");
    target.majorDecrementButton = finder.castView(view, R.id.sizeControl_majorDecrementButton, "field 'majorDecrementButton'");
    view.setOnClickListener(new SizeDecrementAlternateClickListener(this, target));
    view.setOnLongClickListener(new SizeControlLongClickFallbackListener(this, target));
    view.setOnTouchListener(new SizeControlTouchFallbackListener(this, target));
    view = finder.findRequiredView(source, R.id.sizeControl_minorIncrementButton, "field 'minorIncrementButton', method 'onIncrementButtonClicked', method 'onControlButtonLongClicked', and method 'onControlButtonTouched'");
    target.minorIncrementButton = finder.castView(view, R.id.sizeControl_minorIncrementButton, "field 'minorIncrementButton'");
    // The minor increment button's listeners forward to the control's onIncrementButtonClicked,
    // onControlButtonLongClicked and onControlButtonTouched.
    view.setOnClickListener(new IncrementClickListener(this, target));
    view.setOnLongClickListener(new ControlLongClickListener(this, target));
    view.setOnTouchListener(new ControlTouchListener(this, target));
    view = finder.findRequiredView(source, R.id.sizeControl_minorDecrementButton, "field 'minorDecrementButton', method 'onDecrementButtonClicked', method 'onControlButtonLongClicked', and method 'onControlButtonTouched'");
    target.minorDecrementButton = finder.castView(view, R.id.sizeControl_minorDecrementButton, "field 'minorDecrementButton'");
    view.setOnClickListener(new SizeDecrementClickListener(this, target));
    view.setOnLongClickListener(new SizeControlLongClickListener(this, target));
    view.setOnTouchListener(new SizeControlTouchListener(this, target));
    // The displays are plain containers; the control later finds the value and unit text views
    // inside each one.
    target.majorDisplay = finder.findRequiredView(source, R.id.sizeControl_majorDisplay, "field 'majorDisplay'");
    target.minorDisplay = finder.findRequiredView(source, R.id.sizeControl_minorDisplay, "field 'minorDisplay'");
  }

  @Override public void unbind(com.alririx.trac.controls.SizeControl target) {
    target.majorIncrementButton = null;
    target.majorDecrementButton = null;
    target.minorIncrementButton = null;
    target.minorDecrementButton = null;
    target.majorDisplay = null;
    target.minorDisplay = null;
  }
}
