// Stand-in for the map renderer's URL vector-tile source: keeps the URL; the plain view fetches no tiles.
package org.oscim.g.a.a;

import org.oscim.g.d;
import org.oscim.g.e;
import org.oscim.g.f;
import org.oscim.g.i;

public class a_2 extends org.oscim.g.g {
    public final String url;

    public a_2(String url) {
        this.url = url;
    }

    @Override
    public e a() {
        return new e() {
            @Override
            public void a(org.oscim.layers.tile.MapTile tile, d sink) {
                sink.a(f.TILE_NOT_FOUND);
            }

            @Override
            public void a() {
            }

            @Override
            public void b() {
            }
        };
    }

    @Override
    public i b() {
        return i.a;
    }

    @Override
    public void c() {
    }
}
