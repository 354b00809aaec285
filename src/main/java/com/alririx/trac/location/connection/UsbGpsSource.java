package com.alririx.trac.location.connection;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.alririx.trac.location.LocationListener;
import com.alririx.trac.settings.Settings;

import java.util.HashMap;
import java.util.Map;

import tech.sigro.navigator.R;

/**
 * GPS source reading from a USB serial device. Permission is requested for the first matching
 * device, and the connection is opened by UsbEventReceiver once the grant arrives.
 */
public class UsbGpsSource extends GpsSource
{
    UsbDeviceConnection connection;
    com.a.b.k driver;
    UsbManager usbManager;
    UsbDevice device;
    com.a.b.p nmeaListener = new NmeaWriter(this);

    private final BroadcastReceiver usbReceiver = new UsbEventReceiver(this);

    public UsbGpsSource(Context context, LocationListener listener)
    {
        super(context, listener);

        IntentFilter filter = new IntentFilter();
        // This is the same action string the PendingIntent in requestPermissionFor broadcasts. The
        // permission result comes back on it.
        filter.addAction("com.alririx.trac.USB_PERMISSION");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        // Registered before findDevice() so a permission reply cannot be missed. stop()
        // unregisters it.
        context.registerReceiver(usbReceiver, filter);

        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        findDevice();
    }

    final void onSourceReady()
    {
        //Nothing for Usb device
    }

    /**
     * Returns true only when the device passes one of the vendor/product or device checks and a
     * permission request was sent for it.
     */
    boolean requestPermissionFor(UsbDevice device)
    {
        boolean requested = false;
        final int vid = device.getVendorId();
        final int pid = device.getProductId();
        if (com.a.a.e.a(vid, pid)
                || com.a.a.c.a(vid, pid)
                || com.a.a.g.a(vid, pid)
                || com.a.a.a_2.a(vid, pid)
                || com.a.b.k.a(device)
                || com.a.b.k.b(device))
        {
            PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.alririx.trac.USB_PERMISSION"), 0);
            usbManager.requestPermission(device, permissionIntent);
            requested = true;
        }
        return requested;
    }

    /**
     * Stops at the first device a request was sent for. If none matches, including an empty device
     * list, a toast is shown instead.
     */
    void findDevice()
    {
        HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
        for (Map.Entry<String, UsbDevice> entry : devices.entrySet())
        {
            UsbDevice device = entry.getValue();
            if (requestPermissionFor(device))
            {
                return;
            }
        }
        Toast.makeText(context, context.getResources().getString(R.string.no_suitable_device_found), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void stop()
    {
        context.unregisterReceiver(usbReceiver);
        if (driver != null)
        {
            // The driver is stopped before the connection it uses is closed.
            driver.b(); // stop
            connection.close();
        }
        super.stop();
    }

    @Override
    public void onSettingChanged(String key)
    {
        // A baud rate change is applied only while a driver is open. Otherwise the setting is read
        // when the connection opens.
        if (driver != null)
        {
            if ("Location.Serial.BaudRate".equals(key))
            {
                driver.a(Settings.getBaudRate());
            }
        }
    }
}
