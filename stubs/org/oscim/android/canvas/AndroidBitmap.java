// Stand-in for the map renderer's AndroidBitmap: wraps an android.graphics.Bitmap.
package org.oscim.android.canvas;

public class AndroidBitmap implements org.oscim.backend.canvas.Bitmap {
    public final android.graphics.Bitmap bitmap;

    public AndroidBitmap(android.graphics.Bitmap bmp) {
        bitmap = bmp;
    }
}
