// Stand-in for the USB-serial driver's device-id table of Prolific PL2303 serial chips (vendor 0x067B).
package com.felhr.deviceids;

public final class PL2303Ids {
    private static final int VENDOR = 0x067B;
    private static final int[] PRODUCTS = {0x2303};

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
