// Stand-in for the map renderer's MapPreferences: keeps a map position in SharedPreferences.
package org.oscim.android;

import android.content.Context;
import android.content.SharedPreferences;

import org.oscim.core.MapPosition;
import org.oscim.map.Map;

public class MapPreferences {
    private final SharedPreferences prefs;

    public MapPreferences(String name, Context ctx) {
        prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Stores pos as the starting position, used until a position of the map is saved. */
    public void setDefaultPosition(MapPosition pos) {
        if (!prefs.contains("scale")) {
            save(pos);
        }
    }

    private void save(MapPosition pos) {
        prefs.edit().putLong("x", Double.doubleToLongBits(pos.x)).putLong("y", Double.doubleToLongBits(pos.y))
                .putLong("scale", Double.doubleToLongBits(pos.scale)).putFloat("bearing", pos.bearing).putFloat("tilt", pos.tilt).apply();
    }

    /** Applies the saved position to the map, if one is stored. */
    public void load(Map map) {
        if (!prefs.contains("scale")) {
            return;
        }
        MapPosition pos = new MapPosition();
        pos.x = Double.longBitsToDouble(prefs.getLong("x", 0));
        pos.y = Double.longBitsToDouble(prefs.getLong("y", 0));
        pos.scale = Double.longBitsToDouble(prefs.getLong("scale", 0));
        pos.bearing = prefs.getFloat("bearing", 0);
        pos.tilt = prefs.getFloat("tilt", 0);
        map.setMapPosition(pos);
    }

    /** Stores the map's current position. */
    public void save(Map map) {
        save(map.getMapPosition());
    }
}
