/*
 * Holds the id, date range and area views of one job row. They are found once when the holder is
 * created, so onBindViewHolder fills them without new lookups. It also keeps a reference to its
 * adapter.
 */
package com.alririx.trac.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import tech.sigro.navigator.R;

class JobViewHolder extends RecyclerView.ViewHolder {
	final JobListAdapter adapter;
	TextView idText;
	TextView dateRangeText;
	TextView areaText;

	public JobViewHolder(JobListAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		idText = (TextView) view.findViewById(R.id.id);
		dateRangeText = (TextView) view.findViewById(R.id.date_range);
		areaText = (TextView) view.findViewById(R.id.area);
	}
}
