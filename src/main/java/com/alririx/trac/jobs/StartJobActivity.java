/*
 * Hosts the two steps of choosing a job, a field list and then the jobs of the chosen field, in
 * the same content container. App bar back and next go to whichever fragment is current, and that
 * fragment may consume the press. The activity ends either with a chosen job id as its result or,
 * after the job wizard returns successfully, by passing the wizard's result on.
 */
package com.alririx.trac.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alririx.telemetry.FieldInfo;
import com.alririx.trac.controls.BaseActivity;
import com.alririx.trac.util.UiUtils;

import tech.sigro.navigator.R;

public class StartJobActivity extends BaseActivity {

	private SelectJobFragment jobFragment;
	private SelectFieldFragment fieldFragment;
	/**
	 * Decides which fragment gets app bar presses; openJobs and onBackPressed keep it matched to
	 * the fragment transactions.
	 */
	private AppBarFragment currentFragment;

	@Bind(R.id.appbar_next) View appbarNext;
	@Bind(R.id.appbar_back) View appbarBack;
	@Bind(R.id.appbar_title) TextView appbarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_job);
		ButterKnife.bind(this);

		appbarTitle.setText(R.string.open_job);
		appbarNext.setVisibility(View.GONE);

		// Both fragments are created once. openJobs reuses the same jobFragment for every field.
		// After a recreation the restored fragments are found by their tags and kept.
		fieldFragment = (SelectFieldFragment) getSupportFragmentManager().findFragmentByTag("fields");
		jobFragment = (SelectJobFragment) getSupportFragmentManager().findFragmentByTag("jobs");
		if (fieldFragment == null) {
			fieldFragment = new SelectFieldFragment();
			// Only the field fragment is added at creation; openJobs adds the job fragment later.
			getSupportFragmentManager().beginTransaction().add(R.id.content, fieldFragment, "fields").commit();
		}
		if (jobFragment == null) {
			jobFragment = new SelectJobFragment();
		}
		// After recreation, the job fragment is current only if it was restored as added.
		currentFragment = jobFragment.isAdded() ? jobFragment : fieldFragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1109 is the request code passed in openJobWizard, so only a successful wizard result is
		// passed on; anything else leaves the activity open.
		if (requestCode == 1109 && resultCode == RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment sees the press first; if it consumes it, nothing is popped.
		if (currentFragment.handleBack()) {
			return;
		} else {
			// Making the field fragment current before popping keeps later presses going to the
			// list that will be visible.
			if (currentFragment == jobFragment) {
				currentFragment = fieldFragment;
			}
			super.onBackPressed();
		}
	}

	@OnClick(R.id.appbar_back)
	void onAppbarBackClicked() {
		UiUtils.vibrateDefault(getApplicationContext());
		onBackPressed();
	}

	@OnClick(R.id.appbar_next)
	void onAppbarNextClicked() {
		UiUtils.vibrateDefault(getApplicationContext());
		currentFragment.handleNext();
	}

	public void openJobs(FieldInfo field) {
		jobFragment.setField(field);
		currentFragment = jobFragment;
		// Replacing with addToBackStack lets the default back press pop back to the field list,
		// using the reverse slide animations.
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
				.replace(R.id.content, jobFragment, "jobs")
				.addToBackStack(null)
				.commit();
	}

	public void openJobWizard(String fieldId) {
		JobWizardActivity.start(this, 1109, fieldId);
	}

	public void finishWithJob(long jobId) {
		final Intent data = new Intent();
		// The job id is returned under the "extra.open_job" key.
		data.putExtra("extra.open_job", jobId);
		setResult(RESULT_OK, data);
		finish();
	}
}
