/*
 * Hosts a paged wizard of settings steps and returns the outcome to the activity that started it.
 * start puts a field uuid in the intent, and goNext and goBack move the ViewPager one page at a
 * time based on currentPage. On the last page, goNext saves that step and finishes with RESULT_OK,
 * echoing the field uuid and a start-new-job flag. Backing out from the first page finishes with
 * RESULT_CANCELED. Each step's fragment is loaded and saved through onStepEntered and onStepLeft.
 */
package com.alririx.trac.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alririx.trac.controls.BaseActivity;
import com.alririx.trac.settings.BaseSettingsFragment;
import com.alririx.trac.util.UiUtils;

import tech.sigro.navigator.R;

/**
 * Contains all views for the job wizard.
 * 
 */
public class JobWizardActivity extends BaseActivity {
	private ViewPager pager;
	WizardPagerAdapter adapter;
	/**
	 * Index of the shown page, starting at 0; goNext and goBack compare it with 0 and with the
	 * last index.
	 */
	int currentPage = 0;

	TextView title;
	private View nextButton, backButton;

	public static void start(Activity source, int requestCode, String fieldUuid) {
		Intent
			intent = new Intent(source, JobWizardActivity.class);

		intent.putExtra("field_uuid", fieldUuid);
		source.startActivityForResult(intent, requestCode);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_wizard);

		pager = (ViewPager) findViewById(R.id.pager);

		title = (TextView) findViewById(R.id.appbar_title);
		nextButton = findViewById(R.id.appbar_next);
		backButton = findViewById(R.id.appbar_back);

		// ViewPager preloads the next and previous views, so to prevent reloads
		// we increase the limit
		pager.setOffscreenPageLimit(2);

		pager.addOnPageChangeListener(new WizardPageListener(this));
		nextButton.setVisibility(View.GONE);

		nextButton.setOnClickListener(new WizardNextClickListener(this));

		backButton.setOnClickListener(new WizardBackClickListener(this));

		adapter = new WizardPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter);

		nextButton.setVisibility(View.VISIBLE);
		title.setText(adapter.getPageTitle(0));
	}

	@Override public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	final void goNext() {
		UiUtils.vibrateDefault(this);

		// With 3 pages, currentPage 2 is the last, so the step is saved and the result is built
		// instead of paging forward.
		if (currentPage == adapter.getCount() - 1) {
			onStepLeft(currentPage);

			Intent
				intent = new Intent();

			intent.putExtra("extra.start_new_job", true);
			intent.putExtra("field_uuid", getIntent().getStringExtra("field_uuid"));

			setResult(RESULT_OK, intent);
			finish();
		} else {
			pager.setCurrentItem(currentPage + 1, true);
		}
	}

	final void goBack() {
		if (currentPage == 0) {
			UiUtils.vibrateDefault(this);
			// Goes through onBackPressed so that leaving from the first step also sets
			// RESULT_CANCELED.
			onBackPressed();
		} else {
			pager.setCurrentItem(currentPage - 1, true);
		}
	}

	/**
	 * Every step is expected to be a BaseSettingsFragment: a null fragment throws
	 * IllegalStateException, and a fragment of another type fails the cast.
	 */
	final void onStepLeft(int index) {
		BaseSettingsFragment
			fragment = (BaseSettingsFragment) adapter.getItem(index);

		if (fragment != null) {
			fragment.save();
		} else {
			throw new IllegalStateException("Tractor settings view for wizard step " + index + " unavailable!");
		}
	}

	final void onStepEntered(int index) {
		BaseSettingsFragment
			fragment = (BaseSettingsFragment) adapter.getItem(index);

		if (fragment != null) {
			fragment.load();
		} else {
			throw new IllegalStateException("Tractor settings view for wizard step " + index + " unavailable!");
		}
	}
}
