/*
 * Feeds the battle log's virtual scroll list from the popup's entries map. Each list position
 * becomes one entry widget, with a map key as the title and its value as the username. A widget
 * passed in by the list is reused; otherwise a new one is built with the popup's skin and recover
 * callback.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.dc.support.DisplayScale;

import java.util.Map;

class BattleLogAdapter extends WidgetGroupPoolSet {
    final BattleLogPopup owner;

    BattleLogAdapter(BattleLogPopup owner) {
        this.owner = owner;
    }

    @Override
    public WidgetGroup getView(int position, WidgetGroup view) {
        BattleLogEntryWidget entry = (BattleLogEntryWidget)view;

        // Walks the map to the position-th entry in iteration order, so positions stay stable only
        // while the map's order does. With entries {"a"→"x","b"→"y"}, position 1 gives "b" and
        // "y", and a position past the end leaves both empty.
        int counter = 0;
        String selectedName = "";
        String username = "";

        for (Map.Entry<String, String> iterEntry : owner.entries.entrySet()) {
            if (counter == position) {
                selectedName = iterEntry.getKey();
                username = iterEntry.getValue();
            }
            counter++;
        }

        if (entry == null) {
            entry = new BattleLogEntryWidget(owner.assets, owner.recoverCallback);
        }

        entry.setSelectedName(selectedName);
        entry.setUsername(username);
        return entry;
    }

    @Override
    public int getSpacing(int position) {
        return (int)DisplayScale.scale(4);
    }

    @Override
    public int getItemCount() {
        // A null map counts as an empty list.
        return (owner.entries != null) ? owner.entries.size() : 0;
    }
}
