package com.alririx.trac.jobs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alririx.telemetry.FieldInfo;
import com.alririx.trac.AgroApplication;
import com.alririx.trac.controls.ContentWrapper;
import com.alririx.trac.storage.TrackStorage;

import tech.sigro.navigator.R;

/**
 * UI for user to select a field by proximity.
 */
public class SelectFieldFragment extends AppBarFragment {
	@Bind(R.id.content_wrapper)
	ContentWrapper contentWrapper;

	@Bind(R.id.field_list)
	RecyclerView
		fieldList;

	FieldsByDistanceAdapter
		adapter;

	private TrackStorage
		storage;

	private boolean
		selectionMode;

	public SelectFieldFragment() {
		// AgroApplication must already be initialised when this fragment is constructed.
		storage = AgroApplication.getInstance().getStorageManager();
		selectionMode = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View
			view = inflater.inflate(R.layout.fragment_select_field, container, false);

		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		titleText.setText(R.string.select_field);

		LinearLayoutManager
			layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

		fieldList.setLayoutManager(layoutManager);

		fieldList.addOnItemTouchListener(new FieldItemClickListener(this, getContext()));

		adapter = new FieldsByDistanceAdapter(getContext());

		fieldList.setAdapter(adapter);

		// The loading state is shown before the two storage queries start.
		contentWrapper.showLoading(R.string.fields_loading_progress, true);

		storage.loadFields(new FieldsLoadCallback(this));
		storage.countUnassignedTracks(new FieldIndexCallback(this));

		// This must run after the adapter is created, because it calls adapter.clearSelection().
		setSelectionMode(false);
	}

	@Override
	public boolean handleBack() {
		// In selection mode, back cancels the selection and consumes the event instead of leaving.
		if (selectionMode) {
			setSelectionMode(false);
			return true;
		}
		return false;
	}

	@Override
	public boolean handleNext() {
		FieldInfo
			selection = adapter.getFieldAt(adapter.getSelectedPosition());

		String
			uuid = null;

		if (selection != null) {
			uuid = selection.uuid;
		}

		storage.countFieldTracks(uuid, new OpenJobCallback(this, uuid, selection));

		return true;
	}

	final void selectField(int position) {
		adapter.selectPosition(position);
		setSelectionMode(true);
	}

	private void setSelectionMode(boolean enable) {
		selectionMode = enable;

		// Bar
		setBackButton(enable, R.drawable.ic_appbar_cancel, R.string.cancel_selection);
		setNextButton(enable, R.drawable.ic_done, R.string.next_continue);

		if (enable) {
			// INVISIBLE keeps the title's space in the bar, so the buttons do not shift.
			titleText.setVisibility(View.INVISIBLE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			adapter.clearSelection();
		}
	}
}
