// Stand-in for the map renderer's MapView: a plain view that draws no tiles but owns the Map and drives its frame loop while resumed.
package org.oscim.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final org.oscim.map.Map map = new org.oscim.map.Map();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public org.oscim.map.Map map() {
        return map;
    }

    public void onResume() {
        map.resume();
    }

    public void onPause() {
        map.pause();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.resize(w, h);
    }
}
