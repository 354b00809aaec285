/*
 * Single shared entry point for unit formatting and conversion. Each public method reads the
 * measurement system from Settings on every call and forwards to the matching UnitSystem, so a
 * changed setting takes effect on the next call. UnitSystem objects are created lazily and cached
 * per setting in systems.
 */
package com.alririx.trac.units;

import android.content.Context;
import android.support.v4.util.Pair;

import com.alririx.trac.FormattedValue;
import com.alririx.trac.settings.MeasurementUnits;
import com.alririx.trac.settings.Settings;

import java.util.HashMap;
import java.util.Map;

import tech.sigro.navigator.R;

public class UnitManager {
	/**
	 * Created by the first getInstance call; the Context passed on any later call is ignored.
	 */
	private static UnitManager
		instance;

	private Context
		context;

	private Map
		systems;

	private UnitManager(Context ctx) {
		systems = new HashMap();
		context = ctx;
	}

	public static UnitManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new UnitManager(ctx);
		}
		return instance;
	}

	public int primaryUnitRes() {
		return systemFor(currentSetting()).primaryUnitRes();
	}

	public int subUnitRes() {
		return systemFor(currentSetting()).subUnitRes();
	}

	public int subUnitsPerPrimary() {
		return systemFor(currentSetting()).subUnitsPerPrimary();
	}

	public Pair splitParts(double meters) {
		return systemFor(currentSetting()).splitParts(meters);
	}

	public double toMeters(double primary, double secondary) {
		return systemFor(currentSetting()).toMeters(primary, secondary);
	}

	public String distanceBetweenAB() {
		UnitSystem
			system = systemFor(currentSetting());

		FormattedValue
			formattedScale = system.formatDistance(system.scaleLength());

		// Formats the system's scale length with formatDistance, giving for imperial "150" with
		// the foot unit, and fills both parts into the distanceBetweenABPoints string.
		return context.getString(R.string.distanceBetweenABPoints, formattedScale.getValue(), formattedScale.getUnit());
	}

	public double scaleLength() {
		UnitSystem
			system = systemFor(currentSetting());

		return system.scaleLength();
	}

	public FormattedValue formatDistance(double distance) {
		return systemFor(currentSetting()).formatDistance(distance);
	}

	public FormattedValue formatSpeed(double speed) {
		return systemFor(currentSetting()).formatSpeed(speed);
	}

	public FormattedValue formatArea(double area) {
		return systemFor(currentSetting()).formatArea(area);
	}

	/**
	 * Builds the system on first use of a setting. For a setting that createSystem does not
	 * handle, nothing is stored and this returns null.
	 */
	private UnitSystem systemFor(MeasurementUnits units) {
		if (!systems.containsKey(units)) {
			createSystem(units);
		}
		return (UnitSystem) systems.get(units);
	}

	private MeasurementUnits currentSetting() {
		return Settings.getMeasurementSystem();
	}

	private void createSystem(MeasurementUnits type) {
		switch (type) {
			case IMPERIAL:
				systems.put(type, new ImperialUnits(context));
				break;
			case METRIC:
				systems.put(type, new MetricUnits(context));
				break;
			default:
				break;
		}
	}
}
