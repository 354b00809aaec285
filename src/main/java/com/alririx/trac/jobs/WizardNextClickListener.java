package com.alririx.trac.jobs;

import android.view.View;

/**
 * Forwards the click to the wizard's goNext.
 */
class WizardNextClickListener implements View.OnClickListener {

	final JobWizardActivity activity;
	WizardNextClickListener(JobWizardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goNext();
	}
}
