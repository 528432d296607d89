/*
 * Adds a projectile to the screen's game data for each UnitLevel event, using the event's unit as
 * a Missile and the event's level.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.Missile;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.UnitLevel;

class ActionEventListener implements MessageListener<UnitLevel> {

    final BaseGameplayScreen screen;

    ActionEventListener(BaseGameplayScreen baseGameplayScreen) {
        this.screen = baseGameplayScreen;
    }

    @Override // com.prirevik.greedforglory.dc.game.event.EventListener
    public void handle(UnitLevel event) {
        // The cast throws ClassCastException for any unit that is not a Missile.
        Missile missile = (Missile) event.getUnit();
        this.screen.gameData.addProjectile(missile, event.getLevel());
    }
}
