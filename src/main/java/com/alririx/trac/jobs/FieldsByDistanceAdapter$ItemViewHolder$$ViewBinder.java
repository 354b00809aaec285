/*
 * Connects a list row's views to a FieldsByDistanceAdapter.ItemViewHolder: bind fills the
 * distance, area and name fields from the row, and unbind sets them back to null.
 */
package com.alririx.trac.jobs;

import android.view.View;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class FieldsByDistanceAdapter$ItemViewHolder$$ViewBinder implements ButterKnife.ViewBinder<FieldsByDistanceAdapter.ItemViewHolder> {
  @Override public void bind(ButterKnife.Finder finder, final FieldsByDistanceAdapter.ItemViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the row and puts the quoted field name in
    // its error; castView then gives the type of the target field.
    view = finder.findRequiredView(source, R.id.field_distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.field_distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.field_area, "field 'area'");
    target.area = finder.castView(view, R.id.field_area, "field 'area'");
    view = finder.findRequiredView(source, R.id.field_name, "field 'name'");
    target.name = finder.castView(view, R.id.field_name, "field 'name'");
  }

  @Override public void unbind(FieldsByDistanceAdapter.ItemViewHolder target) {
    target.distance = null;
    target.area = null;
    target.name = null;
  }
}
