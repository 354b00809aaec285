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
		// A null index leaves nothing preselected, but the content is still shown.
		if (index != null) {
			fragment.adapter.selectPosition(index);
		}
	}
}
