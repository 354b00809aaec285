/*
 * List adapter for the ordered sensor names, where rows before visibleCount are drawn as visible
 * and the rest as hidden. Each name's starting index is recorded at construction and served as its
 * item id, so an id follows its name when the list order changes.
 */
package com.alririx.trac.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.sigro.navigator.R;

public class SensorOrderAdapter extends ArrayAdapter<String> {

    /**
     * Raw map from each name to its index in the constructor's list; duplicate names keep only the
     * last index, which makes size() smaller than the row count.
     */
    private HashMap positions = new HashMap();
    private final int visibleCount;

    public SensorOrderAdapter(
            Context context,
            int textViewResourceId,
            List<String> sensorNames,
            int visibleCount) {
        super(context, textViewResourceId, sensorNames);

        this.visibleCount = visibleCount;
        for (int i = 0; i < sensorNames.size(); i++) {
            positions.put(sensorNames.get(i), i);
        }
    }

    public List<String> getItems() {
        List<String> items = new ArrayList<String>();
        // Reads rows in their current order, from position 0 to positions.size()-1.
        for (int i = 0; i < positions.size(); i++) {
            items.add(getItem(i));
        }
        return items;
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions return -1 instead of reaching getItem.
        if (position < 0 || position >= positions.size()) {
            return -1;
        }
        String item = getItem(position);
        return (Integer) positions.get(item);
    }

    @Override
    public boolean hasStableIds() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.settings_sensor_item, parent, false);
        }

        String item = getItem(position);
        if (item != null) {
            TextView itemName = (TextView) convertView.findViewById(R.id.sensorItemName);
            itemName.setText(item);

            ImageView visibilityIcon = (ImageView) convertView.findViewById(R.id.sensorVisibleIcon);
            // Example: with visibleCount 2, rows 0 and 1 get white text and the visible icon, and
            // row 2 onward gets gray text, the invisible icon and the selected background. Both
            // branches set all three properties, so a recycled row keeps no old styling.
            if (position >= visibleCount) {
                itemName.setTextColor(Color.GRAY);
                visibilityIcon.setImageResource(R.drawable.invisible);
                convertView.setBackgroundResource(R.drawable.settings_background_selected);
            } else {
                itemName.setTextColor(Color.WHITE);
                visibilityIcon.setImageResource(R.drawable.visible);
                convertView.setBackgroundResource(R.drawable.settings_background);
            }
        }

        return convertView;
    }
}
