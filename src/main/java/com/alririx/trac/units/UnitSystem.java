package com.alririx.trac.units;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.Pair;

import com.alririx.trac.FormattedValue;

public abstract class UnitSystem {
	protected Context context;

	public UnitSystem(Context ctx) {
		// Only the application context is kept, so an instance cached by UnitManager does not hold
		// on to the Activity that created it.
		context = ctx.getApplicationContext();
	}

	@SuppressLint("DefaultLocale")
	protected static String formatNumber(double number) {
		// Drops the decimal when the value rounds to the same whole number at one decimal place.
		// For example, 3.04 prints "3" (30 == round(30.4)) and 3.06 prints "3.1". Grouping and
		// decimal marks follow the default locale.
		if (Math.round(number) * 10 == Math.round(number * 10)) {
			return Long.toString(Math.round(number));
		} else {
			return String.format("%1$,.1f", number);
		}
	}

	@SuppressLint("DefaultLocale")
	protected static String formatFixed(double number, int decimalPlaces) {
		int
			exponent = (int) Math.pow(10, decimalPlaces);

		// Same rule as formatNumber, but with decimalPlaces digits. With 2 the exponent is 100, so
		// 0.004 prints "0" and 1.234 prints "1.23".
		if (Math.round(number) * exponent == Math.round(exponent * number)) {
			return Long.toString(Math.round(number));
		} else {
			return String.format("%1$,." + decimalPlaces + "f", number);
		}
	}

	public abstract double toMeters(double primary, double secondary);

	public abstract int primaryUnitRes();

	public abstract int subUnitRes();

	public abstract int subUnitsPerPrimary();

	/**
	 * Represents @param meters as a pair with the whole number part +  fraction converted
	 * to sub units   1.5 meters will be a pair (1, 50) if subunits are centimeters
	 * 
	 */
	public abstract Pair splitParts(double meters);

	public abstract double scaleLength();

	/**
	 * Format a distance in meters, in the preferred unit. Pick the units
	 * according to the value being displayed.
	 * 
	 * @param distance
	 *            the distance in meters
	 * @return fragments of the formatted distance string
	 */
	public abstract FormattedValue formatDistance(double distance);

	/**
	 * Format a speed, in the preferred unit per hour.
	 * 
	 * @param speed
	 *            the speed in m/s
	 * @return fragments of the formatted speed string
	 */
	public abstract FormattedValue formatSpeed(double speed);

	/**
	 * Format a area in sq meters, in the preferred unit.
	 * 
	 * @param area
	 *            the area in m^2
	 * @return fragments of the formatted area string
	 */
	public abstract FormattedValue formatArea(double area);
}
