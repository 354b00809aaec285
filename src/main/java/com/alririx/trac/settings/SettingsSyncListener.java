/*
 * Links preference changes to the upload thread: each change sets dirty under the lock and wakes
 * the worker, which uploads the full settings set, and stop ends the worker.
 */
package com.alririx.trac.settings;

import android.content.SharedPreferences;

class SettingsSyncListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    final SettingsManager manager;
    boolean dirty;
    final Object lock;
    boolean running;
    private Thread worker;

    SettingsSyncListener(final SettingsManager manager)
	{
		this.manager = manager;
		dirty = false;
		lock = new Object();
		running = true;
        worker = new SettingsUploadThread(this);
        worker.start();
	}

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String s)
    {
        synchronized (lock)
        {
            dirty = true;
            // notify wakes the worker if it is waiting; if it is mid-upload, the dirty flag makes
            // it loop again without waiting.
            lock.notify();
        }
    }

    public void stop()
    {
        // Cleared before waking so the woken worker leaves its loop. An interrupt needs no lock.
        running = false;
        worker.interrupt();
    }
}
