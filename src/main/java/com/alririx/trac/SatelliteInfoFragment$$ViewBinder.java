/*
 * Butter Knife binder for SatelliteInfoFragment. bind looks up each annotated view by id in the
 * source, casts it to the field's type and stores it, then loads the not-connected string from
 * resources. findRequiredView fails when an id is missing, and the quoted text names the field in
 * that error. unbind clears the view fields.
 */
package com.alririx.trac;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import tech.sigro.navigator.R;

public class SatelliteInfoFragment$$ViewBinder implements ButterKnife.ViewBinder<SatelliteInfoFragment> {
  /**
   * source is the object passed to ButterKnife.bind, which is the fragment's inflated view in
   * onViewCreated.
   */
  @Override public void bind(final Finder finder, final SatelliteInfoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.satelliteInfo_flipper, "field 'flipper'");
    target.flipper = finder.castView(view, R.id.satelliteInfo_flipper, "field 'flipper'");
    view = finder.findRequiredView(source, R.id.satelliteInfo_hdop, "field 'hdopText'");
    target.hdopText = finder.castView(view, R.id.satelliteInfo_hdop, "field 'hdopText'");
    view = finder.findRequiredView(source, R.id.satelliteInfo_pdop, "field 'pdopText'");
    target.pdopText = finder.castView(view, R.id.satelliteInfo_pdop, "field 'pdopText'");
    view = finder.findRequiredView(source, R.id.satelliteInfo_glonassNum, "field 'glonassNumText'");
    target.glonassNumText = finder.castView(view, R.id.satelliteInfo_glonassNum, "field 'glonassNumText'");
    view = finder.findRequiredView(source, R.id.satelliteInfo_gpsNum, "field 'gpsNumText'");
    target.gpsNumText = finder.castView(view, R.id.satelliteInfo_gpsNum, "field 'gpsNumText'");
    view = finder.findRequiredView(source, R.id.satelliteInfo_satelliteNum, "field 'satelliteNumText'");
    target.satelliteNumText = finder.castView(view, R.id.satelliteInfo_satelliteNum, "field 'satelliteNumText'");
    view = finder.findRequiredView(source, R.id.satelliteInfo_status, "field 'statusText'");
    target.statusText = finder.castView(view, R.id.satelliteInfo_status, "field 'statusText'");
    // unbind resets only the views; this string field keeps its value.
    target.generalUnavailableStatus = finder.getContext(source).getResources().getString(R.string.gnss_not_connected);
  }

  @Override public void unbind(SatelliteInfoFragment target) {
    target.flipper = null;
    target.hdopText = null;
    target.pdopText = null;
    target.glonassNumText = null;
    target.gpsNumText = null;
    target.satelliteNumText = null;
    target.statusText = null;
  }
}
