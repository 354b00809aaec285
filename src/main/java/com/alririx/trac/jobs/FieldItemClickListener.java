/*
 * Turns a tap on a field list row into a short vibration, then calls
 * SelectFieldFragment.selectField with the tapped adapter position. RecyclerItemClickListener does
 * the touch detection itself.
 */
package com.alririx.trac.jobs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alririx.trac.controls.RecyclerItemClickListener;
import com.alririx.trac.util.UiUtils;

class FieldItemClickListener extends RecyclerItemClickListener {
	final SelectFieldFragment fragment;

	FieldItemClickListener(SelectFieldFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(RecyclerView recyclerView, View view, int position) {
		// The vibration uses the fragment's context, so the fragment must still be attached when
		// the tap arrives.
		UiUtils.vibrateDefault(fragment.getContext());
		fragment.selectField(position);
	}
}
