/*
 * Reacts to timed resource messages during a replay. When the scene reports isClosing, a building
 * of the scene's battle has its resources collected into the scene's gold and iron counts, and a
 * stolen-resource effect fires for its type. The four top and damage bars are then refreshed from
 * the battle's totals.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TimedMessage;

class ReplayCollectListener implements MessageListener<TimedMessage> {
    final CityBuilder game;
    final ReplayScreen scene;

    ReplayCollectListener(ReplayScreen replayScreen, CityBuilder cityBuilder) {
        this.scene = replayScreen;
        this.game = cityBuilder;
    }

    @Override
    public void handle(TimedMessage timedMessage) {
        if (this.scene.isClosing()) {
            // The message entity must be a Building; any other entity makes this cast throw a
            // ClassCastException.
            Building building = (Building) timedMessage.getEntity();
            // Collection runs only for buildings of the current battle; a positive return picks
            // the effects below, while zero skips them.
            if (building.getWorld() == this.scene.battle && BattleResolver.collectResources(timedMessage.getEntity(), this.scene.battle, timedMessage.getDuration(), this.game.getCityState(), this.scene.goldCount, this.scene.ironCount, false) > 0) {
                switch (building.getType()) {
                    case GOLD_MINE:
                    case GOLD_HOARD:
                        this.scene.onGoldStolen(building);
                        break;
                    case IRON_QUARRY:
                    case IRON_PIT:
                        this.scene.onIronStolen(building);
                        break;
                    // These two building types count for both resources, so both effects fire.
                    case TOWN_CENTER:
                    case ORC_STRONGHOLD:
                        this.scene.onGoldStolen(building);
                        this.scene.onIronStolen(building);
                        break;
                    default:
                        break;
                }
            }
            // The bars refresh even when nothing was collected, as long as a battle is set.
            if (this.scene.battle != null) {
                this.scene.goldTopBar.setValue(this.scene.battle.getCeilAvailableGold(), true);
                this.scene.ironTopBar.setValue(this.scene.battle.getCeilAvailableIron(), true);
                this.scene.goldDamageBar.setValue(this.scene.battle.getLootedGold(), true);
                this.scene.ironDamageBar.setValue(this.scene.battle.getLootedIron(), true);
            }
        }
    }
}
