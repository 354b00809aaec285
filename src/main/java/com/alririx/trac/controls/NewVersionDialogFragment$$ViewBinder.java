/*
 * Binds the update dialog's views. The base class first wires the negative, neutral and positive
 * buttons, and then this class looks up and casts its own text views and spacer.
 */
package com.alririx.trac.controls;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class NewVersionDialogFragment$$ViewBinder<T extends NewVersionDialogFragment> extends ThreeButtonsDialogFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    // findRequiredView throws when the id is absent from the inflated layout, and the quoted text
    // names the field in that error.
    target.negativeText = finder.castView(finder.findRequiredView(source, R.id.text_negative, "field 'negativeText'"), R.id.text_negative, "field 'negativeText'");
    target.positiveText = finder.castView(finder.findRequiredView(source, R.id.text_positive, "field 'positiveText'"), R.id.text_positive, "field 'positiveText'");
    target.versionText = finder.castView(finder.findRequiredView(source, R.id.versionText, "field 'versionText'"), R.id.versionText, "field 'versionText'");
    target.changelogText = finder.castView(finder.findRequiredView(source, R.id.changelog, "field 'changelogText'"), R.id.changelog, "field 'changelogText'");
    target.descriptionText = finder.castView(finder.findRequiredView(source, R.id.description, "field 'descriptionText'"), R.id.description, "field 'descriptionText'");
    target.spacer = finder.findRequiredView(source, R.id.spacer_neutral, "field 'spacer'");
  }

  @Override public void unbind(T target) {
    // The base fields are cleared first, then this class's six, so the fragment's fields hold no
    // view after unbinding.
    super.unbind(target);
    target.negativeText = null;
    target.positiveText = null;
    target.versionText = null;
    target.changelogText = null;
    target.descriptionText = null;
    target.spacer = null;
  }
}
