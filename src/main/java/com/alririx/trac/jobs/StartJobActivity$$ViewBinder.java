/*
 * Wires StartJobActivity's app bar fields when ButterKnife binds the activity. The next and back
 * views are found by id and stored, each with a debounced listener that calls onAppbarNextClicked
 * or onAppbarBackClicked. The title is cast to TextView. unbind sets the three fields back to
 * null, and a missing id stops binding with a message that names the field.
 */
package com.alririx.trac.jobs;

import android.view.View;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class StartJobActivity$$ViewBinder implements ButterKnife.ViewBinder<StartJobActivity> {
  @Override public void bind(ButterKnife.Finder finder, StartJobActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbar_next, "field 'appbarNext' and method 'onAppbarNextClicked'");
    target.appbarNext = view;
    view.setOnClickListener(new AppbarNextClickListener(this, target));
    view = finder.findRequiredView(source, R.id.appbar_back, "field 'appbarBack' and method 'onAppbarBackClicked'");
    target.appbarBack = view;
    view.setOnClickListener(new AppbarBackClickListener(this, target));
    target.appbarTitle = finder.castView(finder.findRequiredView(source, R.id.appbar_title, "field 'appbarTitle'"), R.id.appbar_title, "field 'appbarTitle'");
  }

  @Override public void unbind(StartJobActivity target) {
    target.appbarNext = null;
    target.appbarBack = null;
    target.appbarTitle = null;
  }
}
