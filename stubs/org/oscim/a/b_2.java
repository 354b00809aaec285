// Stand-in for the map renderer's MapPreferences: keeps a map position in SharedPreferences.
package org.oscim.a;

import android.content.Context;
import android.content.SharedPreferences;

public class b_2 {
    private final SharedPreferences prefs;

    public b_2(String name, Context ctx) {
        prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Stores pos as the starting position, used until a position of the map is saved. */
    public void b(org.oscim.c.f pos) {
        if (!prefs.contains("scale")) {
            save(pos);
        }
    }

    private void save(org.oscim.c.f pos) {
        prefs.edit().putLong("x", Double.doubleToLongBits(pos.a)).putLong("y", Double.doubleToLongBits(pos.b))
                .putLong("scale", Double.doubleToLongBits(pos.c)).putFloat("bearing", pos.d).putFloat("tilt", pos.tilt).apply();
    }

    /** Applies the saved position to the map, if one is stored. */
    public void b(org.oscim.f.d map) {
        if (!prefs.contains("scale")) {
            return;
        }
        org.oscim.c.f pos = new org.oscim.c.f();
        pos.a = Double.longBitsToDouble(prefs.getLong("x", 0));
        pos.b = Double.longBitsToDouble(prefs.getLong("y", 0));
        pos.c = Double.longBitsToDouble(prefs.getLong("scale", 0));
        pos.d = prefs.getFloat("bearing", 0);
        pos.tilt = prefs.getFloat("tilt", 0);
        map.a(pos);
    }

    /** Stores the map's current position. */
    public void a(org.oscim.f.d map) {
        save(map.g());
    }
}
