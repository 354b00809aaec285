/*
 * Butter Knife binder for SplashActivity. bind finds the serial number field, the error message
 * and the logo by id, casts each to its field type and assigns it, failing if the layout lacks
 * one. unbind sets those three fields back to null.
 */
package com.alririx.trac;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import tech.sigro.navigator.R;

public class SplashActivity$$ViewBinder implements ButterKnife.ViewBinder<SplashActivity> {
  @Override public void bind(final Finder finder, final SplashActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.serial_number_edit, "field 'serialNumberEdit'");
    target.serialNumberEdit = finder.castView(view, R.id.serial_number_edit, "field 'serialNumberEdit'");
    view = finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
    target.errorMessage = finder.castView(view, R.id.error_message, "field 'errorMessage'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logoView'");
    target.logoView = finder.castView(view, R.id.logo, "field 'logoView'");
  }

  @Override public void unbind(SplashActivity target) {
    target.serialNumberEdit = null;
    target.errorMessage = null;
    target.logoView = null;
  }
}
