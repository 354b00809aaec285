/*
 * Feeds the result of the track query into SelectJobFragment. Progress updates move the loading
 * indicator, and a non-empty list fills the adapter and shows the next and remove controls. On
 * failure the error is logged to Crashlytics, shown in a long toast, and the fragment falls back
 * to its empty state.
 */
package com.alririx.trac.jobs;

import android.view.View;
import android.widget.Toast;

import com.alririx.trac.EmptyCallback;
import com.crashlytics.android.Crashlytics;

import java.util.List;

import tech.sigro.navigator.R;

class JobsLoadCallback extends EmptyCallback {
	final SelectJobFragment fragment;

	JobsLoadCallback(SelectJobFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object data) {
		// The data is cast to List without a check, so the query must deliver a List of job
		// Bundles.
		onJobsLoaded((List) data);
	}

	@Override
	public void onProgress(float progress) {
		fragment.contentWrapper.setLoadingProgress(progress);
	}

	public void onJobsLoaded(List jobs) {
		// A null or empty result leaves the adapter, next and remove controls as they were; the
		// content is still shown after this block.
		if (jobs != null && !jobs.isEmpty()) {
			fragment.jobAdapter.setJobs(jobs);
			fragment.appbarNext.setVisibility(View.VISIBLE);
			fragment.removeButton.setVisibility(View.VISIBLE);
		}
		fragment.contentWrapper.showContent();
	}

	@Override
	public void onFailure(Throwable t) {
		Crashlytics.logException(t);
		Toast.makeText(fragment.getContext(), R.string.error_job_descriptions_loading, Toast.LENGTH_LONG).show();
		fragment.showEmptyState();
	}
}
