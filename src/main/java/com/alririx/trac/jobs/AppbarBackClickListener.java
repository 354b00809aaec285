/*
 * Sends a click on the app bar back control to StartJobActivity.onAppbarBackClicked. The
 * debouncing base class drops clicks that follow each other too quickly.
 */
package com.alririx.trac.jobs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AppbarBackClickListener extends DebouncingOnClickListener {
	final StartJobActivity$$ViewBinder binder;
	final StartJobActivity activity;

	AppbarBackClickListener(StartJobActivity$$ViewBinder binder, StartJobActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onAppbarBackClicked();
	}
}
