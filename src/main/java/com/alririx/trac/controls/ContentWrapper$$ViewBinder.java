/*
 * Binds the three status views of a ContentWrapper's overlay layout to its fields, failing with
 * the quoted field name if an id is missing, and nulls them on unbind. There is no parent binder,
 * so only these three fields are handled.
 */
package com.alririx.trac.controls;

import android.view.View;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class ContentWrapper$$ViewBinder implements ButterKnife.ViewBinder<ContentWrapper> {
  @Override public void bind(ButterKnife.Finder finder, final ContentWrapper target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_progress, "field 'loadingProgress'");
    target.loadingProgress = finder.castView(view, R.id.loading_progress, "field 'loadingProgress'");
    view = finder.findRequiredView(source, R.id.loading_text, "field 'loadingText'");
    target.loadingText = finder.castView(view, R.id.loading_text, "field 'loadingText'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
  }

  @Override public void unbind(ContentWrapper target) {
    target.loadingProgress = null;
    target.loadingText = null;
    target.emptyText = null;
  }
}
