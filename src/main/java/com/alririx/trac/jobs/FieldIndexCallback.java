package com.alririx.trac.jobs;

import com.alririx.trac.EmptyCallback;

class FieldIndexCallback extends EmptyCallback {
	final SelectFieldFragment fragment;

	FieldIndexCallback(SelectFieldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		onIndexSelected((Integer)result);
	}

	public void onIndexSelected(Integer index) {
		fragment.contentWrapper.showContent();
		// index is the count of jobs without a field, shown in the first row. A null count leaves
		// that row as it was, but the content is still shown.
		if (index != null) {
			fragment.adapter.setSortMode(index);
		}
	}
}
