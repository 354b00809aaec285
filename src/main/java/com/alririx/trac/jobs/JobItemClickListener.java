/*
 * Handles taps on job rows: it vibrates and toggles the tapped row in the job adapter. Unless the
 * fragment is in remove mode, it also switches the fragment into selection mode, so next becomes a
 * continue action for that job.
 */
package com.alririx.trac.jobs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alririx.trac.controls.RecyclerItemClickListener;
import com.alririx.trac.util.UiUtils;

class JobItemClickListener extends RecyclerItemClickListener {
	final SelectJobFragment fragment;

	JobItemClickListener(SelectJobFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(RecyclerView recyclerView, View view, int position) {
		UiUtils.vibrateDefault(fragment.getContext());
		// Outside remove mode the adapter is in single-selection, so toggling moves the highlight
		// to this row. Entering selection mode afterwards keeps the highlight, because only
		// leaving selection mode resets the adapter.
		fragment.jobAdapter.toggleSelection(position);
		if (!fragment.removeMode) {
		    fragment.setSelectionMode(true);
        }
	}
}
