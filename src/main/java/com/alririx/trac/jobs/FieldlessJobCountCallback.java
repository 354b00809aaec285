package com.alririx.trac.jobs;

import com.alririx.trac.EmptyCallback;

class FieldlessJobCountCallback extends EmptyCallback {
	final SelectFieldFragment fragment;

	FieldlessJobCountCallback(SelectFieldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		onCountLoaded((Integer)result);
	}

	public void onCountLoaded(Integer count) {
		fragment.contentWrapper.showContent();
		// count is the number of jobs without a field, shown in the first row. A null count leaves
		// that row as it was, but the content is still shown.
		if (count != null) {
			fragment.adapter.setFieldlessJobCount(count);
		}
	}
}
