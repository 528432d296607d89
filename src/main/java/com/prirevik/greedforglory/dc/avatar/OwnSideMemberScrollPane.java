/*
 * Scroll pane for the own-side member list that hides the shared war info popup on any real
 * vertical scroll.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.scene.cache.VirtualScrollPane;
import com.prirevik.scene.cache.WidgetGroupPoolSet;

class OwnSideMemberScrollPane extends VirtualScrollPane {
    final WarSummaryView screen;

    OwnSideMemberScrollPane(WarSummaryView warSummaryView, WidgetGroupPoolSet adapter) {
        super(adapter);
        this.screen = warSummaryView;
    }

    @Override
    protected void scrollY(float pixelsY) {
        super.scrollY(pixelsY);
        // The popup is anchored to a row's screen position, which a scroll would make stale. A
        // zero delta leaves it open.
        if (pixelsY != 0.0f) {
            this.screen.warInfoPopup.setVisible(false);
        }
    }
}
