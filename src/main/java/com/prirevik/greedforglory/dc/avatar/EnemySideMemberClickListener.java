/*
 * Handles clicks on enemy-side rows of the war summary by toggling the screen's shared
 * warInfoPopup. A hide request closes it. Clicking the member already shown also closes it. Any
 * other member is loaded into the popup, which is then sized and placed beside that row's name.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.greedforglory.battlelog.PlayerWarSummary;
import com.prirevik.greedforglory.ui.popup.WarMemberRow;

class EnemySideMemberClickListener implements ResultCallback<WarMemberRow> {
    final WarSummaryView screen;

    EnemySideMemberClickListener(WarSummaryView warSummaryView) {
        this.screen = warSummaryView;
    }

    @Override
    public void onResult(WarMemberRow row, boolean hide) {
        // The hide flag comes from the row itself and closes the popup whatever member is shown.
        if (hide) {
            this.screen.warInfoPopup.setVisible(false);
        } else {
            PlayerWarSummary summary = row.getKingdom();
            boolean skip = false;
            // This is a toggle. If player 42's popup is open and row 42 is clicked again, skip is
            // set and the popup closes. A click on any other row, or one made while the popup is
            // hidden, shows it.
            if (this.screen.warInfoPopup.isVisible() && this.screen.warInfoPopup.getUserId() == summary.playerId.longValue()) {
                skip = true;
            }
            if (!skip) {
                this.screen.warInfoPopup.setVisible(true);
                Vector2 screenPositionB = row.getNameScreenPosition();
                // The enemy side's ownerId is passed, so the popup knows which kingdom the member
                // belongs to.
                this.screen.warInfoPopup.showKingdomMember(summary.playerId, this.screen.enemySide.ownerId, row.getItem(), row.getItemSlot(), summary.glory);
                // Sizing must come after showKingdomMember, because the preferred size depends on
                // the content just loaded.
                this.screen.warInfoPopup.setWidth(this.screen.warInfoPopup.getPrefWidth());
                this.screen.warInfoPopup.setHeight(this.screen.warInfoPopup.getPrefHeight());
                // Centres the popup vertically on the name. With the name at y=300 and a popup
                // height of 120, its bottom edge goes to y=240.
                this.screen.warInfoPopup.setPosition(screenPositionB.x, screenPositionB.y - this.screen.warInfoPopup.getHeight() / 2.0f);
                this.screen.warInfoPopup.setVisible(true);
            } else {
                // Clicking the member already shown closes the popup
                this.screen.warInfoPopup.setVisible(false);
            }
        }
    }
}
