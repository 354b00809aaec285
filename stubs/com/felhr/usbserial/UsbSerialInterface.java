// Stand-in for the USB-serial driver's serial interface, here holding only its read callback, which
// receives each chunk read from the device.
package com.felhr.usbserial;

public interface UsbSerialInterface {
    interface UsbReadCallback {
        void onReceivedData(byte[] data);
    }
}
