package com.alririx.trac.jobs;

import android.view.View;

/**
 * Forwards the click to the wizard's applyFullscreen.
 */
class WizardFirstClickListener implements View.OnClickListener {

	final JobWizardActivity activity;
	WizardFirstClickListener(JobWizardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.applyFullscreen();
	}
}
