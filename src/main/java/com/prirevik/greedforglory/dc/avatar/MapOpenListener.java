/*
 * Opens a FindWarScreen for the kingdom in the ListKingdomMembersResponse captured at
 * construction, with 0L as its last argument. Each change event pushes a new screen built from
 * that same response.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.battlelog.ListKingdomMembersResponse;

class MapOpenListener extends ChangeListener {
    
    final MultiplayerBattleScreen outerScreen;
    final ListKingdomMembersResponse mapInfo;
    
    MapOpenListener(MultiplayerBattleScreen outerScreen,
        ListKingdomMembersResponse mapInfo) {
        this.outerScreen = outerScreen;
        this.mapInfo = mapInfo;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        outerScreen.game.pushScreen(
            new FindWarScreen(outerScreen.game, mapInfo.kingdomInfo, 0L), true);
    }
    
}
