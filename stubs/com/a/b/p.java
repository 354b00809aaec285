// Stand-in for the USB-serial driver's read callback: receives each chunk read from the device.
package com.a.b;

public interface p {
    void a(byte[] data);
}
