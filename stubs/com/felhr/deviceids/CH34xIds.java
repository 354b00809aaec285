// Stand-in for the USB-serial driver's device-id table of WCH CH34x serial chips (vendor 0x1A86).
package com.felhr.deviceids;

public final class CH34xIds {
    private static final int VENDOR = 0x1A86;
    private static final int[] PRODUCTS = {0x7523, 0x5523};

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
