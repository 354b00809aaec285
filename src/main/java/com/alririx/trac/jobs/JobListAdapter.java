/*
 * Shows job records, each a Bundle with id, start, end and area, as rows with the id, a formatted
 * time range and the area in the current units. Two selection schemes share the adapter. With
 * selectionMode off, one row is marked through selectedPosition; with it on, each row has its own
 * flag in selected, which removeSelected and getSelectedIds read. resetSelection reallocates
 * selected to the job count and is called by setJobs and removeSelected, so flag indexes stay
 * aligned with jobs.
 */
package com.alririx.trac.jobs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alririx.trac.units.UnitManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

import tech.sigro.navigator.R;

@SuppressLint("SimpleDateFormat")
class JobListAdapter extends RecyclerView.Adapter<JobViewHolder> {
	private Context context;
	/**
	 * Holds the rows as a raw list; every element must be a Bundle, because binding and id lookups
	 * cast it.
	 */
	private List jobs = new ArrayList<>();

	// per-row marks used while multi-selection is on
	private boolean[] selected = new boolean[0];
	/**
	 * -1 marks no row in single-selection; no bind position equals it, so no row is highlighted.
	 */
	private int selectedPosition = -1;

	/**
	 * Both formats take epoch milliseconds in the device's default time zone, the same zone
	 * formatRange uses for its day comparison.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	private boolean selectionMode = false;

	public JobListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public JobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job, parent, false);
		return new JobViewHolder(this, view);
	}

	@Override
	public void onBindViewHolder(JobViewHolder holder, int position) {
		final Bundle info = (Bundle) jobs.get(position);
		long id = info.getLong("id");
		long start = info.getLong("start");
		long end = info.getLong("end");
		double area = info.getDouble("area");
		holder.idText.setText(String.valueOf(id));
		holder.dateRangeText.setText(formatRange(start, end));
		holder.areaText.setText(UnitManager.getInstance(context).formatArea(area).toString());

		// The mode decides which store is read. In multi-selection, selected must be at least as
		// long as jobs, which resetSelection ensures.
		boolean rowSelected = selectionMode ? selected[position] : position == selectedPosition;
		if (rowSelected)
			holder.itemView.setBackgroundResource(R.color.grey);
		else
			holder.itemView.setBackgroundResource(0);
	}

	@Override
	public int getItemCount() {
		return jobs.size();
	}

	public void setJobs(List list) {
		jobs.clear();
		jobs.addAll(list);
		// The flags must be resized after the list changes, or indexes past the old length would
		// fail in multi-selection.
		resetSelection();
		notifyDataSetChanged();
	}

	public void resetSelection() {
		selected = new boolean[jobs.size()];
		selectedPosition = -1;
		notifyItemRangeChanged(0, getItemCount());
	}

	/**
	 * In single-selection this reads selectedPosition directly, so a row must be marked before
	 * calling it.
	 */
	public List getSelectedIds() {
		final List result = new ArrayList<>();
		if (selectionMode) {
			for (int i = 0; i < selected.length; ++i) {
				if (selected[i]) {
					Bundle info = (Bundle) jobs.get(i);
					result.add(info.getLong("id"));
				}
			}
		} else {
			Bundle info = (Bundle) jobs.get(selectedPosition);
			result.add(info.getLong("id"));
		}
		return result;
	}

	public void removeSelected() {
		// Walks from the end so that removing an index does not shift flags still to be checked.
		// For example, with flags at 1 and 3, removing 3 first leaves index 1 still pointing at
		// its job.
		for (int i = selected.length - 1; i >= 0; --i) {
			if (selected[i]) {
				jobs.remove(i);
				notifyItemRemoved(i);
			}
		}
		// Afterwards the flag array shrinks to the new job count and every mark is cleared.
		resetSelection();
	}

	public void toggleSelection(int position) {
		if (selectionMode) {
			selected[position] = !selected[position];
		} else {
			// Single-selection moves the mark and also redraws the previously marked row so its
			// highlight goes away.
			int prevSelectedPosition = selectedPosition;
			selectedPosition = position;
			notifyItemChanged(prevSelectedPosition);
		}
		notifyItemChanged(position);
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	/**
	 * An end of 0 means no end and gives only the start. For example, a start at 09:00 and an end
	 * at 17:30 on the same day give the start date, 09:00, a dash and 17:30. An end on a later day
	 * gets its full date repeated.
	 */
	private String formatRange(long start, long end) {
		String result = dateTimeFormat.format(start);
		String suffix = "";
		if (end != 0) {
			DateTime startDate = DateTime.forInstant(start, TimeZone.getDefault());
			DateTime endDate = DateTime.forInstant(end, TimeZone.getDefault());
			// The day comparison turns both instants into date4j DateTime values in the default
			// zone before comparing.
			if (endDate.isSameDayAs(startDate)) {
				suffix = timeFormat.format(end);
			} else {
				suffix = dateTimeFormat.format(end);
			}
		}
		result += TextUtils.isEmpty(suffix) ? "" : " – " + suffix;
		return result;
	}
}
