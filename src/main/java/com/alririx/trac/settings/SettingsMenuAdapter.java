/*
 * Menu adapter that labels each row with its settings fragment's title, resolved through
 * getTitleResId, and reuses a recycled row view when one is given.
 */
package com.alririx.trac.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tech.sigro.navigator.R;

public class SettingsMenuAdapter extends ArrayAdapter<BaseSettingsFragment> {

    public SettingsMenuAdapter(Context context, int textViewResourceId, List<BaseSettingsFragment> fragments) {
        super(context, textViewResourceId, fragments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.settings_menu_item, parent, false);
        }

        BaseSettingsFragment fragment = getItem(position);

        // A null item leaves the row's text as inflated, or as a recycled row left it.
        if (fragment != null) {
            TextView textView = (TextView) convertView.findViewById(R.id.SettingsItemName);

            // For example, a MapSettingsFragment row reads map_settings.
            int titleId = fragment.getTitleResId();
            textView.setText(getContext().getResources().getString(titleId));
        }

        return convertView;
    }
}
