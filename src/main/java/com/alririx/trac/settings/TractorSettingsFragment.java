package com.alririx.trac.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tech.sigro.navigator.R;

/**
 * Fragment class that allows editing tractor settings by manipulating
 * a number of parameter fragments (tabs: e.g., ToolWidthFragment,
 * AntennaDistanceFragment, OverlapFragment).
 */
public class TractorSettingsFragment extends BaseSettingsFragment {
	// Tab controllers
	SettingsTab toolWidthTab;
	SettingsTab antennaTab;
	SettingsTab overlapTab;
	// Holds the active parameter tab
	private SettingsTab activeTab;

	@Override
	public int getTitleResId() {
		return R.string.tractor_settings;
	}

	/**
	 * The read-only flag is passed on to all three parameter fragments in onCreateView.
	 */
	public static TractorSettingsFragment newInstance(boolean readOnly) {
		TractorSettingsFragment fragment = new TractorSettingsFragment ();

		// Encode 'read-only' value into the fragment's arguments
		Bundle args = new Bundle();
		args.putBoolean("read_only", readOnly);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void save() {
		// Requires onCreateView to have run, because activeTab is first set there.
		activeTab.save();
	}

	@Override
	public void load() {
		activeTab.load();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Get the value of 'read-only' from arguments
		boolean readOnly = getArguments().getBoolean("read_only", true);

		View mFragmentView = inflater.inflate(R.layout.fragment_settings_tractor, container, false);
		
		// Set the tabs
		ViewGroup wrapper;
		wrapper = (ViewGroup) mFragmentView.findViewById(R.id.tab_settings_toolWidth);
		toolWidthTab = new SettingsTab(this, wrapper, R.drawable.ic_tool_width,
				R.string.tool_width, ToolWidthFragment.newInstance(readOnly));
		wrapper = (ViewGroup) mFragmentView.findViewById(R.id.tab_settings_antennaDistance);
		antennaTab = new SettingsTab(this, wrapper, R.drawable.ic_antenna,
				R.string.tractor_antenna, AntennaDistanceFragment.newInstance(readOnly));
		wrapper = (ViewGroup) mFragmentView.findViewById(R.id.tab_settings_overlap);
		overlapTab = new SettingsTab(this, wrapper, R.drawable.ic_overlap,
				R.string.tractor_overlap, OverlapFragment.newInstance(readOnly));

		// Set tab click listeners
		toolWidthTab.setClickListener(new ToolWidthClickListener(this));
		antennaTab.setClickListener(new AntennaClickListener(this));
		overlapTab.setClickListener(new OverlapClickListener(this));

		// If we were already on a tab when onCreateView() fired, remove the active fragment
		if (activeTab != null) {
			getChildFragmentManager().beginTransaction()
				.remove(activeTab.fragment).commit();
			// Cleared so the showTab call below takes the initial-add path.
			activeTab = null;
		}

		// Show the default tab
		showToolWidthTab();

		return mFragmentView;
	}

	private void showToolWidthTab() {
		showTab(toolWidthTab);
	}

	// Utility methods

	final void refreshTabs() {
		// Changes appearance only; callers then select the chosen tab through showTab.
		toolWidthTab.deselect();
		antennaTab.deselect();
		overlapTab.deselect();
	}

	/**
	 * Outgoing tab fragments are hidden, not removed, so switching back reuses the same fragment.
	 */
	void showTab(SettingsTab newTab) {
		newTab.select();

		if (activeTab == null) {
			// For initial activation, just perform a fragment transaction.
			getChildFragmentManager().beginTransaction()
				.add(R.id.settings_content, newTab.fragment).commit();
		} else {
			// Save the value of the active tab
			activeTab.save();

			FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
				// Set the animation effects
				.setCustomAnimations(R.anim.fade_in_short, R.anim.fade_out_short);
			// Hide the active fragment
			transaction.hide(activeTab.fragment);
			if (!newTab.fragment.isAdded()) {
				// If new fragment still not added, add it
				transaction.add(R.id.settings_content, newTab.fragment);
			} else {
				// Otherwise, just show it
				transaction.show(newTab.fragment);
			}
			transaction.commit();
		}

		// Updated last because the save and hide above must act on the previous tab.
		activeTab = newTab;
	}
}
