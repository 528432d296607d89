/*
 * Virtual scroll pane for the kingdom member list that hides the member popup on any real vertical
 * scroll, since the popup is placed at a row's anchor and would otherwise drift away from it.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.scene.cache.VirtualScrollPane;
import com.prirevik.scene.cache.WidgetGroupPoolSet;

class KingdomScrollPane extends VirtualScrollPane {

    final KingdomViewScreen kingdomScreen;

    KingdomScrollPane(KingdomViewScreen kingdomScreen, WidgetGroupPoolSet adapter) {
        super(adapter);
        this.kingdomScreen = kingdomScreen;
    }

    @Override
    protected void scrollY(float delta) {
        super.scrollY(delta);

        if (delta != 0) {
            kingdomScreen.playerPopup.setVisible(false);
        }
    }
}
