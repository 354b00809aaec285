/*
 * Pairs one tab header (an icon and a label inside a container) with its parameter fragment. The
 * owning settings fragment calls select and deselect to style the header and save and load to pass
 * through to the fragment, and the click handler is set from outside.
 */
package com.alririx.trac.settings;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tech.sigro.navigator.R;

/**
 * Controls the state of an individual settings tab (e.g.,
 * ToolWidthFragment, AntennaDistanceFragment, OverlapFragment)
 */
class SettingsTab {
	private TextView label;
	private ImageView icon;
	private ViewGroup container;
	final TractorSettingsFragment parent;
	TractorParameterFragment fragment;

	public SettingsTab(TractorSettingsFragment parent, ViewGroup tabContainer, int iconRes, int labelRes,
			TractorParameterFragment parameterFragment) {
        this.parent = parent;
		container = tabContainer;
		fragment = parameterFragment;
		// The container must hold views with the ids text and icon; if either is missing, the next
		// lines fail on null.
		label = (TextView)tabContainer.findViewById(R.id.text);
		icon = (ImageView)tabContainer.findViewById(R.id.icon);
		label.setText(labelRes);
		icon.setImageResource(iconRes);
	}
	
	public void save() {
		fragment.save();
	}
	
	public void load() {
		fragment.load();
	}
	
	public void select() {
		container.setBackgroundResource(R.drawable.settings_background);
		label.setTextColor(Color.WHITE);
	}
	
	public void deselect() {
		container.setBackgroundColor(Color.BLACK);
		label.setTextColor(org.oscim.backend.canvas.Color.get(162, 162, 162));
	}
	
	public void setClickListener(View.OnClickListener listener) {
		container.setOnClickListener(listener);
	}
}
