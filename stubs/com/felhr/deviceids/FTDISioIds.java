// Stand-in for the USB-serial driver's device-id table of FTDI serial chips (vendor 0x0403).
package com.felhr.deviceids;

public final class FTDISioIds {
    private static final int VENDOR = 0x0403;
    private static final int[] PRODUCTS = {0x6001, 0x6010, 0x6011, 0x6014, 0x6015};

    public static boolean isDeviceSupported(int vendorId, int productId) {
        if (vendorId == VENDOR) {
            for (int product : PRODUCTS) {
                if (product == productId) {
                    return true;
                }
            }
        }
        return false;
    }
}
