/*
 * Reacts to change messages about city buildings by refreshing the gameplay screen. It acts only
 * while the screen's isClosing() returns true, casts the message entity to a Building and switches
 * on which progress field changed. A level change rebuilds the building's view, then applies
 * follow-ups by type: wall rebuild, town-center unlocks and tutorial, storage bar caps and sound.
 * A build-end-time change refreshes caps, sound and the tutorial step; an upgrade-end-time change
 * advances the upgrade tutorial; a timer-total-time change updates the tutorial step and the
 * builder count.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.common.ui.ModelCacheType;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.event.ComponentPairMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.support.TutorialSteps;

class BuildingEventHandler implements MessageListener<ComponentPairMessage> {
    BuildingEventHandler(final GameplayScreen cityScreen, final CityBuilder game) {
		super();
		this.cityScreen = cityScreen;
		this.game = game;
	}
	
	final GameplayScreen cityScreen;
	/**
	 * Supplies the guild snapshot's tutorial step, the collection of owned building types and
	 * event tracking.
	 */
	final CityBuilder game;
	
	@Override
    public void handle(ComponentPairMessage msg) {
        if (cityScreen.isClosing()) {
            // The cast requires every message on this listener to carry a Building entity; any
            // other entity type throws ClassCastException.
            final Building building = (Building) msg.getEntity();
            switch(msg.getProgressField()) {
                case LEVEL:
                    // Recreates the building's view at full load mode for its new level, before
                    // the type-specific updates below run.
                    cityScreen.gameData.createBuildingView(building, cityScreen.getGameMode(), cityScreen.skin, cityScreen.skin2, cityScreen.actorGroup, cityScreen, LoadMode.FULL);
                    if (building.getType() == BuildingType.WALL) {
                        // The wall is rebuilt in the world, and the WALLS model cache is marked
                        // dirty so the renderer rebuilds it.
                        cityScreen.world.rebuildWall(building);
                        cityScreen.uiRenderer.markDirty(ModelCacheType.WALLS);
                    }
                    
                    if (building.getType() == BuildingType.TOWN_CENTER) {
                        final TutorialStep curStep = game.getGuildSnapshot().tutorialStep;
                        // When the tutorial waits at UPGRADE_FINISH, a finished town-center
                        // upgrade triggers the controller's onAttack.
                        if (curStep == TutorialStep.UPGRADE_FINISH) {
                            cityScreen.tutorialController.onAttack();
                        }
                        // For each building type, the limit at the previous town-center level is
                        // compared with the limit at the new one. For example, a type whose limit
                        // goes from 0 at level 2 to 1 at level 3 is added to the owned types, and
                        // the build button shows its new badge.
                        for (final BuildingType type : BuildingType.values()){
                        	int tcCap = BuildingStats.getLimit(type, building.getLevel()-1);
                        	int bldCap = BuildingStats.getLimit(type, building.getLevel());
                        	if(bldCap > tcCap){
                        		game.getOwnedBuildingTypes().add(type);
                        		cityScreen.buildButtonWrapper.setNewBadgeVisible(true);
                        	}
                        }
                      
                        // Reaching town-center level 2 is tracked as the TutorialFinished event,
                        // once for each level message that reports level 2.
                        if (building.getLevel() == 2) {
                            game.trackEvent("TutorialFinished");
                        }
                    }
                    // A storage building changes the resource cap, so the matching bar's maximum
                    // is recomputed from the whole world, not just from this building.
                    if (building.getType() == BuildingType.GOLD_HOARD) {
                        cityScreen.goldBar.setMax(ResourceProduction.getStorageCapacity(ResourceType.GOLD, cityScreen.world));
                    }
                    else if (building.getType() == BuildingType.IRON_PIT) {
                        cityScreen.ironBar.setMax(ResourceProduction.getStorageCapacity(ResourceType.IRON, cityScreen.world));
                    }
                    
                    // Walls play no sound. The castle plays its own sound at default volume; every
                    // other type plays the generic completion sound at half volume.
                    if (building.getType() != BuildingType.WALL) {
                        if (building.getType() == BuildingType.KINGDOM_CASTLE) {
                            cityScreen.audioSettings.playSound("sound/Build_Castle.ogg");
                        }
                        else {
                            cityScreen.audioSettings.playSound("sound/BuildingUpgrade_Complete.ogg", 0.5f);
                        }
                    }
                    
                    // If the player is hovering this building, it is copied again so the screen's
                    // copy shows the new level.
                    if (building == cityScreen.world.getHovered()) {
                        cityScreen.copyBuilding(building);
                    }
                    break;
                case BUILD_END_TIME:
                    // Same refresh of the hovered building, here for a changed build timer.
                    if (building == cityScreen.world.getHovered()) {
                        cityScreen.copyBuilding(building);
                    }
                    if (building.getType() == BuildingType.GOLD_HOARD) {
                        cityScreen.goldBar.setMax(ResourceProduction.getStorageCapacity(ResourceType.GOLD, cityScreen.world));
                    }
                    else if (building.getType() == BuildingType.IRON_PIT) {
                        cityScreen.ironBar.setMax(ResourceProduction.getStorageCapacity(ResourceType.IRON, cityScreen.world));
                    }
                    
                    // Only a build end time of exactly 0 plays the completion sound, and walls
                    // stay silent.
                    if (building.getBuildEndTime() == 0 && building.getType() != BuildingType.WALL) {
                        cityScreen.audioSettings.playSound("sound/BuildingUpgrade_Complete.ogg", 0.5f);
                    }
                    // A construction's end passes the tutorial's steps for the buildings the city has. A
                    // barracks' training moves only its timer and leaves the step (DEPLOY_WIZARDS) as it is.
                    if (game.getGuildSnapshot().tutorialStep != TutorialStep.END) {
                        cityScreen.resolveTutorialStep();
                    }
                    break;
                case UPGRADE_END_TIME:
                    // Acts only while the tutorial is at UPGRADE_INTRO and only for the town
                    // center. The overlay is shown only if the screen has one.
                    if (game.getGuildSnapshot().tutorialStep == TutorialStep.UPGRADE_INTRO && building.getType() == BuildingType.TOWN_CENTER) {
                        cityScreen.tutorialController.onAttack();
                        if (cityScreen.tutorialOverlay != null) {
                            cityScreen.tutorialOverlay.setVisible(true);
                        }
                    }
                    break;
                case TIMER_TOTAL_TIME:
                    // Only buildings with a build end time of 0 or less update the tutorial step,
                    // and never once the tutorial has reached END. The builder count is refreshed
                    // either way.
                    if(building.getBuildEndTime() <= 0){
                    	  final TutorialStep curStep = game.getGuildSnapshot().tutorialStep;
                    	  if (curStep != TutorialStep.END) {
                            	TutorialSteps.updateBuildingStep(building, curStep, cityScreen.tutorialController);
                          }
                    }
                    cityScreen.updateBuilderCount();
                    break;
                // Other progress fields are ignored.
                default:
                    break;
            }
        }
    }
}
