package com.alririx.trac.settings;

import android.view.View;
import android.widget.AdapterView;

/**
 * Refreshes the location-source display and hides the keyboard on every spinner change, including
 * when the selection is cleared.
 */
class SourceItemSelectedListener
    implements AdapterView.OnItemSelectedListener
{

    final GpsSettingsFragment owner;
    private LocationSource setting;
    private boolean laidOut;

    public SourceItemSelectedListener(GpsSettingsFragment owner,LocationSource setting)
    {
        super();
        this.owner=owner;
        this.setting=setting;
    }

    /**
     * Android also calls this for the initial selection once the spinner is laid out; that call is
     * skipped, so the stored source stays checked until the user picks.
     */
    @Override
    public void onItemSelected(AdapterView parent,View view,int position,long id)
    {
        if (!laidOut)
        {
            laidOut = true;
            return;
        }
        owner.showLocationSource(setting);
        owner.hideKeyboard();
    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
        owner.showLocationSource(setting);
        owner.hideKeyboard();
    }
}
