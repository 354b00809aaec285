/*
 * Imperial UnitSystem that splits meter values into feet and inches for input. It formats
 * distances for display, choosing inches, feet or miles by size, speeds as miles per hour and
 * areas as acres. All text goes through formatNumber and formatFixed from UnitSystem.
 */
package com.alririx.trac.units;

import android.content.Context;
import android.support.v4.util.Pair;

import com.alririx.trac.FormattedValue;

import tech.sigro.navigator.R;

/**
 * Conversion between feet/miles vs. meters and back.
 */
public class ImperialUnits extends UnitSystem {
	private static final double
	/**
	 * How many meters for every inch
	 */
	METERS_PER_INCH = 0.0254,
	/**
	 * How many meters for every feet
	 */
	METERS_PER_FEET = 0.3048,
	/**
	 * How many meters for every mile
	 */
	METERS_PER_MILE = 1609.34,
	/**
	 * How many miles per hour in one meter per second
	 */
	MPH_IN_MPS = 2.2369356000000002,
	/**
	 * How many acres in one square meter
	 */
	ACRES_PER_SQR_METER = 0.000247105;

	public ImperialUnits(Context ctx) {
		super(ctx);
	}

	@Override
	public int primaryUnitRes() {
		return R.string.unit_foot_short;
	}

	@Override
	public int subUnitRes() {
		return R.string.unit_inch_short;
	}

	@Override
	public int subUnitsPerPrimary() {
		return 12;
	}

	@Override
	public Pair splitParts(double meters) {
		// For 1 meter, allFeet is about 3.2808, feet is 3 and inches is 0.2808 * 12, about 3.37.
		double
			allFeet = meters / METERS_PER_FEET,
			feet = Math.floor(allFeet),
			inches = (allFeet - feet) * subUnitsPerPrimary();

		return Pair.create(feet, inches);
	}

	@Override
	public double toMeters(double primary, double secondary) {
		double
			result = primary * METERS_PER_FEET + secondary * METERS_PER_INCH;
		return result;
	}

	@Override
	public double scaleLength() {
		// Through formatDistance this is 45.72 / 0.3048 = 150 feet, shown as "150" ft.
		return 45.72;
	}

	@Override
	public FormattedValue formatDistance(double distance) {
		String
			base,
			unitName;

		// Below one inch the value shows as "0" feet. For 0.1 m the inch branch gives round(3.937)
		// = 4 inches, and for 2000 m the mile branch gives 1.2428, shown as "1.2" miles.
		if (distance < METERS_PER_INCH) {
			base = "0";
			unitName = context.getString(R.string.unit_foot_short);
		} else if (distance < METERS_PER_FEET) {
			base = formatNumber(Math.round(distance / METERS_PER_INCH));
			unitName = context.getString(R.string.unit_inch_short);
		} else if (distance < METERS_PER_MILE) {
			base = formatNumber(distance / METERS_PER_FEET);
			unitName = context.getString(R.string.unit_foot_short);
		} else {
			base = formatNumber(distance / METERS_PER_MILE);
			unitName = context.getString(R.string.unit_mile_short);
		}

		return new FormattedValue(base, unitName);
	}

	@Override
	public FormattedValue formatSpeed(double speed) {
		return new FormattedValue(formatNumber(MPH_IN_MPS * speed), context.getString(R.string.unit_miles_per_hour_short));
	}

	@Override
	public FormattedValue formatArea(double area) {
		// For 10000 square meters this is 0.000247105 * 10000 = 2.47105, shown as "2.47" acres.
		return new FormattedValue(formatFixed(ACRES_PER_SQR_METER * area, 2), context.getString(R.string.unit_acre_short));
	}
}
