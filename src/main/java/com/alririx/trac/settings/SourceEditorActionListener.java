/*
 * Handles the keyboard's Done action on a location-source field: it shows the bound LocationSource
 * in the GPS settings fragment, hides the keyboard and tells the activity that its window has
 * focus again.
 */
package com.alririx.trac.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SourceEditorActionListener
    implements TextView.OnEditorActionListener
{

    final GpsSettingsFragment owner;
    private LocationSource setting;

    public SourceEditorActionListener(GpsSettingsFragment owner,LocationSource setting)
    {
        super();
        this.owner=owner;
        this.setting=setting;
    }

    @Override
    public boolean onEditorAction(TextView view,int actionId,KeyEvent event)
    {
        if(actionId==EditorInfo.IME_ACTION_DONE)
        {
            owner.showLocationSource(setting);
            owner.hideKeyboard();
            owner.getActivity().onWindowFocusChanged(true);
        }
        // False leaves the action unconsumed, so the framework's default handling still runs.
        return false;
    }
}
