/*
 * Receives the loaded field list for SelectFieldFragment and switches its content wrapper from
 * loading to content. It then gives the fields to the adapter along with the latest fix from the
 * location service.
 */
package com.alririx.trac.jobs;

import com.alririx.trac.AgroApplication;
import com.alririx.trac.EmptyCallback;

import java.util.List;

class FieldsLoadCallback extends EmptyCallback {
	final SelectFieldFragment fragment;

	FieldsLoadCallback(SelectFieldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		// The result is cast to List without a check, so the loader must deliver a List here.
		onFieldsLoaded((List) result);
	}

	public void onFieldsLoaded(List fields) {
		fragment.contentWrapper.showContent();
		fragment.adapter.updateFields(fields, AgroApplication.getInstance().getLocationService().getLastFix());
	}
}
