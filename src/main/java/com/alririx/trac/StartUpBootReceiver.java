package com.alririx.trac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alririx.trac.settings.Settings;

/**
 * Opens the app after the device has booted, when Autorun is on. OtherSettingsFragment enables
 * and disables this component together with the setting.
 */
public class StartUpBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && Settings.isAutorun()) {
            context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
