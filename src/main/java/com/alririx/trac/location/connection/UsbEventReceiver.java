package com.alririx.trac.location.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;
import android.widget.Toast;

import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.settings.Settings;

import tech.sigro.navigator.R;

/**
 * Handles USB permission replies and attach/detach broadcasts for its UsbGpsSource.
 */
class UsbEventReceiver extends BroadcastReceiver
{
    final UsbGpsSource owner;

    UsbEventReceiver(UsbGpsSource owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("com.alririx.trac.USB_PERMISSION".equals(action))
        {
            synchronized (this)
            {
                // The device is stored even when permission is denied, so the denial message can
                // name it.
                owner.device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
                {
                    if (owner.device != null)
                    {
                        owner.connection = owner.usbManager.openDevice(owner.device);
                        // The driver is started and given the baud rate first. Status then reports
                        // NO_DATA, and the NMEA listener is attached last.
                        owner.driver = com.a.b.k.a(owner.device, owner.connection);
                        owner.driver.a(); //start
                        owner.driver.a(Settings.getBaudRate());
                        owner.onSourceReady();
                        owner.reportState(SourceStatus.NO_DATA, R.string.usb_gps_connected, R.string.usb_gps_connected);
                        owner.driver.a(owner.nmeaListener);
                    }
                } else
                {
                    Log.e("agro", "Permission denied for device " + owner.device);
                    Toast.makeText(context, context.getResources().getString(R.string.permission_denied_for_device) + owner.device, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
        {
            UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Only the device this source holds is torn down; other detached devices are ignored.
            if (owner.device != null && owner.device.equals(device))
            {
                if (owner.driver != null)
                {
                    // The driver is stopped before the connection it uses is closed.
                    owner.driver.b(); // stop
                    owner.connection.close();
                }
                owner.driver = null;
                owner.device = null;
                owner.reportState(SourceStatus.NOT_CONNECTED, R.string.usb_gps_disconnected, R.string.gnss_not_connected);
            }
        } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
        {
            // A newly attached device is considered only while no device is held.
            if (owner.device == null)
            {
                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                owner.requestPermissionFor(device);
            }
        }
    }
}
