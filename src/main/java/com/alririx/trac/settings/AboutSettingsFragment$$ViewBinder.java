/*
 * Wires an AboutSettingsFragment to its inflated layout. bind stores the update flipper in the
 * target and sends clicks on the update button to a listener that holds the target. unbind clears
 * only the flipper reference.
 */
package com.alririx.trac.settings;

import android.view.View;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class AboutSettingsFragment$$ViewBinder implements ButterKnife.ViewBinder<AboutSettingsFragment> {
  @Override public void bind(ButterKnife.Finder finder, final AboutSettingsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.updateFlipper, "field 'flipper'");
    target.flipper = finder.castView(view, R.id.updateFlipper, "field 'flipper'");
    view = finder.findRequiredView(source, R.id.checkForUpdates, "method 'checkForUpdates'");
    view.setOnClickListener(new CheckForUpdatesListener(this, target));
  }

  @Override public void unbind(AboutSettingsFragment target) {
    target.flipper = null;
  }
}
