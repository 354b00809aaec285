/*
 * Keeps JobWizardActivity in step with the pager. On each page change it sets the title from the
 * adapter and tells the activity the old step was left. It then stores the new index and tells the
 * activity which step was entered.
 */
package com.alririx.trac.jobs;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

class WizardPageListener extends SimpleOnPageChangeListener {
	final JobWizardActivity activity;

	WizardPageListener(JobWizardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.title.setText(activity.adapter.getPageTitle(position));
		// Must run before currentPage is overwritten, so onStepLeft gets the old index.
		activity.onStepLeft(activity.currentPage);
		activity.currentPage = position;
		activity.onStepEntered(activity.currentPage);
	}
}
