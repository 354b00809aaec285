/*
 * Decides where StartJobActivity goes after a field is picked, based on an Integer result: 0 opens
 * the job wizard for the field id, and any other value opens the job list for the field. A null
 * result changes nothing. On failure the error is logged and shown in a toast, and the wizard
 * opens anyway, so a failed lookup still moves the flow forward.
 */
package com.alririx.trac.jobs;

import android.widget.Toast;

import com.alririx.telemetry.FieldInfo;
import com.alririx.trac.Callback;
import com.crashlytics.android.Crashlytics;

import tech.sigro.navigator.R;

class OpenJobCallback implements Callback {

	final SelectFieldFragment fragment;
	final String fieldId;
	final FieldInfo field;

	OpenJobCallback(SelectFieldFragment fragment, String fieldId, FieldInfo field) {
		this.fragment = fragment;
		this.fieldId = fieldId;
		this.field = field;
	}

	@Override
	public void onSuccess(Object result) {
		// The result is cast to Integer, so it must be an Integer or null.
		onOpenResult((Integer)result);
	}

	// with no jobs on the field the wizard opens directly, otherwise the job list
	public void onOpenResult(Integer result) {
		if (result != null) {
			// The Integer is unboxed here, which is safe only because null was ruled out just
			// above.
			if (result == 0) {
				((StartJobActivity)fragment.getActivity()).openJobWizard(fieldId);
			} else {
				((StartJobActivity)fragment.getActivity()).openJobs(field);
			}
		}
	}
	@Override
	public void onProgress(float progress) {
	}
	@Override
	public void onFailure(Throwable t) {
		Crashlytics.logException(t);
		Toast.makeText(fragment.getActivity(), R.string.error_job_descriptions_loading, Toast.LENGTH_LONG).show();
		((StartJobActivity)fragment.getActivity()).openJobWizard(fieldId);
	}
}
