/*
 * Forwards timed building messages to the tutorial screen. Iron pits and quarries go to
 * onIronStolen, and the town centre, gold hoard and gold mine go to onGoldStolen. Every other
 * building type is ignored.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TimedMessage;

class BuildingEventListener implements MessageListener<TimedMessage> {

    final TutorialOrcAttackScreen screen;
    
    BuildingEventListener(TutorialOrcAttackScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void handle(TimedMessage event) {
        // Assumes every message entity is a Building; any other entity type throws a
        // ClassCastException here.
        Building building = (Building) event.getEntity();
        switch (building.getType()) {
            case IRON_PIT:
            case IRON_QUARRY:
                screen.onIronStolen(building);
                break;
            case TOWN_CENTER:
            case GOLD_HOARD:
            case GOLD_MINE:
                screen.onGoldStolen(building);
                break;
            default:
                // Do nothing
        }
    }
    
}
