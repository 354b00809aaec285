package com.alririx.trac.jobs;

import android.support.v4.view.dp;

class WizardPageListener extends dp {
	final JobWizardActivity activity;

	WizardPageListener(JobWizardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int position) {
		activity.title.setText(activity.adapter.getPageTitle(position));
		// onStepLeft runs before currentPage is overwritten, so it receives the page being left.
		activity.onStepLeft(activity.currentPage);
		activity.currentPage = position;
		activity.onStepEntered(activity.currentPage);
	}
}
