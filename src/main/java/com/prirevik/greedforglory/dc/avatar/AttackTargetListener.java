/*
 * Reacts to a change event by looking up the castle in the game world. At level 0 it returns to
 * the city view and hovers, selects and centres the castle. At any other level it opens a
 * JoinKingdomScreen over the current screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

class AttackTargetListener extends ChangeListener {
    
    final MultiplayerBattleScreen screen;
    
    AttackTargetListener(MultiplayerBattleScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        
        final GameplayScreen gs = screen.game.getGameScreen();
        
        TimedEntity castle = KingdomUtils.findCastle(gs.getWorld());
        // With no castle in the world the event does nothing.
        if (castle != null) {
            if (castle.getLevel() == 0) {
                
                screen.game.popToGameScreen();
                
                // The casts assume the castle found is a Building; any other TimedEntity would
                // throw ClassCastException here.
                gs.getWorld().setHovered((GameObject) (Building) castle);
                gs.selectBuilding((Building) castle);
                gs.focusOnBuilding((Building) castle);
            } else {
                screen.game.pushScreen(new JoinKingdomScreen(screen.game), true);
            }
        }
        
    }
}
