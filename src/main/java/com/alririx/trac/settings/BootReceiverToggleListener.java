/*
 * Turns the boot receiver component on or off as the switch is toggled, after a short vibration.
 */
package com.alririx.trac.settings;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;

import com.alririx.trac.StartUpBootReceiver;
import com.alririx.trac.util.UiUtils;

class BootReceiverToggleListener implements CompoundButton.OnCheckedChangeListener {
    final OtherSettingsFragment fragment;

    BootReceiverToggleListener(OtherSettingsFragment target) {
        fragment = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UiUtils.vibrateDefault(fragment.getContext());
        // Checked enables StartUpBootReceiver and unchecked disables it; DONT_KILL_APP keeps the
        // running process alive while the component state changes.
        if (isChecked) {
            ComponentName receiver = new ComponentName(fragment.getActivity(), StartUpBootReceiver.class);
            PackageManager pm = fragment.getActivity().getPackageManager();
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } else {
            ComponentName receiver = new ComponentName(fragment.getActivity(), StartUpBootReceiver.class);
            PackageManager pm = fragment.getActivity().getPackageManager();
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }
}
