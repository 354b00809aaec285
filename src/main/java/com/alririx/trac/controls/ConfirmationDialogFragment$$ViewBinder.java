/*
 * Connects the views of a ConfirmationDialogFragment's layout to its fields after the parent
 * binder has bound the inherited ones, and clears the same fields on unbind. Every lookup is
 * required, so a layout lacking any of the five ids fails at bind time with the quoted field name
 * in the error.
 */
package com.alririx.trac.controls;

import android.view.View;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class ConfirmationDialogFragment$$ViewBinder extends ThreeButtonsDialogFragment$$ViewBinder<ConfirmationDialogFragment> {
  @Override public void bind(ButterKnife.Finder finder, final ConfirmationDialogFragment target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    // removeSpace is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.spacer_neutral, "field 'removeSpace'");
    target.removeSpace = view;
    view = finder.findRequiredView(source, R.id.text_negative, "field 'textNo'");
    target.textNo = finder.castView(view, R.id.text_negative, "field 'textNo'");
    view = finder.findRequiredView(source, R.id.text_neutral, "field 'textRemove'");
    target.textRemove = finder.castView(view, R.id.text_neutral, "field 'textRemove'");
    view = finder.findRequiredView(source, R.id.text_positive, "field 'textYes'");
    target.textYes = finder.castView(view, R.id.text_positive, "field 'textYes'");
  }

  @Override public void unbind(ConfirmationDialogFragment target) {
    // The parent releases its fields first, then this binder nulls its own five.
    super.unbind(target);

    target.message = null;
    target.removeSpace = null;
    target.textNo = null;
    target.textRemove = null;
    target.textYes = null;
  }
}
