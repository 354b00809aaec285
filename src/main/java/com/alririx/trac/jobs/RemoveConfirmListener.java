/*
 * Handles the remove confirmation dialog. On the positive button, every selected job is marked
 * deleted in track storage, its row is dropped from the adapter and remove mode ends. When no rows
 * are left, the empty message is shown. Any other button only closes the dialog path without
 * changes, and true is returned for every button.
 */
package com.alririx.trac.jobs;

import android.support.v4.app.DialogFragment;

import com.alririx.trac.AgroApplication;
import com.alririx.trac.controls.DialogButton;
import com.alririx.trac.controls.DialogButtonListener;
import com.alririx.trac.storage.TrackStorage;

import java.util.List;

class RemoveConfirmListener implements DialogButtonListener {
	final SelectJobFragment fragment;

	RemoveConfirmListener(SelectJobFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onButtonClicked(DialogFragment dialog, DialogButton pressed) {
		if (pressed == DialogButton.POSITIVE) {
			TrackStorage storage = AgroApplication.getInstance().getStorageManager();
			// The ids must be read before removeSelected, which clears the selection flags.
			for (long jobId : (List<Long>) fragment.jobAdapter.getSelectedIds()) {
				storage.markTrackDeleted(jobId);
			}
			fragment.jobAdapter.removeSelected();
			fragment.exitRemoveMode();
			// Once the last job is removed, the list gives way to the empty state message.
			if (fragment.jobAdapter.getItemCount() == 0) {
				fragment.handleBack();
				fragment.showEmptyState();
			}
		}
		return true;
	}
}
