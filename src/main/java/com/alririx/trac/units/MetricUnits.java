/*
 * Metric UnitSystem that splits meters into whole meters and centimeters for input. It formats
 * distances as centimeters, meters or kilometers by size, speeds as km/h and areas as hectares.
 */
package com.alririx.trac.units;

import android.content.Context;
import android.support.v4.util.Pair;

import com.alririx.trac.FormattedValue;

import tech.sigro.navigator.R;

public class MetricUnits extends UnitSystem {
	private final static double
		METERS_PER_CENTIMETER = 0.01,
		METERS_PER_KILOMETER = 1000.0,
		/**
		 * How many kilometers per hour in one meter per second
		 */
		KPH_IN_MPS = 3.6,
		/**
		 * How many hectares in a square meter
		 */
		HECTARES_PER_SQ_METER = 0.0001;

	public MetricUnits(Context ctx) {
		super(ctx);
	}

	@Override
	public int primaryUnitRes() {
		return R.string.unit_meter_short;
	}

	@Override
	public int subUnitRes() {
		return R.string.unit_centimeter_short;
	}

	@Override
	public int subUnitsPerPrimary() {
		return 100;
	}

	@Override
	public Pair splitParts(double meters) {
		// For 1.5 m, mets is 1.0 and cents is 0.5, giving the pair (1.0, 50.0).
		double
			mets = Math.floor(meters),
			cents = meters - mets;

		return Pair.create(mets, cents / METERS_PER_CENTIMETER);
	}

	@Override
	public double toMeters(double primary, double secondary) {
		return primary + secondary * METERS_PER_CENTIMETER;
	}

	@Override
	public double scaleLength() {
		// Shown through formatDistance as "50" m.
		return 50.0;
	}

	@Override
	public FormattedValue formatDistance(double distance) {
		String
			base,
			unitName;

		// Below 1 cm the value shows as "0" m. 0.256 m gives round(25.6) = 26 cm, 12.34 m takes
		// the meter branch as "12.3", and 2500 m gives "2.5" km.
		if (distance < METERS_PER_CENTIMETER) {
			base = "0";
			unitName = context.getString(R.string.unit_meter_short);
		} else if (distance < 1) {
			base = formatNumber(Math.round(distance / METERS_PER_CENTIMETER));
			unitName = context.getString(R.string.unit_centimeter_short);
		} else if (distance < METERS_PER_KILOMETER) {
			base = formatNumber(distance);
			unitName = context.getString(R.string.unit_meter_short);
		} else {
			base = formatNumber(distance / METERS_PER_KILOMETER);
			unitName = context.getString(R.string.unit_kilometer_short);
		}

		return new FormattedValue(base, unitName);
	}

	@Override
	public FormattedValue formatSpeed(double speed) {
		return new FormattedValue(formatNumber(speed * KPH_IN_MPS), context.getString(R.string.unit_kilometer_per_hour_short));
	}

	@Override
	public FormattedValue formatArea(double area) {
		// For 12345 square meters this is 1.2345 hectares, shown as "1.23".
		return new FormattedValue(formatFixed(HECTARES_PER_SQ_METER * area, 2), context.getString(R.string.unit_hectare_short));
	}
}
