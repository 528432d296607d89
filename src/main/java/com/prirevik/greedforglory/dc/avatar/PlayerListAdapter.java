/*
 * Supplies rows for the top-players virtual list from the screen's playerData. It creates a
 * KingdomInfoRow when no pooled widget is given and refills a pooled one otherwise. Each row is
 * flagged when it belongs to the local player.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.battlelog.PlayerRow;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.ui.popup.KingdomInfoRow;

class PlayerListAdapter
extends WidgetGroupPoolSet {
    final TopPlayersScreen screen;

    PlayerListAdapter(TopPlayersScreen topPlayersScreen) {
        this.screen = topPlayersScreen;
    }

    @Override
    public WidgetGroup getView(int index, WidgetGroup widgetGroup) {
        KingdomInfoRow kingdomInfoRow;
        // The entry is read before the null check, so new and reused rows show the same player;
        // index must be below getItemCount.
        PlayerRow playerRow = this.screen.playerData.players.get(index);
        if (widgetGroup == null) {
            // Rank is index + 1. The last argument is true only when the row's player id equals
            // the local city's player id.
            kingdomInfoRow = new KingdomInfoRow(this.screen.skin, playerRow, index + 1, playerRow.playerId == this.screen.game.getCityState().getPlayerId());
            kingdomInfoRow.setListener(this.screen.rowListener);
        } else {
            kingdomInfoRow = (KingdomInfoRow)widgetGroup;
            kingdomInfoRow.setLevelAndState(index + 1, playerRow.playerId == this.screen.game.getCityState().getPlayerId());
            kingdomInfoRow.setEmblemInfo(playerRow.flag, playerRow.kingdomName, playerRow.kingdomId);
            kingdomInfoRow.setGlory(playerRow.glory.intValue());
            kingdomInfoRow.setWarCount(playerRow.rankDelta);
            kingdomInfoRow.setName(playerRow.name);
            kingdomInfoRow.setKingdom(playerRow);
        }
        return kingdomInfoRow;
    }

    // Rows 11 and every 50th row after the first 50 get a wider gap
    @Override
    public int getSpacing(int index) {
        // Same rule as the kingdom list: indexes 11, 51, 101, 151 and so on get 30 scaled units,
        // and all others get 5.
        return index != 11 && (index % 50 != 1 || index <= 50) ? (int)DisplayScale.scale(5.0f) : (int)DisplayScale.scale(30.0f);
    }

    @Override
    public int getItemCount() {
        // Zero rows until player data has been set, which is when the empty widget is shown.
        return this.screen.playerData == null ? 0 : this.screen.playerData.players.size();
    }
}
