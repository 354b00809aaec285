/*
 * Runs the device settings lifecycle: installs the shared preferences, writes every default back
 * so each key exists, and starts a change listener whose thread uploads settings. It also pulls
 * settings from the server, applied by SettingsFetchCallback, and stores or restores a small
 * per-track subset through the storage manager. applySettings is the shared write path for fetched
 * and per-track settings, and stopListening ends the upload thread and detaches the listener.
 */
package com.alririx.trac.settings;

import android.content.SharedPreferences;

import com.alririx.telemetry.Struct;
import com.alririx.telemetry.Value;
import com.alririx.trac.AgroApplication;
import com.alririx.trac.util.HttpClientHolder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import tech.sigro.navigator.R;

/**
 * Manages settings on the device.
 */
public class SettingsManager 
{
	/**
	 * Kept so stopListening can stop the same instance; it also keeps the listener reachable,
	 * since SharedPreferences holds registered listeners only weakly.
	 */
	private SettingsSyncListener _listener;

	/**
	 * Needed to wire up listener for settings sync.
	 */
	public SettingsManager(SharedPreferences preferences)
	{
		// Must run first: writeDefaults and every Settings getter read the static preferences set
		// here.
		Settings.setPreferences(preferences);
		// Each getter returns the stored value or its default, so this fills in missing keys and
		// rewrites existing ones with the same value.
		writeDefaults();

		_listener = new SettingsSyncListener(this);

		Settings.getPreferences().registerOnSharedPreferenceChangeListener(_listener);
	}
	
	/**
	 * Stops SharedPreferences from listening to changes.
	 */
	public void stopListening()
	{
		_listener.stop();
		Settings.getPreferences().unregisterOnSharedPreferenceChangeListener(_listener);
	}

	private static void writeDefaults()
	{
		SharedPreferences.Editor editor = Settings.getPreferences().edit();

		editor.putInt("Location.Source", Settings.getLocationSource().getValue());
		editor.putString("Location.Bluetooth.MAC", Settings.getBluetoothMac());
		editor.putString("Location.Demo.TrackName", Settings.getDemoTrackName());
		editor.putInt("Location.Serial.BaudRate", Settings.getBaudRate());
		editor.putString("Location.Tcp.Host", Settings.getTcpHost());
		editor.putInt("Location.Tcp.Port", Settings.getTcpPort());
		editor.putFloat("Location.DriftSpeedTreshold", Settings.getDriftSpeedThreshold());
		editor.putFloat("Location.SimplificationTolerance", Settings.getSimplificationTolerance());

		editor.putInt("Map.Type", Settings.getMapType().getValue());
		editor.putBoolean("Map.NightMode", Settings.isNightMode());
		editor.putString("Map.TilesUrl", Settings.getTilesUrl());

		editor.putInt("Lightbar.Smoothing", Settings.getLightbarSmoothing().getValue());

		editor.putBoolean("Vibrate", Settings.isVibrate());
		editor.putBoolean("Autorun", Settings.isAutorun());

		editor.putFloat("Tractor.ToolWidth", Settings.getToolWidth());
		editor.putFloat("Tractor.AntennaDistance", Settings.getAntennaDistance());
		editor.putFloat("Tractor.Overlap", Settings.getOverlap());

		editor.putBoolean("DeveloperMode", Settings.isDeveloperMode());
		editor.putBoolean("Cloud.SendTracksToCloud", Settings.isSendTracksToCloud());
		editor.putLong("Cloud.SendInterval", Settings.getCloudSendInterval());

		// Unlike the other keys, the API URL is always overwritten with the resource value,
		// replacing any stored one.
		editor.putString("Api.Url", AgroApplication.getInstance().getString(R.string.api_url));

		editor.apply();
	}
	
	public static void applySettings(final Struct settings)
	{
		SharedPreferences.Editor editor = Settings.getPreferences().edit();
		
		// The checks run in a fixed order and the first match picks the put call; a value matching
		// none of them is skipped without error.
		for (Map.Entry<String, Value> entry : settings.fields.entrySet())
		{
			String key = entry.getKey();
			Value value = entry.getValue();
			
			if (value.isBoolean())
			{
				editor.putBoolean(key, value.getBoolean());
				continue;
			}
			
			if (value.isFloat())
			{
				editor.putFloat(key, value.getFloat());
				continue;
			}
			
			if (value.isInt())
			{
				editor.putInt(key, value.getInt());
				continue;
			}
			
			if (value.isLong())
			{
				editor.putLong(key, value.getLong());
				continue;
			}
			
			if (value.isString())
			{
				editor.putString(key, value.getString());
			}
		}

		// One apply covers all entries, so they are stored as a single batch.
		editor.apply();
	}

	public void fetchSettings()
	{
		// Asks for a protobuf reply; the call is queued, and SettingsFetchCallback handles the
		// answer off the calling thread.
		final Request request = new Request.Builder()
				.url("https://api.config/api/v1/rovers/" + LicenseManager.getInstance().getRoverUuid() + "/settings")
				.addHeader("Accept", HttpClientHolder.PROTOBUF_TYPE.toString()).get()
				.build();

		HttpClientHolder.getClient().newCall(request)
			.enqueue(new SettingsFetchCallback(this));
	}

	public static void sendTrackSettings(long localId)
	{
		// Saves the four-key tractor subset from buildTractorSettings under the given local track
		// id.
		AgroApplication.getInstance().getStorageManager().saveJobSettings(localId, buildTractorSettings());
	}

	public static void loadTrackSettings(long localId, final Runnable onDone)
	{
		// onDone runs whether loading succeeds or fails
		AgroApplication.getInstance().getStorageManager().loadJobSettings(localId, new TrackSettingsCallback(localId, onDone));
	}

	/**
	 * Only these four keys are kept per track. applySettings later writes them back under the same
	 * keys, so they must match the Settings getters.
	 */
	private static Struct buildTractorSettings()
	{
		Struct settings = new Struct();
		settings.fields = new HashMap<String, Value>();

		settings.fields.put("Tractor.ToolWidth", new Value().setFloat(Settings.getToolWidth()));
		settings.fields.put("Tractor.AntennaDistance", new Value().setFloat(Settings.getAntennaDistance()));
		settings.fields.put("Tractor.Overlap", new Value().setFloat(Settings.getOverlap()));

		// Stored as the manager's type id; applySettings writes it back as an int under
		// Navigation.Manager, the key getNavigationManager reads.
		settings.fields.put("Navigation.Manager", new Value().setInt(Settings.getNavigationManager().getTypeId()));

		return settings;
	}
}
