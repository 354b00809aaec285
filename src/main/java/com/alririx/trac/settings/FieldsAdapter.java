/*
 * Supplies field rows to a RecyclerView from an in-memory list and tracks which row positions are
 * selected. Selection is keyed by position, not by field, and only selected positions are stored.
 */
package com.alririx.trac.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alririx.telemetry.FieldInfo;
import com.alririx.trac.units.UnitManager;

import java.util.ArrayList;
import java.util.List;

import tech.sigro.navigator.R;

public class FieldsAdapter extends RecyclerView.Adapter<FieldViewHolder> {
    private final Context context;
    private List items = new ArrayList();
    /**
     * Holds only true entries, because toggling a position off deletes its key; size() therefore
     * equals the number of selected rows.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public FieldsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final View view = LayoutInflater.from(this.context).inflate(R.layout.item_field, parent, false);
        return new FieldViewHolder(this, view);
    }

    @Override public void onBindViewHolder(FieldViewHolder holder, int position)
    {
        final FieldInfo info = (FieldInfo)items.get(position);
        holder.name.setText(info.record.name);

        // An area under 0.01 hides the area text: 0.005 is hidden, while 0.02 is formatted through
        // UnitManager.
        if (info.area < 0.01) {
            holder.area.setVisibility(View.GONE);
        }
        else {
            holder.area.setVisibility(View.VISIBLE);
            holder.area.setText(UnitManager.getInstance(context).formatArea(info.area).toString());
        }

        if (selectedPositions.get(position)) {
            holder.itemView.setBackgroundResource(R.color.grey);
        }
        else {
            // Resource id 0 removes the background, which matters because holders are reused
            // across rows.
            holder.itemView.setBackgroundResource(0);
        }
    }

    @Override public int getItemCount()
    {
        return items.size();
    }

    public void setItems(List<FieldInfo> fields) {
        items.clear();
        items.addAll(fields);
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        if (selectedPositions.get(position)) {
            selectedPositions.delete(position);
        }
        else {
            selectedPositions.put(position, true);
        }

        notifyItemChanged(position);
    }

    public void addItem(FieldInfo info) {
        items.add(0, info);
        notifyItemInserted(0);
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Scans every list position in order, so results come out ascending; selections made at 4 and
     * then at 1 give [1, 4].
     */
    public int[] getSelectedPositions() {
        int[] result = new int[selectedPositions.size()];

        int rpos = 0;

        for (int pos = 0; pos < items.size(); ++pos) {
            if (selectedPositions.get(pos)) {
                result[rpos++] = pos;
            }
        }

        return result;
    }

    public FieldInfo getItem(int position) {
        return (FieldInfo)items.get(position);
    }

    /**
     * Notifies only the removed position, so the list can animate just that row.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }
}
