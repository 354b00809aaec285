/*
 * Feeds a RecyclerView with one summary row for jobs without a field, followed by one row per
 * field, so adapter position p maps to items index p - 1. updateFields replaces the field list.
 * When it is given a location, it also stores each field's distance in distancesByField and sorts
 * the list with a reused DistanceComparator. onBindViewHolder then reads both the list and the
 * distances. The selected adapter position is kept here and drawn as a grey background, and
 * setFieldlessJobCount refreshes only the summary row.
 */
package com.alririx.trac.jobs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alririx.telemetry.FieldInfo;
import com.alririx.trac.location.LocationFix;
import com.alririx.trac.util.DistanceComparator;
import com.alririx.trac.util.GeoMath;
import com.alririx.trac.util.UiUtils;
import com.alririx.trac.units.UnitManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import tech.sigro.navigator.R;

/**
 * Recycler view adapter exposing a list of field items sorted by distance
 * relative to the current location.
 * 
 */
public class FieldsByDistanceAdapter extends RecyclerView.Adapter<FieldsByDistanceAdapter.ItemViewHolder> {

	private final Context
		context;

	/**
	 * Field rows in display order; index 0 here is shown at adapter position 1.
	 */
	private List<FieldInfo>
		items = new ArrayList<>();

	/**
	 * Distances keyed by field and rebuilt on each updateFields call. A field gets no entry when
	 * no location was given, and a null value when it has no boundary, so a lookup returns null in
	 * both cases.
	 */
	private HashMap<FieldInfo, Double>
		distancesByField = new HashMap<>();

	/**
	 * Passed as the count for the first row's plural text; setFieldlessJobCount only rebinds that row.
	 */
	private int
		fieldlessJobCount = 0;

	private DistanceComparator
		distanceComparator;

	/**
	 * Adapter position of the highlighted row, counting the summary row as 0; NO_POSITION means no
	 * row is highlighted.
	 */
	private int
		selectedPosition = RecyclerView.NO_POSITION;

	public FieldsByDistanceAdapter(Context context) {this.context = context;}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_field_by_distance, parent, false);
		return new ItemViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		// The first row summarises the jobs that have no field
		if (getItemViewType(position) == 0) {
			holder.distance.setVisibility(View.GONE);
			holder.name.setText(R.string.jobs_without_fields);
			holder.area.setText(UiUtils.quantityText(context, fieldlessJobCount, R.plurals.fieldless_jobs_count, R.string.no_jobs));
		} else {
			FieldInfo
				item = items.get(position - 1);

			holder.name.setText(item.record.name);

			// Areas under 0.01 hide the area text. The else branch makes it visible again because
			// a recycled row may have been hidden for an earlier field.
			if (item.area < 0.01) {
				holder.area.setVisibility(View.GONE);
			} else {
				holder.area.setVisibility(View.VISIBLE);
				holder.area.setText(UnitManager.getInstance(context).formatArea(item.area).toString());
			}

			Double
				distance = distancesByField.get(item);

			// Fields without a boundary have no distance, and their distance text is cleared, as the
			// row may show another field's distance before.
			if (distance != null) {
				holder.distance.setText(UnitManager.getInstance(context).formatDistance(distance).toString());
			} else {
				holder.distance.setText("");
			}
		}

		// Compared against the adapter position, so selecting position 0 highlights the summary
		// row.
		if (selectedPosition == position) {
			holder.itemView.setBackgroundResource(R.color.grey);
		} else {
			holder.itemView.setBackgroundResource(android.R.color.transparent);
		}
	}

	@Override
	public int getItemCount() {
		// One extra for the summary row, so an empty field list still yields a count of 1.
		return items.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	public void updateFields(List<FieldInfo> list, LocationFix location) {
		items.clear();
		items.addAll(list);

		distancesByField.clear();

		// Without a location the list keeps the caller's order and no distances are stored, so
		// every field row shows an empty distance.
		if (location != null) {
			for (FieldInfo item : list) {
				distancesByField.put(item, distanceTo(item, location));
			}

			// Sorting after filling the map keeps the distances valid, since the map is keyed by
			// field rather than by position.
			Collections.sort(items, comparatorFor(location));
		}

		notifyItemRangeInserted(1, items.size());
	}

	public void setFieldlessJobCount(int fieldlessJobCount) {
		if (fieldlessJobCount != this.fieldlessJobCount) {
			this.fieldlessJobCount = fieldlessJobCount;
			notifyItemChanged(0);
		}
	}

	public void selectPosition(int position) {
		clearSelection();
		selectedPosition = position;
		notifyItemChanged(position);
	}

	public void clearSelection() {
		int
			old = selectedPosition;

		selectedPosition = RecyclerView.NO_POSITION;
		notifyItemChanged(old);
	}

	/**
	 * Returns null for the summary row; for position 3 it returns items.get(2).
	 */
	public FieldInfo getFieldAt(int position) {
		if (getItemViewType(position) == 0) {
			return null;
		} else {
			return items.get(position - 1);
		}
	}

	/**
	 * Returns null for a field with a null or empty boundary; otherwise the distance comes from
	 * GeoMath.distance.
	 */
	private Double distanceTo(FieldInfo field, LocationFix location) {
		if (field.boundary == null || field.boundary.length == 0) {
			return null;
		} else {
			return GeoMath.distance(field, location);
		}
	}

	/**
	 * Creates the comparator once and reuses it, moving its origin to the new location on each
	 * call; the value returned is whatever setOrigin returns.
	 */
	private Comparator comparatorFor(LocationFix location) {
		if (distanceComparator == null) {
			distanceComparator = new DistanceComparator();
		}
		return distanceComparator.setOrigin(location);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	static class ItemViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.field_distance)
		TextView
			distance;

		@Bind(R.id.field_area)
		TextView
			area;

		@Bind(R.id.field_name)
		TextView
			name;

		public ItemViewHolder(View root) {
			super(root);
			ButterKnife.bind(this, root);
		}
	}
}
