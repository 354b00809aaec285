// Stand-in for the map renderer's MapEventLayer: keeps the gesture switches (the plain view handles no gestures).
package org.oscim.layers;

public class MapEventLayer extends Layer {
    public boolean rotate = true, tilt = true, move = true;

    public MapEventLayer(org.oscim.map.Map map) {
        super(map);
    }

    public void enableRotation(boolean enable) {
        rotate = enable;
    }

    public void enableTilt(boolean enable) {
        tilt = enable;
    }

    public void enableMove(boolean enable) {
        move = enable;
    }
}
