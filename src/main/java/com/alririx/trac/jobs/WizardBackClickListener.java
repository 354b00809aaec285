/*
 * Forwards every click on its view to JobWizardActivity.goBack.
 */
package com.alririx.trac.jobs;

import android.view.View;

class WizardBackClickListener implements View.OnClickListener {

	final JobWizardActivity activity;
	WizardBackClickListener(JobWizardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
