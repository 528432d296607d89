/*
 * Handles TargetPropMessage, which reports a destroyed building or a dead unit. For a building it
 * spawns debris, removes or replaces the building, notifies the AI, calls the screen's
 * copyBuilding, and updates the percent label, tier icons and progress hooks. It ends the battle
 * when everything is destroyed. For a unit it removes it from the placed units, spawns a ghost,
 * plays a death sound, and updates engagement in the AI. All state lives on the shared
 * BattleScene.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TargetPropMessage;
import com.prirevik.greedforglory.dc.support.VectorPool;

/**
 * Responsible for playing sounds and updating the progress bars. 
 */
class DestroyListener implements MessageListener<TargetPropMessage> {
	final BattleScene screen;
	
	/**
	 * Constructor
	 */
	DestroyListener(BattleScene screen) {
		this.screen = screen;
	}

	@Override
	public void handle(TargetPropMessage event) {
		final Entity target = event.getTarget();
		
        // Messages for entities of another world are ignored. So is everything while the screen is
        // not closing, which createWorld sets to false.
        if (target.getWorld() != screen.world || !screen.isClosing()) {
			return;
		}
			
		// A TimedEntity target is handled as a building and cast to Building.
		if (target instanceof TimedEntity) {
		     Building building = (Building)target;

		    // Debris is placed on top of the building's bounds, so a building at y 0 with height 3
		    // gets debris at y 3. The pooled box is freed right after.
		    BoundingBox box = VectorPool.obtainBoundingBox();
            building.applyBounds(box);

			PooledEffect effect = BaseGameplayScreen.debrisPool.obtain();
			effect.setPosition(target.getPosition().x, target.getPosition().y + box.getDimensions().y, target.getPosition().z);
			screen.battle.addEffect(effect);
			
			VectorPool.free(box);
						
			// Walls are removed from the battle and set the glory penalty from their wall id. Other
			// buildings leave only the board and get a new full view.
			if (building.getType() == BuildingType.WALL) {
				screen.battle.removeBuilding((TimedEntity)building);
				screen.battle.setGloryPenalty((int) building.getObjectId());
				screen.audioSettings.playSoundThrottled("sound/Wall_Destroy.ogg");
			} else {
				screen.battle.getGrid().removeEntity(building);

				// instantly convert non-wall buildings
				building.setView(screen.gameData.createDestroyedBuilding(building, screen.skin, screen.skin2, screen.actorGroup, LoadMode.FULL));
				building.setAngle(screen.world.getRandom().nextInt(360));
				screen.audioSettings.playSoundThrottled("sound/Generic_Building_Destroy.ogg");
			}

			// let units and buildings know the building was destroyed
			for (Unit unit : screen.battle.getUnits()) {
				BehaviorRegistry.notifyTargeted(unit, building);
			}
			for (Unit unit : screen.battle.getPlacedUnits()) {
			    BehaviorRegistry.notifyTargeted(unit, building);
			}
			for (Building target2 : screen.battle.getBuildings()) {
				BehaviorRegistry.notifyTargeted(target2, building);
			}

			// Tier and progress are read before copyBuilding and killTarget, so the values after
			// those calls can be compared with them.
			int prevTier = screen.battle.getStars();
			float prevProgress = screen.battle.getDestroyedFraction();
            screen.copyBuilding(building);
	        screen.updater.killTarget(building);
			// Label, icons and the two hooks update only when a percent label exists. The
			// percentage truncates, so 0.456 shows "45%".
			if (screen.percentLabel != null) {
				float ratio = screen.battle.getDestroyedFraction();
				screen.percentLabel.setText((int)(ratio * 100) + "%");
				int newTier = screen.battle.getStars();
				if (prevTier != newTier) {
					// Only the previous tier-one or tier-two icon is hidden. A rise from 1 to 2
					// hides tier one and shows tier two; the tier-three icon is never hidden here,
					// and a previous tier of 0 hides nothing.
					switch (prevTier) {
					case 1:
						screen.tierOneIcon.setVisible(false);
						break;
					case 2:
						screen.tierTwoIcon.setVisible(false);
						break;
					}
					switch (newTier) {
					case 1:
						screen.tierOneIcon.setVisible(true);
						break;
					case 2:
						screen.tierTwoIcon.setVisible(true);
						break;
					case 3:
						screen.tierThreeIcon.setVisible(true);
						break;
					}
					screen.onTierReached(newTier);
				}
				if (prevProgress != ratio) {
					screen.onProgressChanged(prevProgress, ratio, prevTier, newTier);
				}
			}
			// A destroyed fraction of 1 or more ends the battle even without a percent label, which stops
			// ticks through shouldTick.
			if (screen.battle.getDestroyedFraction() >= 1) {
				screen.battleOver = true;
				// Returns units to idle and closes the debug stream.
				screen.loadParticlePools();
			}
		} else if (target instanceof Unit) {
			Unit attacker = (Unit)target;
			// A dead unit is taken out of the placed units before its ghost effect and death
			// sound. Unlisted types play no sound.
			screen.battle.removePlacedUnit(attacker);
			
			PooledEffect effect = BaseGameplayScreen.ghostPool.obtain();
			effect.setPosition(target.getPosition().x, target.getPosition().y, target.getPosition().z);
			screen.battle.addEffect(effect);
			
            // play the proper sounds
            switch (attacker.getType()) {
            case KNIGHT:
                screen.audioSettings.playSound("sound/Ranger_Death.ogg");
                break;
            case ELVEN_ARCHER:
                screen.audioSettings.playSound("sound/Archer_Death.ogg");
                break;
            case HALFLING:
                screen.audioSettings.playSound("sound/Halfling_Death.ogg");
                break;
            case BRUTE:
                screen.audioSettings.playSound("sound/CaveTroll_Death.ogg");
                break;
            case GOBLIN_MANIAC:
                screen.audioSettings.playSound("sound/Goblin_Death.ogg");
                break;
            case GRIFFIN:
                screen.audioSettings.playSound("sound/Griffin_Death.ogg");
                break;
            case WIZARD:
                screen.audioSettings.playSound("sound/Wizard_Death.ogg");
                break;
            case HEALER:
                screen.audioSettings.playSound("sound/Sprite_Death.ogg");
                break;
            case DRAGON:
                screen.audioSettings.playSound("sound/Dragon_Death.ogg");
                break;
            case PHANTOM:
                screen.audioSettings.playSound("sound/Phantom_Death.ogg");
                break;
            case FIRE_DEMON:
                screen.audioSettings.playSound("sound/FireDemon_Death.ogg");
                break;
            case DRUID:
                screen.audioSettings.playSound("sound/Druid_Death.ogg");
                break;
            case STONE_GOLEM:
                screen.audioSettings.playSound("sound/StoneGolem_Death.ogg");
                break;
            default:
            	break;
            }
            
            // check for all units dead
			if (!screen.battle.hasSiegeUnit()) {
				// Called on every unit death while the battle has no siege unit left, so it can
				// run more than once.
				screen.onUnitsCleared();
			}

            // let the other units know this unit is gone
            if (!attacker.isPlaced()) {
                // isPlaced is read after removal from the placed list. An unplaced unit is
                // reported as engaged to placed units and as disengaged to all units. A placed
                // unit is reported only as engaged to all units.
                for (Unit unit : screen.battle.getPlacedUnits()) {
                    BehaviorRegistry.notifyUnitEngaged(unit, attacker);
                }
                for (Unit unit : screen.battle.getUnits()) {
                    BehaviorRegistry.notifyUnitDisengaged(unit, attacker);
                }
            } else {
                for (Unit unit : screen.battle.getUnits()) {
                    BehaviorRegistry.notifyUnitEngaged(unit, attacker);
                }
            }
		}
	}

}
