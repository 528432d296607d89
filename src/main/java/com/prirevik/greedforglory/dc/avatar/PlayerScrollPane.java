/*
 * Virtual scroll pane for the top-players list that hides the player popup whenever the list
 * actually scrolls.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.scene.cache.VirtualScrollPane;
import com.prirevik.scene.cache.WidgetGroupPoolSet;

class PlayerScrollPane
extends VirtualScrollPane {
    final TopPlayersScreen screen;

    PlayerScrollPane(TopPlayersScreen topPlayersScreen, WidgetGroupPoolSet widgetGroupPoolSet) {
        super(widgetGroupPoolSet);
        this.screen = topPlayersScreen;
    }

    @Override
    protected void scrollY(float pixelsY) {
        super.scrollY(pixelsY);
        // A zero move leaves the popup open; any real scroll would leave it beside a row that has
        // since moved.
        if (pixelsY != 0.0f) {
            this.screen.playerPopup.setVisible(false);
        }
    }
}
