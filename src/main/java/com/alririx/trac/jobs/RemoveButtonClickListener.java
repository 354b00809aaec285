/*
 * Sends a click on the job list's remove button to SelectJobFragment.onRemoveClicked. The
 * debouncing base class drops clicks that follow each other too quickly.
 */
package com.alririx.trac.jobs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RemoveButtonClickListener extends DebouncingOnClickListener {
	final SelectJobFragment$$ViewBinder binder;
	final SelectJobFragment fragment;

	RemoveButtonClickListener(SelectJobFragment$$ViewBinder binder, SelectJobFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.onRemoveClicked(view);
	}
}
