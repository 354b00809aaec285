/*
 * Lists the recorded jobs of one field and lets the user open one, start a new one, or delete
 * several. Once the view exists, it restores the field, builds the adapter and starts an
 * asynchronous track query whose JobsLoadCallback fills the list. Tapping a job enters selection
 * mode, where next finishes with that job. The remove button enters remove mode, where the adapter
 * allows several marks, and a second press asks for confirmation. handleBack leaves whichever mode
 * is active before the activity pops the fragment.
 */
package com.alririx.trac.jobs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alririx.telemetry.FieldInfo;
import com.alririx.trac.AgroApplication;
import com.alririx.trac.controls.ConfirmationDialogFragment;
import com.alririx.trac.controls.ContentWrapper;
import com.alririx.trac.storage.TrackStorage;

import tech.sigro.navigator.R;

public class SelectJobFragment extends AppBarFragment {

	private String fieldId;
	private String fieldName;
	/**
	 * Package-visible so JobItemClickListener can check it before turning on selection mode.
	 */
	boolean removeMode = false;
	/**
	 * Selection at fragment level covers a single job; the adapter stays in single-selection while
	 * this is true.
	 */
	private boolean selectionMode = false;
	JobListAdapter jobAdapter;

	@Bind(R.id.remove) ImageButton removeButton;
	@Bind(R.id.job_list) RecyclerView jobList;
	@Bind(R.id.content_wrapper) ContentWrapper contentWrapper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_select_job, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A fragment restored after a recreation gets its field back from the saved state.
		if (savedInstanceState != null) {
			fieldId = savedInstanceState.getString("fieldId");
			fieldName = savedInstanceState.getString("fieldName");
		}

		// fieldName is null when setField got null and no saved state supplied one, so the generic
		// title is used.
		titleText.setText(fieldName != null ? fieldName : getString(R.string.load_job));

		final LinearLayoutManager jobListLayout = new LinearLayoutManager(getContext());
		jobList.setLayoutManager(jobListLayout);
		// A new adapter is made on each view creation, so marks from an earlier view are not
		// carried over.
		jobAdapter = new JobListAdapter(getContext());
		jobList.setAdapter(jobAdapter);
		jobList.addOnItemTouchListener(new JobItemClickListener(this, getContext()));

		contentWrapper.showLoading(R.string.job_list_loading_progress, true);
		TrackStorage storageManager = AgroApplication.getInstance().getStorageManager();
		storageManager.queryFieldTracks(fieldId, new JobsLoadCallback(this));
		// Must come after the adapter is created, because leaving selection mode calls
		// resetSelection on it. It also resets the app bar: next reads new job and back shows no
		// label.
		setSelectionMode(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onViewCreated.
		outState.putString("fieldId", fieldId);
		outState.putString("fieldName", fieldName);
	}

	@Override
	public boolean handleBack() {
		// Selection mode is checked first; entering remove mode turns selection mode off, so the
		// two are never on together.
		if (selectionMode) {
			setSelectionMode(false);
			return true;
		} else if (removeMode) {
			exitRemoveMode();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean handleNext() {
		// In selection mode the adapter is single-select, so the first id is the tapped job.
		// Otherwise next starts a new job for this field.
		if (selectionMode) {
			((StartJobActivity) getActivity()).finishWithJob((Long) jobAdapter.getSelectedIds().get(0));
		} else {
			((StartJobActivity) getActivity()).openJobWizard(fieldId);
		}
		return true;
	}

	public void setField(FieldInfo field) {
		// A null field clears both values, which gives the generic title at the next view
		// creation.
		fieldId = field != null ? field.uuid : null;
		fieldName = field != null ? field.record.name : null;
	}

	void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		// The back label is shown only in selection mode; when the flag is false, the icon
		// argument is ignored and the default arrow returns.
		setBackButton(selectionMode, R.drawable.ic_appbar_cancel, R.string.cancel_selection);
		if (selectionMode) {
			setNextButton(true, R.drawable.ic_done, R.string.next_continue);
			titleText.setVisibility(View.INVISIBLE);
		} else {
			setNextButton(true, R.drawable.wizard_next_arrow, R.string.new_job);
			titleText.setVisibility(View.VISIBLE);
			// Leaving selection mode also clears the highlighted row.
			jobAdapter.resetSelection();
		}
	}

	@OnClick(R.id.remove)
	public void onRemoveClicked(View v) {
		// The first press enters remove mode. A press while already in it opens the confirmation
		// dialog, and its RemoveConfirmListener does the deleting.
		if (!removeMode) {
			// Selection mode is left first, which clears the single mark and resets next before
			// next is hidden.
			setSelectionMode(false);
			removeMode = true;
			jobAdapter.setSelectionMode(removeMode);
			titleText.setText(R.string.remove_jobs);
			appbarNext.setVisibility(View.GONE);
			// The adapter is now in multi-selection, so this makes a fresh flag array and redraws
			// every row unmarked.
			jobAdapter.resetSelection();
			removeButton.setImageResource(R.drawable.btn_remove_circ);
		} else {
			ConfirmationDialogFragment
					.newInstance(R.string.remove_selected_jobs, R.string.back, 0, R.string.remove, new RemoveConfirmListener(this))
					.show(getFragmentManager(), null);
		}
	}

	/**
	 * Undoes what onRemoveClicked changed. The title is set to the open-job string, not back to
	 * the field name.
	 */
	final void exitRemoveMode() {
		removeMode = false;
		jobAdapter.setSelectionMode(removeMode);
		titleText.setText(R.string.open_job);
		appbarNext.setVisibility(View.VISIBLE);
		// Switching the adapter's mode does not redraw anything by itself, so all rows are
		// refreshed to drop the multi-selection highlights.
		jobAdapter.notifyItemRangeChanged(0, jobAdapter.getItemCount());
		removeButton.setImageResource(R.drawable.btn_edit_circ);
	}

	final void showEmptyState() {
		contentWrapper.showEmpty(R.string.job_list_empty);
	}
}
