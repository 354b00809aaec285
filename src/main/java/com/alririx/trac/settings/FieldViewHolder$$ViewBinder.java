/*
 * Binds a FieldViewHolder to one list row: the name and area TextViews are required, looked up by
 * id and cast into the holder. unbind nulls both fields.
 */
package com.alririx.trac.settings;

import android.view.View;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class FieldViewHolder$$ViewBinder implements ButterKnife.ViewBinder<FieldViewHolder> {
  @Override public void bind(ButterKnife.Finder finder, final FieldViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.field_name, "field 'name'");
    target.name = finder.castView(view, R.id.field_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.field_area, "field 'area'");
    target.area = finder.castView(view, R.id.field_area, "field 'area'");
  }

  @Override public void unbind(FieldViewHolder target) {
    target.name = null;
    target.area = null;
  }
}
