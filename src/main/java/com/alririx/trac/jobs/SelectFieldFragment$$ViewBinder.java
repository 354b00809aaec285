/*
 * Connects a SelectFieldFragment to its layout: bind fills contentWrapper and fieldList from the
 * content_wrapper and field_list views, and unbind sets both to null.
 */
package com.alririx.trac.jobs;

import android.view.View;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class SelectFieldFragment$$ViewBinder implements ButterKnife.ViewBinder<SelectFieldFragment> {
  @Override public void bind(ButterKnife.Finder finder, final SelectFieldFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'contentWrapper'");
    target.contentWrapper = finder.castView(view, R.id.content_wrapper, "field 'contentWrapper'");
    view = finder.findRequiredView(source, R.id.field_list, "field 'fieldList'");
    target.fieldList = finder.castView(view, R.id.field_list, "field 'fieldList'");
  }

  @Override public void unbind(SelectFieldFragment target) {
    // The fields hold views only between bind and unbind, and FieldlessJobCountCallback reads
    // contentWrapper, so it relies on bind having run.
    target.contentWrapper = null;
    target.fieldList = null;
  }
}
