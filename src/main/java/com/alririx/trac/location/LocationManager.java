package com.alririx.trac.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.alririx.telemetry.NmeaLog;
import com.alririx.trac.location.connection.BluetoothSource;
import com.alririx.trac.location.connection.DemoSource;
import com.alririx.trac.location.connection.GpsSource;
import com.alririx.trac.location.connection.InternalSource;
import com.alririx.trac.location.connection.PositionSource;
import com.alririx.trac.location.connection.TcpGpsSource;
import com.alririx.trac.location.connection.UsbGpsSource;
import com.alririx.trac.settings.LocationSource;
import com.alririx.trac.settings.Settings;

import java.util.HashSet;
import java.util.Set;

import tech.sigro.navigator.R;

/**
 * Facade to navigation input sources. Handles source lifecycle, forwards
 * source callbacks to the registered listeners and keeps the latest location
 * fix, satellite info and GNSS status. Provides functions for source
 * recording.
 */
public class LocationManager
{
    private Context context;
    private LocationSource sourceType;
    /**
     * Set only while at least one listener is registered and a source type is set.
     */
    PositionSource source;
    LocationFix lastFix;
    SatelliteInfo satelliteInfo;
    Set listeners = new HashSet();
    SourceStatus status = SourceStatus.NOT_CONNECTED;
    StatusMessage statusMessage;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SourcePreferenceListener(this);
    CourseFilter courseFilter;

    public LocationManager(Context context)
    {
        this.context = context;
        satelliteInfo = new SatelliteInfo();
        courseFilter = new CourseFilter();

        // With no listeners yet, this only stores null as the type; no source starts.
        setSourceType((LocationSource) null);
        // Kept in a field because SharedPreferences holds registered listeners weakly.
        Settings.getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public LocationFix getLastFix()
    {
        return lastFix;
    }

    public SatelliteInfo getSatelliteInfo()
    {
        return satelliteInfo;
    }

    public SourceStatus getStatus()
    {
        return status;
    }

    public float getBearing()
    {
        // Returns 0 when no source is running or no bearing is known.
        return source != null && lastFix != null && lastFix.getBearing() != null ? lastFix.getBearing() : 0.0f;
    }

    /**
     * Seconds per fix of the running source, 1 when none runs.
     */
    public double getUpdateInterval()
    {
        return source != null ? 1.0 / source.getFixInterval() : 1.0;
    }

    /**
     * Adds the callback listener. If there are no listeners
     * already, the source must be inactive and will be started. Always
     * reports the current status code, and the last location if known.
     */
    public void addListener(LocationListener listener)
    {
        // The current state is replayed to this listener only, before it joins the set.
        listener.onStatus(status, statusMessage);
        if (lastFix != null)
        {
            listener.onLocation(lastFix);
        }
        listeners.add(listener);

        // The first listener starts the source by re-applying the stored type.
        if (listeners.size() == 1)
        {
            setSourceType(sourceType);
        }
    }

    /**
     * Removes the callback listener. Will stop source, if no other listeners
     * are registered.
     */
    public void removeListener(LocationListener listener)
    {
        listeners.remove(listener);
        if (listeners.isEmpty())
        {
            stopSource();
        }
    }

    public void refreshSource()
    {
        LocationSource setting = Settings.getLocationSource();
        // An unchanged setting keeps the running source untouched.
        if (sourceType != setting)
        {
            setSourceType(setting);
        }
    }

    /**
     * @return If source type does not support recording, silently returns
     * false.
     */
    public boolean startRecording()
    {
        if (source instanceof GpsSource)
        {
            ((GpsSource) source).startRecording();
            return true;
        } else
        {
            return false;
        }
    }

    public boolean isRecording()
    {
        if (source instanceof GpsSource)
        {
            return ((GpsSource) source).isRecording();
        } else
        {
            return false;
        }
    }

    /**
     * Returns the log recorded so far, or empty log if the source does not
     * support recording.
     */
    public NmeaLog getRecording()
    {
        if (source instanceof GpsSource)
        {
            return ((GpsSource) source).stopRecording();
        } else
        {
            return new NmeaLog();
        }
    }

    /**
     * Does not notify listeners; setSourceType reports the new status through the new callback.
     */
    private void stopSource()
    {
        if (source != null)
        {
            source.stop();
            source = null;
        }
        status = SourceStatus.NOT_CONNECTED;
        statusMessage = new StatusMessage(context.getResources().getString(R.string.gnss_not_connected));
    }

    /**
     * Stores the source type and, if there are listeners, stops the current
     * source and starts a new one.
     */
    public void setSourceType(LocationSource type)
    {
        // The type is kept even without listeners, so addListener can start it later.
        sourceType = type;
        if (!listeners.isEmpty())
        {
            stopSource();

            // Each source gets a fresh callback. This onStatus broadcasts NOT_CONNECTED, and since
            // that is not AVAILABLE, it also resets the course filter and clears lastFix.
            LocationListener listener = new SourceCallback(this);
            listener.onStatus(status, statusMessage);

            if (sourceType == null)
            {
                source = null;
            } else if (sourceType == LocationSource.internal)
            {
                source = new InternalSource(context, listener);
            } else if (sourceType == LocationSource.bluetooth)
            {
                source = new BluetoothSource(context, listener);
            } else if (sourceType == LocationSource.demo)
            {
                source = new DemoSource(context, listener);
            } else if (sourceType == LocationSource.usb)
            {
                source = new UsbGpsSource(context, listener);
            } else if (sourceType == LocationSource.tcp)
            {
                source = new TcpGpsSource(context, listener);
            } else
            {
                // The old source is already stopped here, so source stays null when this throws.
                throw new RuntimeException("Unsupported location source: " + sourceType);
            }
        }
    }
}
