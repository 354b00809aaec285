/*
 * Dialog showing GNSS details, in which a flipper switches between a status message and a page of
 * dilution values and GPS, GLONASS and total satellite counts. When the view is created, it binds
 * the views, draws the current state from the application's LocationManager and registers a
 * SatelliteInfoListener. That listener forwards later status and satellite callbacks to
 * updateSatelliteState and updateSatelliteCounts, and dismissing the dialog unregisters it.
 */
package com.alririx.trac;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.alririx.trac.location.LocationManager;
import com.alririx.trac.location.SatelliteInfo;
import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.location.StatusMessage;

import java.util.List;

import tech.sigro.navigator.R;

public class SatelliteInfoFragment extends FullScreenDialogFragment {

    @Bind(R.id.satelliteInfo_flipper)
    ViewFlipper flipper;

    @Bind(R.id.satelliteInfo_hdop)
    TextView hdopText;

    @Bind(R.id.satelliteInfo_pdop)
    TextView pdopText;

    @Bind(R.id.satelliteInfo_glonassNum)
    TextView glonassNumText;

    @Bind(R.id.satelliteInfo_gpsNum)
    TextView gpsNumText;

    @Bind(R.id.satelliteInfo_satelliteNum)
    TextView satelliteNumText;

    @Bind(R.id.satelliteInfo_status)
    TextView statusText;

    @BindString(R.string.gnss_not_connected)
    String generalUnavailableStatus;

    /**
     * A single listener instance per fragment, so the same object that onViewCreated adds is the
     * one onDismiss removes.
     */
    private SatelliteInfoListener listener = new SatelliteInfoListener(this);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Style 0 with the no-background theme
        setStyle(0, R.style.DialogNoBackground);
        // setStyle must run before super.onCreateDialog, because the dialog takes its theme when
        // it is created.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_satellite_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ButterKnife.bind(this, view);
        AgroApplication app = AgroApplication.getInstance();

        LocationManager locationManager = app.getLocationService();
        SourceStatus status = locationManager.getStatus();
        SatelliteInfo satelliteInfo = locationManager.getSatelliteInfo();
        // No message is passed, so an unavailable status shows the generic not-connected text.
        updateSatelliteState(status, null);
        updateSatelliteCounts(satelliteInfo);
        // Registered after the initial draw, so the views are already bound when callbacks start
        // updating them.
        locationManager.addListener(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AgroApplication app = AgroApplication.getInstance();
        app.getLocationService().removeListener(listener);
    }

    void updateSatelliteState(SourceStatus status, StatusMessage message) {
        // AVAILABLE or TEMPORARILY_UNAVAILABLE selects child 1; every other status, null included,
        // selects child 0 and fills statusText.
        if(status == SourceStatus.AVAILABLE || status == SourceStatus.TEMPORARILY_UNAVAILABLE) {
            flipper.setDisplayedChild(1);
        } else {
            flipper.setDisplayedChild(0);
            statusText.setText(message != null ? message.getText() : generalUnavailableStatus);
        }
    }

    void updateSatelliteCounts(SatelliteInfo satelliteInfo) {
        // The total counts every PRN in the list, including those outside both ranges, so it can
        // exceed GPS plus GLONASS. For PRNs 5, 70 and 120 the total is 3, with one GPS and one
        // GLONASS.
        int totalSatellites = satelliteInfo.getSatellitePrns().size();

        // Satellite IDs 1-32 are counted as GPS, 65-87 as GLONASS
        int gpsSatellites = 0, glonassSatellites = 0;
        for(String prn: (List<String>) satelliteInfo.getSatellitePrns()) {
            // A PRN string that is not an integer makes parseInt throw NumberFormatException.
            int prnInt = Integer.parseInt(prn);
            if(prnInt > 0 && prnInt < 33) gpsSatellites++;
            else if(prnInt > 64 && prnInt < 88) glonassSatellites++;
        }

        hdopText.setText(formatValue(satelliteInfo.getHdop()));
        pdopText.setText(formatValue(satelliteInfo.getVdop()));
        glonassNumText.setText(String.valueOf(glonassSatellites));
        gpsNumText.setText(String.valueOf(gpsSatellites));
        satelliteNumText.setText(String.valueOf(totalSatellites));
    }

    private static String formatValue(Double value) {
        // A null value is shown as an em dash instead of a number.
        return value == null ? "\u2014" : value.toString();
    }
}
