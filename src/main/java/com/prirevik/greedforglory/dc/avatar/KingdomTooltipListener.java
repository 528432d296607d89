/*
 * Handles taps on member rows by showing, moving or hiding the screen's single member popup. A
 * second tap on the row whose member the popup already shows closes it; a tap on another row
 * refills it with that member's troop data and glory.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.greedforglory.battlelog.PlayerRow;
import com.prirevik.greedforglory.ui.popup.KingdomListItem;

class KingdomTooltipListener implements ResultCallback<KingdomListItem> {

    final KingdomViewScreen kingdomScreen;

    KingdomTooltipListener(KingdomViewScreen kingdomScreen) {
        this.kingdomScreen = kingdomScreen;
    }

    @Override
    public void onResult(KingdomListItem item, boolean hide) {
        if (hide) {
            kingdomScreen.playerPopup.setVisible(false);
        } else {
            PlayerRow data = item.getKingdom();

            if (kingdomScreen.playerPopup.isVisible() && kingdomScreen.playerPopup.getUserId() == data.playerId) {
                kingdomScreen.playerPopup.setVisible(false);
            } else {
                kingdomScreen.playerPopup.setVisible(true);
                Vector2 v = item.getInfoAnchor();
                kingdomScreen.playerPopup.showKingdomMember(data.playerId, data.kingdomId, item.getTroopData(), item.getTroopSlot(), data.glory);
                kingdomScreen.playerPopup.setWidth(kingdomScreen.playerPopup.getPrefWidth());
                kingdomScreen.playerPopup.setHeight(kingdomScreen.playerPopup.getPrefHeight());
                // Sized to its preferred size first so the popup is centred vertically on the
                // row's info anchor: anchor y 300 and height 120 place it at y 240.
                kingdomScreen.playerPopup.setPosition(v.x, v.y - kingdomScreen.playerPopup.getHeight() / 2);
                kingdomScreen.playerPopup.setVisible(true);
            }
        }
    }
}
