/*
 * Wires SelectJobFragment's view fields when ButterKnife binds it. It finds the remove button, job
 * list and content wrapper by id, casts each to the field's type, and attaches a debounced
 * listener that calls onRemoveClicked to the remove button. unbind sets the same three fields back
 * to null. A missing id stops binding with a message that names the field.
 */
package com.alririx.trac.jobs;

import android.view.View;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class SelectJobFragment$$ViewBinder implements ButterKnife.ViewBinder<SelectJobFragment> {
  @Override public void bind(ButterKnife.Finder finder, SelectJobFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.remove, "field 'removeButton' and method 'onRemoveClicked'");
    target.removeButton = finder.castView(view, R.id.remove, "field 'removeButton'");
    // The listener is attached to the view that was just found, before the later lookups run.
    view.setOnClickListener(new RemoveButtonClickListener(this, target));
    target.jobList = finder.castView(finder.findRequiredView(source, R.id.job_list, "field 'jobList'"), R.id.job_list, "field 'jobList'");
    target.contentWrapper = finder.castView(finder.findRequiredView(source, R.id.content_wrapper, "field 'contentWrapper'"), R.id.content_wrapper, "field 'contentWrapper'");
  }

  @Override public void unbind(SelectJobFragment target) {
    target.removeButton = null;
    target.jobList = null;
    target.contentWrapper = null;
  }
}
