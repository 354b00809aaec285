// Stand-in for the map renderer's AndroidBitmap: wraps an android.graphics.Bitmap.
package org.oscim.a.a;

public class a_2 implements org.oscim.backend.canvas.Bitmap {
    public final android.graphics.Bitmap bitmap;

    public a_2(android.graphics.Bitmap bmp) {
        bitmap = bmp;
    }
}
