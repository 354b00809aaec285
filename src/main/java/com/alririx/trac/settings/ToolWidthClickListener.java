/*
 * Tab click handler: clears the highlight on all three tabs, vibrates, then shows the tool width
 * tab, which saves the previous tab and highlights this one.
 */
package com.alririx.trac.settings;

import android.view.View;

import com.alririx.trac.util.UiUtils;

class ToolWidthClickListener implements View.OnClickListener
{
    final TractorSettingsFragment fragment;

    ToolWidthClickListener(TractorSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.refreshTabs();
        UiUtils.vibrateDefault(fragment.getContext());
        fragment.showTab(fragment.toolWidthTab);
    }
}
