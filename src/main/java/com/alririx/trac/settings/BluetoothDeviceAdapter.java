/*
 * Shows Bluetooth devices in an ArrayAdapter, replacing the default text of both the collapsed row
 * and the drop-down row with the device's name followed by its address in parentheses. The name
 * comes from a reflective getAliasName call where the device class has that method, and from
 * getName otherwise.
 */
package com.alririx.trac.settings;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;

class BluetoothDeviceAdapter extends ArrayAdapter<BluetoothDevice> {

    public BluetoothDeviceAdapter(Context context, int resource, ArrayList<BluetoothDevice> devices) {
        super(context, resource, devices);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Relies on the layout passed to the constructor having a TextView with id text1, as
        // ArrayAdapter's standard layouts do.
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(getDeviceLabel(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(getDeviceLabel(position));
        return view;
    }

    private String getDeviceLabel(int position){
        // "N/A" is shown when this position holds a null item.
        String label = "N/A";
        BluetoothDevice device = getItem(position);
        if(device != null){
            String name = getDeviceName(device);
            // A device named Car shows as "Car" followed by its address in parentheses.
            label = String.format("%s (%s)", name, device.getAddress());
        }

        return label;
    }

    // Prefers the user-set alias where the platform exposes it, falling back to the device name
    private String getDeviceName(BluetoothDevice device){
        String name = device.getName();
        try {
            Class clazz = device.getClass();
            // getMethod throws NoSuchMethodException where the method is missing, and the catch
            // turns that into the plain getName result; a null returned by invoke is passed
            // through as the name.
            Method method = clazz.getMethod("getAliasName");
            if(method != null) {
                name = (String)method.invoke(device);
            }
        } catch (Exception e) {
            name = device.getName();
        }
        return name;
    }
}
