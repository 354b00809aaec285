// Stand-in for the USB-serial driver's serial device: one generic device on Android's USB host API.
// It claims the interface that has a bulk IN endpoint, sets the line as a CDC-ACM device is set
// (SET_CONTROL_LINE_STATE, SET_LINE_CODING) and reads on its own thread, handing each chunk to the
// read callback.
package com.felhr.usbserial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import com.felhr.deviceids.CH34xIds;
import com.felhr.deviceids.CP210xIds;
import com.felhr.deviceids.FTDISioIds;
import com.felhr.deviceids.PL2303Ids;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class UsbSerialDevice {
    private static final int REQUEST_TYPE_CLASS_OUT = 0x21;
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;
    private static final int DTR_RTS = 0x03;
    private static final int TIMEOUT_MS = 5000;

    private final UsbDevice device;
    private final UsbDeviceConnection connection;
    private UsbInterface dataInterface;
    private UsbEndpoint inEndpoint;
    private int controlIndex = -1;
    private UsbRequest request;
    private Thread reader;
    private volatile boolean running;
    private volatile UsbSerialInterface.UsbReadCallback callback;

    private UsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        this.device = device;
        this.connection = connection;
    }

    public static UsbSerialDevice createUsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        return new UsbSerialDevice(device, connection);
    }

    /** A device of a known serial chip family, or a CDC device. */
    public static boolean isSupported(UsbDevice device) {
        int vid = device.getVendorId();
        int pid = device.getProductId();
        return FTDISioIds.isDeviceSupported(vid, pid) || CP210xIds.isDeviceSupported(vid, pid) || PL2303Ids.isDeviceSupported(vid, pid)
                || CH34xIds.isDeviceSupported(vid, pid) || isCdcDevice(device);
    }

    /** A CDC-ACM device: it has a communications or CDC data interface. */
    public static boolean isCdcDevice(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            int interfaceClass = device.getInterface(i).getInterfaceClass();
            if (interfaceClass == UsbConstants.USB_CLASS_COMM || interfaceClass == UsbConstants.USB_CLASS_CDC_DATA) {
                return true;
            }
        }
        return false;
    }

    /** Opens the device: claims the data interface, raises DTR/RTS and starts the reader thread. */
    public boolean open() {
        for (int i = 0; i < device.getInterfaceCount() && inEndpoint == null; i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                controlIndex = usbInterface.getId();
            }
            for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    dataInterface = usbInterface;
                    inEndpoint = endpoint;
                    break;
                }
            }
        }
        if (inEndpoint == null || !connection.claimInterface(dataInterface, true)) {
            return false;
        }
        if (controlIndex < 0) {
            controlIndex = dataInterface.getId();
        }
        request = new UsbRequest();
        if (!request.initialize(connection, inEndpoint)) {
            return false;
        }
        connection.controlTransfer(REQUEST_TYPE_CLASS_OUT, SET_CONTROL_LINE_STATE, DTR_RTS, controlIndex, null, 0, TIMEOUT_MS);
        running = true;
        reader = new Thread(this::readLoop, "usb-serial-reader");
        reader.start();
        return true;
    }

    /** Sets the baud rate, 8 data bits, no parity, 1 stop bit. */
    public void setBaudRate(int baudRate) {
        byte[] lineCoding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24), 0, 0, 8};
        connection.controlTransfer(REQUEST_TYPE_CLASS_OUT, SET_LINE_CODING, 0, Math.max(controlIndex, 0), lineCoding, lineCoding.length, TIMEOUT_MS);
    }

    /** Delivers every chunk read from now on to the callback. */
    public int read(UsbSerialInterface.UsbReadCallback callback) {
        this.callback = callback;
        return 0;
    }

    /** Closes the device: stops the reader and releases the interface. */
    public void close() {
        if (!running) {
            return;
        }
        running = false;
        request.cancel();
        reader.interrupt();
        try {
            reader.join(1000);
        } catch (InterruptedException ignored) {
        }
        request.close();
        connection.releaseInterface(dataInterface);
    }

    private void readLoop() {
        ByteBuffer buffer = ByteBuffer.allocate(Math.max(inEndpoint.getMaxPacketSize(), 64));
        while (running) {
            buffer.clear();
            if (!request.queue(buffer, buffer.capacity()) || connection.requestWait() == null) {
                break;
            }
            UsbSerialInterface.UsbReadCallback listener = callback;
            if (running && listener != null && buffer.position() > 0) {
                listener.onReceivedData(Arrays.copyOf(buffer.array(), buffer.position()));
            }
        }
    }
}
