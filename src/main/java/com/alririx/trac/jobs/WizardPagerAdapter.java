/*
 * Supplies the job wizard's four fixed settings pages to a ViewPager: navigation pattern, tool
 * width, antenna distance and overlap. The fragments are created once in the constructor and kept
 * in pages, so getItem always returns the same instances. Each page title comes from that
 * fragment's own title resource.
 */
package com.alririx.trac.jobs;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alririx.trac.settings.AntennaDistanceFragment;
import com.alririx.trac.settings.BaseSettingsFragment;
import com.alririx.trac.settings.NavigationPatternFragment;
import com.alririx.trac.settings.OverlapFragment;
import com.alririx.trac.settings.ToolWidthFragment;

import java.util.ArrayList;
import java.util.List;

class WizardPagerAdapter extends FragmentPagerAdapter {
	final JobWizardActivity activity;

	public WizardPagerAdapter(JobWizardActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;

		// The order added here is the step order; positions 0 to 3 map to these entries.
		pages.add(new NavigationPatternFragment());
		pages.add(ToolWidthFragment.newInstance(false));
		pages.add(AntennaDistanceFragment.newInstance(false));
		pages.add(OverlapFragment.newInstance(false));
	}

	/**
	 * Field initializers run before the constructor body, so this list exists when the constructor
	 * adds to it.
	 */
	List pages = new ArrayList<>();

	@Override
	public Fragment getItem(int position) {
		return (Fragment) pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		final Resources resources = activity.getResources();
		// Every page must be a BaseSettingsFragment for this cast to succeed.
		return resources.getString(((BaseSettingsFragment) pages.get(position)).getTitleResId());
	}
}
