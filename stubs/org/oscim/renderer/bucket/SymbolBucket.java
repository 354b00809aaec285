// Stand-in for the map renderer's SymbolBucket: keeps symbol items, returned to the pool on clear.
package org.oscim.renderer.bucket;

import java.util.ArrayList;
import java.util.List;

public class SymbolBucket extends RenderBucket {
    public final List<SymbolItem> items = new ArrayList<>();

    public SymbolBucket() {
    }

    public void clearItems() {
        for (SymbolItem item : items) {
            SymbolItem.pool.release(item);
        }
        items.clear();
    }

    public void pushSymbol(SymbolItem item) {
        items.add(item);
    }
}
