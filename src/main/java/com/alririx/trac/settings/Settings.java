/*
 * Static, typed accessors over one shared SharedPreferences instance, each with a built-in
 * default; enum settings are stored as ints and mapped back with fromValue. setPreferences must
 * run before any getter, or the getters fail on a null field. SettingsManager writes these
 * defaults out and syncs the keys, so the key strings here must match the ones used there.
 */
package com.alririx.trac.settings;

import android.content.SharedPreferences;

import com.alririx.trac.navigation.NavigationManagerType;
import com.alririx.trac.util.UiUtils;

import java.util.ArrayList;

import okhttp3.HttpUrl;

public class Settings {
	/**
	 * Process-wide; set by the SettingsManager constructor and read directly by every getter.
	 */
	private static SharedPreferences prefs;
	
	public static void setPreferences(SharedPreferences preferences) { prefs = preferences; }
	public static SharedPreferences getPreferences() { return prefs; }
	
	
	// General settings
	// Getters
	public static LocationSource getLocationSource() {
		// Stored as the enum's int value, with the demo source as the fallback.
		return LocationSource.fromValue(prefs.getInt("Location.Source", LocationSource.demo.getValue()));
	}

	public static String getBluetoothMac()
	{
		return prefs.getString("Location.Bluetooth.MAC", "00:00:00:00:00:00");
	}

	public static String getDemoTrackName()
	{
		return prefs.getString("Location.Demo.TrackName", "glonash_5m");
	}

	public static int getBaudRate()
	{
		return prefs.getInt("Location.Serial.BaudRate", 9600);
	}

	public static String getTcpHost()
	{
		return prefs.getString("Location.Tcp.Host", "localhost");
	}

	public static int getTcpPort()
	{
		return prefs.getInt("Location.Tcp.Port", 9000);
	}

	public static float getDriftSpeedThreshold()
	{
		return prefs.getFloat("Location.DriftSpeedTreshold", 0.14f);
	}

	public static float getSimplificationTolerance()
	{
		return prefs.getFloat("Location.SimplificationTolerance", 0.1f);
	}

	public static MapType getMapType()
	{
		return MapType.fromValue(prefs.getInt("Map.Type", MapType.noMap.getValue()));
	}

	public static boolean isNightMode()
	{
		return prefs.getBoolean("Map.NightMode", false);
	}

	public static String getTilesUrl()
	{
		return prefs.getString("Map.TilesUrl", "http://opensciencemap.org/tiles/vtm");
	}

	public static LightbarSmoothingMode getLightbarSmoothing()
	{
		return LightbarSmoothingMode.fromValue(prefs.getInt("Lightbar.Smoothing", LightbarSmoothingMode.medium.getValue()));
	}

	public static boolean isVibrate()
	{
		return prefs.getBoolean("Vibrate", false);
	}

	public static boolean isAutorun()
	{
		return prefs.getBoolean("Autorun", false);
	}

	public static float getToolWidth()
	{
		// Default 15; OverlapFragment caps the overlap at half of this value.
		return prefs.getFloat("Tractor.ToolWidth", 15.0f);
	}

	public static float getAntennaDistance()
	{
		return prefs.getFloat("Tractor.AntennaDistance", 4.0f);
	}

	public static float getOverlap()
	{
		return prefs.getFloat("Tractor.Overlap", 0.0f);
	}
	
	/**
	 * Parsing of the stored list is left to UiUtils; the result is a raw ArrayList.
	 */
	public static ArrayList getSensorsOrder()
	{
		return UiUtils.loadStringList("Sensors.Order", prefs);		
	}

	public static HttpUrl getApiUrl()
	{
		// HttpUrl.parse returns null when the stored string is not a valid http or https URL.
		return HttpUrl.parse(prefs.getString("Api.Url", "https://api.company.example"));
	}

	public static NavigationManagerType getNavigationManager()
	{
		// Stored as the manager's type id, with a_b as the fallback.
		return NavigationManagerType.fromTypeId(prefs.getInt("Navigation.Manager", NavigationManagerType.a_b.getTypeId()));
	}

	/**
	 * Developer mode options
	 */

	public static boolean isDeveloperMode()
	{
		return prefs.getBoolean("DeveloperMode", false);
	}

	public static boolean isSendTracksToCloud()
	{
		return prefs.getBoolean("Cloud.SendTracksToCloud", false);
	}

	/**
	 * Returns interval in milliseconds
	 * @return 120000 milliseconds default
	 */
	public static long getCloudSendInterval()
	{
		return prefs.getLong("Cloud.SendInterval", 2 * 60 * 1000);
	}

	/**
	 * Developer mode options end
	 */

    public static MeasurementUnits getMeasurementSystem() {
		// Defaults to metric, stored by int value like the other enums.
		return MeasurementUnits.fromValue(prefs.getInt("MeasurementSystemType", MeasurementUnits.METRIC.getValue()));
    }
}
