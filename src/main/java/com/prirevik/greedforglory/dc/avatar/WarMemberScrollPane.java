/*
 * Virtual scroll pane for the war member list. It also hides the screen's kingdom info popup
 * whenever a vertical scroll actually moves the content.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.scene.cache.VirtualScrollPane;
import com.prirevik.scene.cache.WidgetGroupPoolSet;

class WarMemberScrollPane
extends VirtualScrollPane {
    final WarSummaryScreen screen;

    WarMemberScrollPane(WarSummaryScreen warSummaryScreen, WidgetGroupPoolSet widgetGroupPoolSet) {
        super(widgetGroupPoolSet);
        this.screen = warSummaryScreen;
    }

    @Override
    protected void scrollY(float f) {
        super.scrollY(f);
        // Hide the member popup once the list moves
        if (f != 0.0f) {
            // kingdomPopup is created later in the same showWarInfo call that builds this pane, so
            // it exists before any scroll can reach here.
            this.screen.kingdomPopup.setVisible(false);
        }
    }
}
