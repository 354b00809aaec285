/*
 * Binds the views of the other-settings page to OtherSettingsFragment's fields and wires three
 * buttons to click listeners. ButterKnife.bind locates this class by its $$ViewBinder suffix and
 * calls bind with the inflated root view; unbind later clears the fields.
 */
package com.alririx.trac.settings;

import android.view.View;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class OtherSettingsFragment$$ViewBinder<T extends OtherSettingsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vibrateCheckBox, "field \'vibrateCheckBox\'");
        target.vibrateCheckBox = finder.castView(view, R.id.vibrateCheckBox, "field \'vibrateCheckBox\'");
        view = finder.findRequiredView(source, R.id.autorunCheckBox, "field \'autorunCheckBox\'");
        target.autorunCheckBox = finder.castView(view, R.id.autorunCheckBox, "field \'autorunCheckBox\'");
        view = finder.findRequiredView(source, R.id.lightbar_smoothing_mode, "field \'lightbarSmoothingSelector\'");
        target.lightbarSmoothingSelector = finder.castView(view, R.id.lightbar_smoothing_mode, "field \'lightbarSmoothingSelector\'");
        view = finder.findRequiredView(source, R.id.units_wrapper, "field \'unitsWrapper\'");
        target.unitsWrapper = finder.castView(view, R.id.units_wrapper, "field \'unitsWrapper\'");
        view = finder.findRequiredView(source, R.id.units_spinner, "field \'unitsSpinner\'");
        target.unitsSpinner = finder.castView(view, R.id.units_spinner, "field \'unitsSpinner\'");
        view = finder.findRequiredView(source, R.id.collect_nmea, "field \'collectNmea\' and method \'collectNmea\'");
        target.collectNmea = finder.castView(view, R.id.collect_nmea, "field \'collectNmea\'");
        // The NMEA and copy-database buttons are both stored in a field and given a click listener
        // built from this binder and the target.
        view.setOnClickListener(new NmeaClickListener(this, target));
        view = finder.findRequiredView(source, R.id.copy_db, "field \'dumpDb\' and method \'copyDb\'");
        target.dumpDb = finder.castView(view, R.id.copy_db, "field \'dumpDb\'");
        view.setOnClickListener(new CopyDbClickListener(this, target));
        // collect_log has no field on the fragment; only its click listener is set.
        view = finder.findRequiredView(source, R.id.collect_log, "method \'collectLog\'");
        view.setOnClickListener(new CollectLogClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.vibrateCheckBox = null;
        target.autorunCheckBox = null;
        target.lightbarSmoothingSelector = null;
        target.unitsWrapper = null;
        target.unitsSpinner = null;
        target.collectNmea = null;
        target.dumpDb = null;
    }
}
