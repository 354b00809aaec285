// Stand-in for the USB-serial driver's device-id table of Silicon Labs CP210x serial chips (vendor 0x10C4).
package com.felhr.deviceids;

public final class CP210xIds {
    private static final int VENDOR = 0x10C4;
    private static final int[] PRODUCTS = {0xEA60, 0xEA70, 0xEA71, 0xEA80};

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
