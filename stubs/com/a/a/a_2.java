// Stand-in for the USB-serial driver's device-id table of WCH CH34x serial chips (vendor 0x1A86).
package com.a.a;

public final class a_2 {
    private static final int VENDOR = 0x1A86;
    private static final int[] PRODUCTS = {0x7523, 0x5523};

    public static boolean a(int vendorId, int productId) {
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
