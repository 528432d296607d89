/*
 * Virtual scroll pane for WarReplaysScreen's replay list; rows come from the given adapter, and it
 * keeps the owning screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.scene.cache.VirtualScrollPane;

class ReplayListActor extends VirtualScrollPane {
    final WarReplaysScreen owner;

    ReplayListActor(WarReplaysScreen owner, WidgetGroupPoolSet adapter) {
        super(adapter);
        this.owner = owner;
    }
}
