package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.battlelog.KingdomInfo3;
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
        // Rows are created or recycled by index, and recycled rows get every field rewritten.
        KingdomInfo3 kingdomInfo3 = this.screen.playerData.players.get(index);
        if (widgetGroup == null) {
            // Rank is index + 1, and the row is marked when it holds the current user.
            kingdomInfoRow = new KingdomInfoRow(this.screen.skin, kingdomInfo3, index + 1, kingdomInfo3.playerId == this.screen.game.getCityState().getPlayerId());
            kingdomInfoRow.setListener(this.screen.rowListener);
        } else {
            kingdomInfoRow = (KingdomInfoRow)widgetGroup;
            kingdomInfoRow.setLevelAndState(index + 1, kingdomInfo3.playerId == this.screen.game.getCityState().getPlayerId());
            kingdomInfoRow.setEmblemInfo(kingdomInfo3.flag, kingdomInfo3.kingdomName, kingdomInfo3.kingdomId);
            kingdomInfoRow.setGlory(kingdomInfo3.glory.intValue());
            kingdomInfoRow.setWarCount(kingdomInfo3.rankDelta);
            kingdomInfoRow.setName(kingdomInfo3.name);
            kingdomInfoRow.setKingdom(kingdomInfo3);
        }
        return kingdomInfoRow;
    }

    // Rows 11 and every 50th row after the first 50 get a wider gap
    @Override
    public int getSpacing(int index) {
        // Same spacing as the kingdom list: indexes 11, 51, 101 and so on get 30, the rest get 5.
        return index != 11 && (index % 50 != 1 || index <= 50) ? (int)DisplayScale.scale(5.0f) : (int)DisplayScale.scale(30.0f);
    }

    @Override
    public int getItemCount() {
        // Zero rows until playerData arrives.
        return this.screen.playerData == null ? 0 : this.screen.playerData.players.size();
    }
}
