/*
 * Handles taps on top-player rows by toggling the player popup. A true flag, or a second tap on
 * the player already shown, hides the popup. Any other tap fills the popup with that player's data
 * and places it beside the row's icon.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.greedforglory.battlelog.PlayerRow;
import com.prirevik.greedforglory.ui.popup.KingdomInfoRow;

class PlayerRowListener
implements ResultCallback<KingdomInfoRow> {
    final TopPlayersScreen screen;

    PlayerRowListener(TopPlayersScreen topPlayersScreen) {
        this.screen = topPlayersScreen;
    }

    @Override
    public void onResult(KingdomInfoRow kingdomInfoRow, boolean bl) {
        if (bl) {
            this.screen.playerPopup.setVisible(false);
            return;
        }
        PlayerRow playerRow = kingdomInfoRow.getKingdom();
        if (this.screen.playerPopup.isVisible() && this.screen.playerPopup.getUserId() == playerRow.playerId) {
            this.screen.playerPopup.setVisible(false);
            return;
        }
        // Row position relative to the visible part of the scroll pane
        float offsetY = kingdomInfoRow.getY() - (this.screen.playerScroll.getMaxY() - this.screen.playerScroll.getScrollY());
        // Folds the offset back into the viewport by whole heights. With a height of 400, an
        // offset of 950 becomes 550 and then 150.
        while (offsetY > this.screen.playerScroll.getHeight()) {
            offsetY -= this.screen.playerScroll.getHeight();
        }
        Vector2 vector2 = kingdomInfoRow.getIconPosition();
        this.screen.playerPopup.showPlayer(playerRow.playerId, playerRow.kingdomId, playerRow.kingdomRole, playerRow.kingdomName, playerRow.glory);
        this.screen.playerPopup.setVisible(true);
        // Both panels are invalidated after the new data is set, so the preferred size read below
        // reflects it.
        this.screen.playerPopup.invalidate();
        this.screen.loadingPanel.invalidate();
        this.screen.playerPopup.setWidth(this.screen.playerPopup.getPrefWidth());
        this.screen.playerPopup.setHeight(this.screen.playerPopup.getPrefHeight());
        // Subtracting half the preferred height centres the popup vertically on the icon's y plus
        // the folded offset.
        this.screen.playerPopup.setPosition(vector2.x, vector2.y + offsetY - this.screen.playerPopup.getPrefHeight() / 2.0f);
    }
}
